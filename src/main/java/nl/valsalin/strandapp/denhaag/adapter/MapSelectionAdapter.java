/*
 * Connects a map view, three map buttons and a strip showing the selected landmark, all found in a
 * given root view, to the shared LocationManager state and the greenrobot EventBus. The host must
 * call onCreateView first, because it fills every view field, and then forward its lifecycle
 * calls. Between onStart and onStop the adapter receives landmark-list and location events on the
 * main thread. Landmark lists become filtered map markers, location events refresh button
 * visibility and the strip, and clicks either post fragment open/close requests or move the camera
 * and clear the shared selection.
 */
package nl.valsalin.strandapp.denhaag.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.event.AllLandmarksEvent;
import nl.valsalin.strandapp.denhaag.event.FirstLocationDetectedEvent;
import nl.valsalin.strandapp.denhaag.event.LocationChangedEvent;
import nl.valsalin.strandapp.denhaag.event.RequestCloseFragmentEvent;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.Region;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;
import nl.valsalin.strandapp.denhaag.service.RegionService;
import nl.valsalin.strandapp.denhaag.util.AnimationUtil;
import nl.valsalin.strandapp.denhaag.util.ScreenUtil;
import nl.valsalin.strandapp.denhaag.view.component.IStrandMapViewListener;
import nl.valsalin.strandapp.denhaag.view.component.StrandMapView;

public class MapSelectionAdapter implements IStrandMapViewListener, View.OnTouchListener, View.OnClickListener
{
	private Activity activity;
	private View rootView;
	/**
	 * Fixed at construction; it decides whether onCreateView expands the map and whether the
	 * full-screen button closes the current fragment or opens the full-screen map.
	 */
	private boolean isFullScreenMap;

	// Regular components
	private ImageButton fullScreenButton;
	private ImageButton myLocationButton;
	private ImageButton regionLocationButton;
	private RelativeLayout selectedLandmarkContainer;
	private TextView selectedLocationTextView;
	private ImageView markerImageView;
	private ImageView arrowImageView;

	// Map components
	private StrandMapView mapView;
	private CameraPosition previousValidCameraPosition;

	// State variables
	private Landmark previousSelectedLandmark;
	// Null shows the landmarks of every category
	private List<LandmarkCategory> supportedCategories;

	/**
	 * Defaults to the embedded, non-full-screen map.
	 */
	public MapSelectionAdapter(Activity activity, View rootView)
	{
		this(activity, rootView, false);
	}

	public MapSelectionAdapter(Activity activity, View rootView, boolean isFullScreenMap)
	{
		this.activity = activity;
		this.rootView = rootView;
		this.isFullScreenMap = isFullScreenMap;
	}

	/**
	 * Must run before any other method here, since every view field stays null until these lookups
	 * fill it.
	 */
	public void onCreateView(Bundle savedInstanceState)
	{
		this.mapView = (StrandMapView) rootView.findViewById(R.id.strand_map_view);
		this.fullScreenButton = (ImageButton) rootView.findViewById(R.id.map_full_screen_button);
		this.myLocationButton = (ImageButton) rootView.findViewById(R.id.map_my_location_button);
		this.regionLocationButton = (ImageButton) rootView.findViewById(R.id.map_region_location_button);
		this.selectedLandmarkContainer = (RelativeLayout) rootView.findViewById(R.id.map_selected_landmark_container);
		this.selectedLocationTextView = (TextView) rootView.findViewById(R.id.map_selected_location_text_view);
		this.markerImageView = (ImageView) rootView.findViewById(R.id.map_marker_image_view);
		this.arrowImageView = (ImageView) rootView.findViewById(R.id.map_arrow_image_view);

		// Map listeners
		this.mapView.onCreateOverride(savedInstanceState);
		// Registering this adapter lets onMapReady reload landmarks once the map exists.
		this.mapView.setStrandMapViewListener(this);

		// Add listeners to components
		this.fullScreenButton.setOnClickListener(this);
		this.myLocationButton.setOnClickListener(this);
		this.regionLocationButton.setOnClickListener(this);
		// The container gets both listeners; onTouch returns false so the touch is not consumed
		// and the click listener still fires.
		this.selectedLandmarkContainer.setOnTouchListener(this);
		this.selectedLandmarkContainer.setOnClickListener(this);

		// Update selection components to reflect the selected landmark
		updateSelectionComponents(false);

		// In full-screen mode the map is stretched over the window and the button shows a close
		// icon.
		if (isFullScreenMap)
		{
			animateMapResize();
			this.fullScreenButton.setImageResource(R.drawable.location_full_screen_close_icon);
		}
		else
		{
			this.fullScreenButton.setImageResource(R.drawable.location_full_screen_icon);
		}
	}

	public void onStart()
	{
		// registerSticky also delivers any sticky events already posted for the subscribed types,
		// so state published before onStart still reaches the adapter.
		EventBus.getDefault().registerSticky(this);
	}

	public void onResume()
	{
		mapView.onResume();

		// Landmarks are requested on every resume so the markers reflect current data after
		// returning to the screen.
		Landmark.all();
	}

	public void onPause()
	{
		mapView.onPause();
	}

	public void onStop()
	{
		EventBus.getDefault().unregister(this);
	}

	public void onDestroy()
	{
		// Guarded because onDestroy can run when onCreateView never assigned the map view.
		if (mapView != null)
		{
			mapView.onDestroy();
		}
	}

	public void onLowMemory()
	{
		mapView.onLowMemory();
	}

	/**
	 * Does nothing while the map is unavailable, so a list arriving too early is dropped;
	 * onMapReady requests the landmarks again to cover that case.
	 */
	private void updateMapView(List<Landmark> landmarks)
	{
		if (mapView.isMapAvailable())
		{
			// Clearing first keeps repeated landmark events from stacking duplicate markers.
			mapView.removeMarkers(); // Clear map of any previous markers
			List<Landmark> supportedLandmarks = new ArrayList<>();
			for (Landmark landmark : landmarks)
			{
				// A null filter keeps every landmark. A non-null filter, even an empty list, keeps
				// a landmark only when hasAnyMatch reports a match between its categories and the
				// filter.
				if (supportedCategories == null || LandmarkCategory.hasAnyMatch(landmark.getCategories(), supportedCategories))
				{
					supportedLandmarks.add(landmark);
				}
			}
			// The current selection from LocationManager is passed along with the filtered list.
			mapView.addMarkersForLandmarks(supportedLandmarks, LocationManager.getInstance().getSelectedLandmark()); // Add landmark markers to the map
		}
	}

	/**
	 * Narrows the markers to these categories from the next landmarks event on.
	 */
	public void setSupportedCategories(List<LandmarkCategory> supportedCategories)
	{
		this.supportedCategories = supportedCategories;
	}

	/**
	 * Shows either the selected landmark or, with no selection, a region- or location-based label.
	 * With animated set, only the parts that differ from the last call flip. For example, going
	 * from "Pier" to "Beach" with the same category icon flips only the text, and if neither part
	 * changed nothing is redrawn.
	 */
	private void updateSelectionComponents(boolean animated)
	{
		// Make sure selected landmark icon and name are hooked up to the correct UI components
		final Landmark selectedLandmark = LocationManager.getInstance().getSelectedLandmark();

		if (selectedLandmark != null)
		{
			if (animated)
			{
				// With no previous landmark, both icon and name count as new, so both flip.
				boolean isNewIcon = previousSelectedLandmark == null || selectedLandmark.getCategoryIconSmallResourceId() != previousSelectedLandmark
					.getCategoryIconSmallResourceId();
				boolean isNewName = previousSelectedLandmark == null || !TextUtils.equals(selectedLandmark.getName(), previousSelectedLandmark.getName());

				// Flip out animations
				if (isNewIcon)
				{
					// Flip-out runs first, and its end listener swaps the icon and starts flip-in,
					// so the image changes while the view is turned away. The final local makes
					// the listener use the landmark read at call time.
					final AnimatorSet animationOutMarker = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.flip_out);
					animationOutMarker.setTarget(markerImageView);

					final AnimatorSet animationInMarker = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.flip_in);
					animationInMarker.setTarget(markerImageView);

					animationOutMarker.addListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animation)
						{
						}

						@Override
						public void onAnimationRepeat(Animator animation)
						{
						}

						@Override
						public void onAnimationEnd(Animator animation)
						{
							markerImageView.setImageResource(selectedLandmark.getCategoryIconSmallResourceId());
							arrowImageView.setVisibility(View.VISIBLE);
							animationInMarker.start();
						}

						@Override
						public void onAnimationCancel(Animator animation)
						{
						}
					});

					animationOutMarker.start();
				}

				if (isNewName)
				{
					// Same flip-out, swap, flip-in sequence as the icon, applied to the name text.
					final AnimatorSet animationOutSelectedLocation = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.flip_out);
					animationOutSelectedLocation.setTarget(selectedLocationTextView);

					final AnimatorSet animationInSelectedLocation = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.flip_in);
					animationInSelectedLocation.setTarget(selectedLocationTextView);

					animationOutSelectedLocation.addListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animation)
						{
						}

						@Override
						public void onAnimationRepeat(Animator animation)
						{
						}

						@Override
						public void onAnimationEnd(Animator animation)
						{
							selectedLocationTextView.setText(selectedLandmark.getName());
							arrowImageView.setVisibility(View.VISIBLE);
							animationInSelectedLocation.start();
						}

						@Override
						public void onAnimationCancel(Animator animation)
						{
						}
					});

					animationOutSelectedLocation.start();
				}
			}
			else
			{
				// No animation
				markerImageView.setImageResource(selectedLandmark.getCategoryIconSmallResourceId());
				selectedLocationTextView.setText(selectedLandmark.getName());
				arrowImageView.setVisibility(View.VISIBLE);
			}
		}
		else // No landmark selected
		{
			// With no selection, the label and which of the two location buttons shows depend on
			// the nearest region and the last known user location.
			Region nearestRegion = RegionService.getInstance(activity).getNearestRegion();
			Location lastKnownLocation = LocationManager.getInstance().getLastKnownUserLocation();

			if (nearestRegion != null && lastKnownLocation != null)
			{
				// Inside the region the label names the current location and only the my-location
				// button shows. Outside it the region's POI title is shown and only the region
				// button.
				if (nearestRegion.isLocationInBounds(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()))
				{
					// If user is in the nearest region, show their location in the text view
					selectedLocationTextView.setText(activity.getResources().getString(R.string.map_current_location_name));
					regionLocationButton.setVisibility(View.GONE);
					myLocationButton.setVisibility(View.VISIBLE);
				}
				else
				{
					// If user is not in the region
					selectedLocationTextView.setText(nearestRegion.getPoiTitle());
					regionLocationButton.setVisibility(View.VISIBLE);
					myLocationButton.setVisibility(View.GONE);
				}
			}
			else
			{
				// No nearest region or no known user location
				selectedLocationTextView.setText(activity.getResources().getString(R.string.map_default_location_name));
			}

			// The generic pin replaces any category icon while nothing is selected.
			markerImageView.setImageResource(R.drawable.pin_icon);

			// Don't show arrow if no landmark is selected
			arrowImageView.setVisibility(View.INVISIBLE);
		}

		// Stored even when null, so the next animated call with a selection flips both icon and
		// name.
		previousSelectedLandmark = selectedLandmark;
	}

	/**
	 * Runs on the main thread because it touches markers and layout.
	 */
	public void onEventMainThread(AllLandmarksEvent event)
	{
		updateMapView(event.getLandmarks());

		if (rootView != null)
		{
			rootView.requestLayout();
		}
	}

	/**
	 * Moves the camera on the first detected location. A relevant region supplies its POI point
	 * and zoom level; otherwise the relevant location is used with the two-argument moveZoomTo.
	 */
	public void onEventMainThread(FirstLocationDetectedEvent event)
	{
		// Move the camera to the relevant region or location
		Region region = LocationManager.getInstance().getRelevantRegion();

		if (region == null)
		{
			// Use the relevant location
			Location location = LocationManager.getInstance().getRelevantLocation();
			mapView.moveZoomTo(location, StrandMapView.MAP_MARKER_MOVE_ZOOM_DURATION_MS);
		}
		else
		{
			// Use the relevant region's POI point
			Location location = region.getPoiPoint();
			mapView.moveZoomTo(location, StrandMapView.MAP_MARKER_MOVE_ZOOM_DURATION_MS, region.getPoiZoomLevel());
		}
	}

	/**
	 * Dispatches by comparing the clicked view with each stored view; clicks on any other view are
	 * ignored.
	 */
	public void onClick(View view)
	{
		if (selectedLandmarkContainer.equals(view))
		{
			handleSelectedLandmarkContainerClick();
		}
		else if (fullScreenButton.equals(view))
		{
			handleFullscreenButtonClick();
		}
		else if (myLocationButton.equals(view))
		{
			handleMyLocationButtonClick();
		}
		else if (regionLocationButton.equals(view))
		{
			handleRegionLocationButtonClick();
		}
	}

	private void handleSelectedLandmarkContainerClick()
	{
		// Reads the selection from the map view, not LocationManager, and does nothing when the
		// map reports none.
		Landmark selectedLandmark = mapView.getSelectedLandmark();

		if (selectedLandmark != null)
		{
			Bundle bundle = new Bundle();
			bundle.putInt(Constant.LANDMARK_ID, selectedLandmark.getId());
			bundle.putString(Constant.LANDMARK_NAME, selectedLandmark.getName());
			// The landmark id and name travel in the bundle for the details fragment shown as an
			// overlay.
			EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_landmark_details, bundle,
				FragmentDisplayType.OVERLAY));
		}
	}

	/**
	 * Acts as a toggle: the full-screen instance asks for its own fragment to close, while the
	 * embedded one asks for a full-screen map fragment.
	 */
	private void handleFullscreenButtonClick()
	{
		if (isFullScreenMap)
		{
			EventBus.getDefault().post(new RequestCloseFragmentEvent());
		}
		else
		{
			EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_fullscreen_map, null, FragmentDisplayType.FULLSCREEN_MAP));
		}
	}

	private void handleMyLocationButtonClick()
	{
		// Expects a last known location. The button is only made visible once a user location is
		// known, and a null location would throw here.
		Location destination = LocationManager.getInstance().getLastKnownUserLocation();
		Region region = RegionService.getInstance(activity).getNearestRegion();

		// Both branches clear the selection. Only the camera target differs: the user's own
		// position inside the region or while no region is known, or the region's POI point
		// outside it.
		if (region == null || region.isLocationInBounds(destination.getLatitude(), destination.getLongitude()))
		{
			mapView.moveZoomTo(destination, StrandMapView.MAP_MARKER_MOVE_ZOOM_DURATION_MS);
			LocationManager.getInstance().setSelectedLandmark(null);
		}
		else // User is outside the nearest region, move to the region's POI point
		{
			mapView.moveZoomTo(region.getPoiPoint(), StrandMapView.MAP_MARKER_MOVE_ZOOM_DURATION_MS);
			LocationManager.getInstance().setSelectedLandmark(null);
		}
	}

	/**
	 * The region button is made visible only in the branch of updateSelectionComponents where a
	 * nearest region exists.
	 */
	private void handleRegionLocationButtonClick()
	{
		Region region = RegionService.getInstance(activity).getNearestRegion();
		Location destination = region.getPoiPoint();

		mapView.moveZoomTo(destination, StrandMapView.MAP_MARKER_MOVE_ZOOM_DURATION_MS, region.getPoiZoomLevel());
		// Clearing the selection makes later refreshes of the strip take the no-selection path.
		LocationManager.getInstance().setSelectedLandmark(null);
	}

	/**
	 * Reloads landmarks because lists received before the map was available were dropped by
	 * updateMapView.
	 */
	public void onMapReady(GoogleMap googleMap)
	{
		Landmark.all();
	}

	public void onCameraChange(CameraPosition cameraPosition)
	{
	}

	public boolean onMarkerClick(Marker marker)
	{
		// Returns false without handling the marker itself.
		return false;
	}

	/**
	 * Returning false leaves the touch unconsumed so onClick still receives the container's
	 * clicks.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		return false;
	}

	/**
	 * The visibility set here can be overridden right after: with no landmark selected,
	 * updateSelectionComponents sets both location buttons from the nearest region.
	 */
	public void onEventMainThread(LocationChangedEvent event)
	{
		// Only show myLocation button when the user location is known and within the application bounds
		boolean showMyLocationButton = event.getLastKnownUserLocation() != null && LocationManager.isWithinApplicationBounds(event.getLastKnownUserLocation
			());
		myLocationButton.setVisibility(showMyLocationButton ? View.VISIBLE : View.GONE);

		// Animated, so only a changed icon or name flips when location updates arrive.
		updateSelectionComponents(true);
		rootView.requestLayout();
	}

	/**
	 * Gives the map the window height minus the selected-landmark strip. For example, a 1080×1920
	 * window with a 120 px strip gives the strip 1080×120 and animates the map to 1800 px.
	 */
	private void animateMapResize()
	{
		Point applicationSize = ScreenUtil.getApplicationWindowSize(activity);
		int screenWidth = applicationSize.x;
		int mapSelectedContainerHeight = Math.round(activity.getResources().getDimension(R.dimen.mapcontainer_selected_landmark_container_height));
		int mapHeight = applicationSize.y - mapSelectedContainerHeight;

		// Size the selected landmark container to the screen width
		selectedLandmarkContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, mapSelectedContainerHeight));

		// Animate map resize
		AnimationUtil.expand(mapView, mapHeight);

		// Requests a new layout pass after the size changes.
		rootView.requestLayout();
	}
}
