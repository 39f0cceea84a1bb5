/*
 * Shows one landmark's images, its HTML description and, for lifeguard landmarks, a live status.
 * The landmark id and name come from the arguments. Each resume requests all landmarks and the
 * status, and the first AllLandmarksEvent that contains the id picks this fragment's landmark and
 * fills the views. A LandmarkStatusEvent with the matching id refreshes the status text and
 * colour. For lifeguard landmarks a main-thread Handler then requests the status again every
 * minute until onDestroy sets isFragmentDestroyed.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.adapter.LandmarkImagePagerAdapter;
import nl.valsalin.strandapp.denhaag.event.AllLandmarksEvent;
import nl.valsalin.strandapp.denhaag.event.LandmarkStatusEvent;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.LocationMeasurementData;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkStatus;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class LandmarkDetailsFragment extends BaseFragment {

	private Landmark landmark;
	/**
	 * Shown until a LandmarkStatusEvent for this landmark arrives. updateStatus uses it to pick
	 * the status text and colour.
	 */
	private LandmarkStatus status = LandmarkStatus.UNKNOWN;
	@Bind(R.id.landmark_details_image_pager) ViewPager imagePager;
	@Bind(R.id.landmark_details_pager_indicator) CirclePageIndicator pagerIndicator;
	@Bind(R.id.landmark_details_status_container) ShadowContainer statusContainer;
	@Bind(R.id.landmark_details_status_text_view) TextView statusTextView;
	@Bind(R.id.landmark_details_info_text_view) TextView infoTextView;
	
	/**
	 * Volatile so that the polling Runnable sees the latest value. Once it is true, the Runnable
	 * stops posting itself.
	 */
	private volatile boolean isFragmentDestroyed;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View newView = inflater.inflate(R.layout.fragment_landmark_details, container, false);
		ButterKnife.bind(this, newView);
		isFragmentDestroyed = false;
		statusContainer.setVisibility(View.GONE);
		// The pager starts with an adapter that has no landmark, and updateImages replaces it once
		// the landmark is known.
		LandmarkImagePagerAdapter imagePagerAdapter = new LandmarkImagePagerAdapter(getActivity(), null);
		imagePager.setAdapter(imagePagerAdapter);
		pagerIndicator.setViewPager(imagePager);
		// A view made again for a fragment that already has its landmark is filled at once, as the
		// landmarks event below fills views only for the first landmark.
		if (landmark != null) {
			updateImages();
			updateInformation();
			updateStatus();
		}
		return newView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Landmark.all();

        // getLandmarkId returns Integer.MIN_VALUE for a missing id, so the status is requested
        // only for a positive id.
        if (getLandmarkId() > 0) {
            Landmark.landmarkStatus(getLandmarkId());
        }

        // The landmark stays null until the first AllLandmarksEvent sets it, so the first resume
        // requests no measurement.
        if (landmark != null) {
            LocationMeasurementData.measure(landmark.getGeohash());
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isFragmentDestroyed = true;
	}

	@Override
	public String getTitle() {
		String name = getArguments().getString(Constant.LANDMARK_NAME);
		if (name == null || name.length() <= 0) {
			Log.d(getClass().getName(), "The argument with key 'LANDMARK_NAME' was not set. Returning the default title.");
			name = "Landmark Details";
		}
		return name;
	}
	
	/**
	 * Returns the positive id from the arguments, or Integer.MIN_VALUE when the arguments are null
	 * or the id is not positive. getInt yields 0 for a missing key, so an unset id also maps to
	 * MIN_VALUE.
	 */
	public int getLandmarkId() {
		int landmarkId;

		if (getArguments() != null) {
			landmarkId = getArguments().getInt(Constant.LANDMARK_ID);
			if (landmarkId <= 0) {
				Log.d(getClass().getName(), "The argument with key 'LANDMARK_ID' was not set. Returning Integer.MIN_VALUE.");
				landmarkId = Integer.MIN_VALUE;
			}
		} else {
			Log.d(getClass().getName(), "The arguments were null. Returning Integer.MIN_VALUE.");
			landmarkId = Integer.MIN_VALUE;
		}

		return landmarkId;
	}

	private void updateImages() {
		if (landmark != null) {
			LandmarkImagePagerAdapter newAdapter = new LandmarkImagePagerAdapter(getActivity(), landmark);
			imagePager.setAdapter(newAdapter);
		}
	}

	private void updateInformation() {
		if (landmark != null && landmark.getContent() != null) {
			infoTextView.setText(Html.fromHtml(landmark.getContent()));
		} else {
			infoTextView.setText(R.string.landmark_detail_info_not_available);
		}
	}

	private void updateStatus() {
		if (landmark != null) {
			// Only lifeguard landmarks show the status block, with text and colour taken from the
			// current status's resource references.
			if (landmark.belongsToCategory(LandmarkCategory.LIFEGUARD)) {
				statusContainer.setVisibility(View.VISIBLE);
				statusTextView.setText(getString(status.toDisplayStringReference()));
				statusTextView.setTextColor(getResources().getColor(status.toDisplayColorReference()));
			} else {
				statusContainer.setVisibility(View.GONE);
			}
		} else {
			statusContainer.setVisibility(View.GONE);
		}
	}
	
	public void onEventMainThread(AllLandmarksEvent event) {
		// Once a landmark is set, later events are ignored, so the views are filled and polling
		// starts only once. If no landmark has the id, landmark stays null and the next event
		// tries again.
		if (landmark == null) {
			landmark = event.getLandmarkWithId(getLandmarkId());
			updateImages();
			updateInformation();
			updateStatus();

			getView().requestLayout();
			
			// Query landmark status every minute
			if (landmark != null && landmark.getCategories().contains(LandmarkCategory.LIFEGUARD)) {
				final Handler statusHandler = new Handler();
				// The delay is 1000 * 60 = 60000 ms. Each run posts itself again only while
				// isFragmentDestroyed is false, so the first run after onDestroy ends the chain.
				final int millisecsDelay = 1000 * 60;
				statusHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isFragmentDestroyed) {
							Landmark.landmarkStatus(getLandmarkId());
							statusHandler.postDelayed(this, millisecsDelay);
						}
					}
				}, millisecsDelay);
			}
		}
	}
	
	public void onEventMainThread(LandmarkStatusEvent event) {
		// Only status events for this fragment's landmark id are applied.
		if (getLandmarkId() == event.getLandmarkId()) {
			status = event.getStatus();
			updateStatus();

            getView().requestLayout();
		}
	}
}
