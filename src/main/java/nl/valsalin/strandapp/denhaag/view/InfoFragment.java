package nl.valsalin.strandapp.denhaag.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.AllPagesEvent;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Page;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class InfoFragment extends BaseFragment {
    public static final String BUNDLE_REGION_ID = "bundle_page_id";
    public static final String BUNDLE_REGION_TITLE = "bundle_page_title";

    public String title = "Info";
    /**
     * Each page's region id is compared with this value. getInt yields 0 when the argument is
     * missing, so in that case only pages with region id 0 are listed.
     */
    public int regionId = 0;

    @Bind(R.id.page_list) ShadowContainer listContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        regionId = args.getInt(BUNDLE_REGION_ID);
        title = args.getString(BUNDLE_REGION_TITLE, "HTML");

        addEmptyRow();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Page.all();
    }

    /**
     * removeAllViews first drops the placeholder or the rows from an earlier event, so repeated
     * events don't stack duplicate rows.
     */
    public void onEventMainThread(AllPagesEvent event) {
        listContainer.removeAllViews();

        List<Page> pages = cleanupPagesList(event.getPages());
        if (pages.size() > 0) {
            addPageRows(pages);
        } else {
            addEmptyRow();
        }
    }

    private List<Page> cleanupPagesList(List<Page> pages) {
        List<Page> listToReturn = new ArrayList<>();
        for (Page page : pages) {
            if (page.getRegionId() == regionId) {
                listToReturn.add(page);
            }
        }

        return listToReturn;
    }

    private void addPageRows(List<Page> pages) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < pages.size(); i++) {
            final Page page = pages.get(i);

            // The row is inflated against the container with attachToRoot false so it gets
            // matching layout params, and the addView call below attaches it.
            View row = inflater.inflate(R.layout.page_list_row, listContainer.getContainer(), false);

            TextView titleTextView = ButterKnife.findById(row, R.id.page_list_title);
            titleTextView.setText(page.getTitle());

            // Only the last row hides its divider. For example, with three pages i runs from 0 to
            // 2, and only row 2 gets GONE.
            if (i == pages.size() - 1) {
                View divider = ButterKnife.findById(row, R.id.divider);
                divider.setVisibility(View.GONE);
            }

            listContainer.addView(row);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url must start with: "file://"
                    Bundle args = new Bundle();
                    args.putString(HTMLPageFragment.BUNDLE_TITLE, page.getTitle());
                    args.putString(HTMLPageFragment.BUNDLE_URL, "file://" + page.getFilepath());
                    EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_html_page, args, FragmentDisplayType.OVERLAY));
                }
            });
        }
    }

    /**
     * Adds the placeholder without clearing anything. The event handler clears the container
     * first, and onCreateView adds it to a freshly inflated list.
     */
    private void addEmptyRow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View emptyRow = inflater.inflate(R.layout.page_list_row_empty, listContainer.getContainer(), false);
        listContainer.addView(emptyRow);
    }

    @Override
    public String getTitle() {
        return title;
    }
}
