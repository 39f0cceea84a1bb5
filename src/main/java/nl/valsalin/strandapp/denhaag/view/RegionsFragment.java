/*
 * Shows two lists of regions: one with every region and one holding only the nearest region, each
 * falling back to a placeholder row when it has nothing to show. onCreateView binds the two
 * containers and puts a placeholder in each. onStart, which runs after it, clears both containers
 * and rebuilds them from RegionService. Tapping a region row posts a request on the default
 * EventBus to open the info overlay with that region's title and id, and the expand button posts a
 * request for the SOS overlay.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.AllPagesEvent;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Region;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.service.RegionService;

public class RegionsFragment extends BaseFragment {

    @Bind(R.id.regions_nearest_list)
    LinearLayout nearestListContainer;

    @Bind(R.id.regions_list)
    LinearLayout allListContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_regions, container, false);
        ButterKnife.bind(this, v);

        addAllEmptyRow();
        addNearestEmptyRow();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        List<Region> allRegions = RegionService.getInstance(getActivity()).getAllRegions();
        // The nearest region goes into a list so that the same row building and the same empty
        // check as for all regions apply; a null nearest region leaves this list empty.
        List<Region> nearestRegions = new ArrayList<Region>();
        Region nearestRegion = RegionService.getInstance(getActivity()).getNearestRegion();
        if (nearestRegion != null) {
            nearestRegions.add(nearestRegion);
        }

        // Clearing first matters because onStart runs again on every restart of the fragment;
        // without it, rows from the last run or the placeholders from onCreateView would stay
        // beside the new rows.
        allListContainer.removeAllViews();
        nearestListContainer.removeAllViews();

        if (allRegions.size() > 0) {
            addRegionRows(allRegions, allListContainer);
        } else {
            addAllEmptyRow();
        }
        if (nearestRegions.size() > 0) {
            addRegionRows(nearestRegions, nearestListContainer);
        } else {
            addNearestEmptyRow();
        }

    }

    public void onEventMainThread(AllPagesEvent pagesEvent) {
    }

    /**
     * Inflates one row per region into container in list order and sets its title. Only the last
     * row hides its divider, so for three regions rows 0 and 1 keep theirs and row 2 does not.
     */
    private void addRegionRows(List<Region> regions, LinearLayout container) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < regions.size(); i++) {
            // Held in a final local so that each row's click listener reads the region of its own
            // iteration.
            final Region finalRegion = regions.get(i);
            View regionView = inflater.inflate(R.layout.region_list_row, container, false);
            TextView titleTextView = ButterKnife.findById(regionView, R.id.region_list_title);
            titleTextView.setText(finalRegion.getTitle());

            if (i == regions.size() - 1) {
                ButterKnife.findById(regionView, R.id.divider).setVisibility(View.GONE);
            }

            container.addView(regionView);
            regionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arguments are built at click time from the captured region, giving
                    // InfoFragment the title and id under its own bundle keys.
                    Bundle args = new Bundle();
                    args.putString(InfoFragment.BUNDLE_REGION_TITLE, finalRegion.getTitle());
                    args.putInt(InfoFragment.BUNDLE_REGION_ID, finalRegion.getId());

                    EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_info, args, FragmentDisplayType.OVERLAY));
                }
            });
        }
    }

    /**
     * Inflating with the container as parent but attachToRoot false lets the row take the
     * container's layout params before addView attaches it.
     */
    private void addAllEmptyRow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View regionView = inflater.inflate(R.layout.region_list_row_empty, allListContainer, false);
        allListContainer.addView(regionView);
    }

    private void addNearestEmptyRow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View regionView = inflater.inflate(R.layout.region_list_row_empty, nearestListContainer, false);
        nearestListContainer.addView(regionView);
    }

    /**
     * The generated ViewBinder calls this through a debouncing listener, passing the clicked view
     * cast to Button.
     */
    @OnClick(R.id.more_button_expand)
    public void onClick(Button button) {
        EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_sos, FragmentDisplayType.OVERLAY));
    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.region_fragment_title);
    }
}
