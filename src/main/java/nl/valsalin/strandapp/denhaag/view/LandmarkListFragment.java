/*
 * Lists the landmarks that belong to any category packed into the CATEGORIES_COMBINED argument.
 * onStart calls Landmark.all(). Each AllLandmarksEvent delivered on the main thread is filtered by
 * those categories and passed to the RecyclerView adapter together with all regions from
 * RegionService. The title is built from the same categories.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.adapter.LandmarkListRecyclerViewAdapter;
import nl.valsalin.strandapp.denhaag.event.AllLandmarksEvent;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.Region;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;
import nl.valsalin.strandapp.denhaag.service.RegionService;

public class LandmarkListFragment extends BaseFragment {

	@Bind(R.id.landmark_list_recycler_view) RecyclerView landmarkListRecyclerView;
	@Bind(R.id.landmark_list_scroll_shadow) ImageView scrollShadowImage;
	
	private LandmarkListRecyclerViewAdapter landmarkListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View newView = inflater.inflate(R.layout.fragment_landmark_list, container, false);
		ButterKnife.bind(this, newView);
		
		// Set adapter
		landmarkListAdapter = new LandmarkListRecyclerViewAdapter(landmarkListRecyclerView, true);
		return newView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Landmark.all();
	}
	
	/**
	 * Events that arrive after the view is gone are dropped: a null context or a null RecyclerView
	 * field means there is nothing to update. The scroll shadow shows only when more than six
	 * landmarks remain, so 7 shows it and 6 hides it.
	 */
	public void onEventMainThread(AllLandmarksEvent event) {
		if (getContext() == null || landmarkListRecyclerView == null) {
			// We're destroyed, ignore the event
		} else {
			// Keep the landmarks whose category is specified in the arguments
			List<Landmark> landmarks = extractSupportedLandmarks(event.getLandmarks());
			List<Region> regions = RegionService.getInstance(getContext()).getAllRegions();
			landmarkListAdapter.setLandmarks(landmarks, regions);
			
			// Show the "more landmarks available" shadow image view
			scrollShadowImage.setVisibility(landmarks.size() > 6 ? View.VISIBLE : View.GONE);
		}
	}
	
	private List<Landmark> extractSupportedLandmarks(final List<Landmark> landmarks) {
		List<Landmark> result = new ArrayList<Landmark>();
		// getInt gives 0 when the argument is missing. extractCategories turns the combined int
		// into a category list, and a landmark is kept when hasAnyMatch finds a match between its
		// categories and that list.
		int categoriesCombined = getArguments().getInt(Constant.CATEGORIES_COMBINED);
		final List<LandmarkCategory> supportedCategories = LandmarkCategory.extractCategories(categoriesCombined);
		for (Landmark landmark : landmarks) {
			if (LandmarkCategory.hasAnyMatch(landmark.getCategories(), supportedCategories)) {
				result.add(landmark);
			}
		}
		
		return result;
	}

	@Override
	public String getTitle() {
		// Returns an empty title while no activity is attached, since createAllTitle takes the
		// activity as its context.
		String s = "";
		
		if (getActivity() != null) {
			int categoriesCombined = getArguments().getInt(Constant.CATEGORIES_COMBINED);
			List<LandmarkCategory> categories = LandmarkCategory.extractCategories(categoriesCombined);
			s = LandmarkCategory.createAllTitle(getActivity(), categories);
		}
		
		return s;
	}
}
