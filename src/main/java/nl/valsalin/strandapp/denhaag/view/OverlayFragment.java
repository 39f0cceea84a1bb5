/*
 * Shows another fragment as an overlay with a title bar and a close button. On each start it
 * builds the child through ViewFactory from the layout id and bundle in its arguments, places it
 * either in a scroll view or in a plain container, and shows the child's title. After that,
 * PageHasNewTitleEvents from the overlay, from its child or with no fragment set update the title,
 * ChangeColorEvents set the background, and the close button posts a RequestCloseFragmentEvent.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.event.PageHasNewTitleEvent;
import nl.valsalin.strandapp.denhaag.event.RequestCloseFragmentEvent;

public class OverlayFragment extends BaseFragment {

    /**
     * Argument keys for the child's layout id, which ViewFactory and the check below use, and for
     * the Bundle handed to the child.
     */
    public static final String BUNDLE_CHILD_FRAGMENT_ID = "ChildFragmentId";
    public static final String BUNDLE_CHILD_FRAGMENT_BUNDLE = "ChildFragmentBundle";
    @Bind(R.id.overlay_title_textview)
    TextView titleTextview;
    private BaseFragment childFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overlay, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The arguments must be present; the child bundle may be absent. A new child replaces
        // any earlier one on every start.
        Bundle bundle = getArguments();
        int childFragmentId = bundle.getInt(BUNDLE_CHILD_FRAGMENT_ID);
        Bundle childFragmentBundle = bundle.getBundle(BUNDLE_CHILD_FRAGMENT_BUNDLE);
        childFragment = ViewFactory.createFragment(childFragmentId, childFragmentBundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Defaults to true, also without a child bundle. LandmarkMapListFragment passes false.
        boolean useScrollView = childFragmentBundle == null || childFragmentBundle.getBoolean(Constant.USE_SCROLLVIEW, true);
        // HTML pages and children whose bundle sets USE_SCROLLVIEW to false skip the scroll view:
        // its wrapper is hidden and the child goes into the no-scroll container instead.
        if (!(childFragmentId == R.layout.fragment_html_page) && useScrollView) {
            transaction.replace(R.id.overlay_scrollview_fragment_container, childFragment).commit();
        } else {
            // getView() is available here because onStart runs after onCreateView has returned the
            // view.
            ButterKnife.findById(getView(), R.id.overlay_scroll_view_with_shadow_container).setVisibility(View.GONE);
            ButterKnife.findById(getView(), R.id.overlay_fragment_container_no_scroll).setVisibility(View.VISIBLE);
            transaction.replace(R.id.overlay_fragment_container_no_scroll, childFragment).commit();
        }
        // commit runs later, so the child's getTitle is called before the child is attached;
        // LandmarkMapListFragment returns an empty string at that point and posts its real title
        // from its own onStart.
        titleTextview.setText(childFragment.getTitle());
        getView().requestLayout();
    }

    @Override
    public String getTitle() {
        return "Overlay";
    }

    @OnClick(R.id.close_overlay_button)
    void onCloseOverlayButtonClick(Button closeOverlayButton) {
        EventBus.getDefault().post(new RequestCloseFragmentEvent());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PageHasNewTitleEvent event) {
        // An event with no fragment applies to any overlay, and titles from other pages are
        // ignored; the titleTextview check skips events that arrive while no view is bound.
        if (titleTextview != null && (event.getFragment() == null || event.getFragment().equals(this) || event.getFragment().equals(childFragment))) {
            titleTextview.setText(event.getTitle());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChangeColorEvent changeColorEvent) {
        View view = getView();
        if (view != null) {
            view.setBackgroundColor(changeColorEvent.getBackgroundColor());
        }
    }
}
