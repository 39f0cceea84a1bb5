/*
 * Wraps the Maps MapView as a beach map that loads its GoogleMap asynchronously, puts one marker
 * per landmark on it, and keeps track of which marker is selected. Callers must call
 * onCreateOverride first; it schedules getMapAsync, and onMapReady then stores the map, configures
 * it through initMap and notifies the listener. Every marker and camera method checks
 * isMapAvailable, so calls made before the map is ready do nothing and report failure through a
 * null or false result. Marker clicks swap the small and large category icons, move the camera,
 * notify the listener and store the selection in the LocationManager singleton.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.LandmarkMarker;
import nl.valsalin.strandapp.denhaag.model.Region;

/**
 * Acts as its own map-ready, marker-click and camera-change callback, forwarding each event to the
 * single optional IStrandMapViewListener.
 */
public class StrandMapView extends MapView implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener
{

//region CONSTANTS

    public static final int MAP_MARKER_MOVE_ZOOM_DURATION_MS = 300;

//endregion

//region VARIABLES

    private GoogleMap loadedMap;
    /**
     * Holds one entry for each marker added while the map was loaded; it is created in
     * onCreateOverride, so onCreateOverride must run before removeMarkers or any marker click.
     */
    private List<LandmarkMarker> landmarkMarkers;
    /**
     * Either null or an entry of landmarkMarkers; its marker is the only one drawn with the large
     * category icon.
     */
    private LandmarkMarker selectedMarker;
    private IStrandMapViewListener strandMapViewListener;

//endregion

//region CONSTRUCTORS

    public StrandMapView(Context context) {
        super(context);
    }

    public StrandMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrandMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StrandMapView(Context context, GoogleMapOptions googleMapOptions) {
        super(context, googleMapOptions);
    }

//endregion

//region METHODS

    //If adding MapView programatically, the onCreate() method needs to be called
    // manually right after constructing the object.
    public void onCreateOverride(@Nullable final Bundle savedInstanceState)
    {
        // Forwards the saved state to MapView.onCreate before the map is requested, as MapView
        // requires.
        onCreate(savedInstanceState);
        this.landmarkMarkers = new ArrayList<LandmarkMarker>();

        // The map is requested 500 ms later on the main looper, so isMapAvailable stays false for
        // at least that long and markers added in the meantime are dropped.
        new Handler(getContext().getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run() {
                getMapAsync(StrandMapView.this);
            }
        }, 500);
    }

    /**
     * Returns null and only logs if the map has not loaded yet; otherwise it adds the marker and
     * records the landmark/marker pair so later clicks can be mapped back to the landmark.
     */
    public LandmarkMarker addMarkerForLandmark(@NonNull Landmark landmark, boolean isCurrentSelectedLandmark)
    {
        LandmarkMarker landmarkMarker = null;
        if(this.isMapAvailable())
        {
            // The selected landmark gets the large category icon and all others get the small one,
            // matching the icon swap done in onMarkerClick.
            int markerIconResourceId = isCurrentSelectedLandmark ? landmark.getCategoryIconResourceId() : landmark.getCategoryIconSmallResourceId();

            Marker marker = this.loadedMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(landmark.getLatitude(), landmark.getLongitude()))
                                    .title(landmark.getName())
                                    .icon(BitmapDescriptorFactory.fromResource(markerIconResourceId)));

            landmarkMarker = new LandmarkMarker(marker, landmark);
            this.landmarkMarkers.add(landmarkMarker);
        }
        else
        {
            Log.e(this.getClass().getName(), "Tried to add a marker for a landmark while the map is not available yet.");
        }

        return landmarkMarker;
    }

    public void addMarkersForLandmarks(@NonNull List<Landmark> relevantLandmarks, Landmark currentSelectedLandmark)
    {
        //If selected landmark is set, but not relevant, make sure it's unset.
        if(currentSelectedLandmark != null && !relevantLandmarks.contains(currentSelectedLandmark))
        {
            // Clears the global selection as well as the local one, so other screens also stop
            // treating the filtered-out landmark as selected.
            LocationManager.getInstance().setSelectedLandmark(null);
            currentSelectedLandmark = null;
        }

        for (Landmark landmark : relevantLandmarks)
        {
            // Uses equals, so a selected landmark that is an equal but different object still
            // counts as selected.
            boolean isCurrentSelectedLandmark = landmark.equals(currentSelectedLandmark);

            // If the map is not ready this is null, and selectedMarker is then set to null for the
            // selected landmark.
            LandmarkMarker marker = addMarkerForLandmark(landmark, isCurrentSelectedLandmark);
            if(isCurrentSelectedLandmark)
            {
                this.selectedMarker = marker;
            }
        }
    }

    /**
     * Removes every marker from the map and forgets the selection; the landmarks stay selected in
     * LocationManager.
     */
    public void removeMarkers()
    {
        for (LandmarkMarker landmarkMarker : this.landmarkMarkers)
        {
            landmarkMarker.getMarker().remove();
        }

        this.selectedMarker = null;
        this.landmarkMarkers.clear();
    }

    /**
     * Runs only from onMapReady, after loadedMap has been set, and wires this view as the click
     * and camera listener before positioning the camera.
     */
    private void initMap()
    {
        if(this.loadedMap != null)
        {
            this.loadedMap.setOnMarkerClickListener(this);
            this.loadedMap.setOnCameraChangeListener(this);
            this.loadedMap.getUiSettings().setRotateGesturesEnabled(false);
            this.loadedMap.getUiSettings().setMapToolbarEnabled(false);
            this.loadedMap.getUiSettings().setCompassEnabled(false);

            // The maps API throws a SecurityException here unless location permission was granted,
            // so without it the map shows no location layer.
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.loadedMap.setMyLocationEnabled(true);
            }
            // The map can draw the user's location, but its built-in button for centering on it
            // stays hidden.
            this.loadedMap.getUiSettings().setMyLocationButtonEnabled(false);

            // A relevant region takes priority and is shown at its own POI zoom level; without
            // one, the camera centers on the relevant location at the default zoom, or stays put
            // if that location is null.
            Region relevantRegion = LocationManager.getInstance().getRelevantRegion();
            if(relevantRegion == null)
            {
                Location relevantLocation = LocationManager.getInstance().getRelevantLocation();
                // A duration of 0 makes the camera jump instead of animating.
                this.moveZoomTo(relevantLocation, 0);
            }
            else
            {
                Location regionPoiLocation = relevantRegion.getPoiPoint();
                this.moveZoomTo(regionPoiLocation, 0, relevantRegion.getPoiZoomLevel());
            }
        }
    }

//region MOVE-ZOOM

    public boolean moveZoomTo(@NonNull LandmarkMarker landmarkMarker) {
        // Each single-argument overload jumps instantly (duration 0) and uses the default zoom.
        return this.moveZoomTo(landmarkMarker, 0);
    }

    public boolean moveZoomTo(@NonNull Landmark landmark) {
        return this.moveZoomTo(landmark, 0);
    }

    public boolean moveZoomTo(@NonNull Location location) {
        return this.moveZoomTo(location, 0);
    }

    public boolean moveZoomTo(@NonNull CameraPosition cameraPosition) {
        return this.moveZoomTo(cameraPosition, 0);
    }

    public boolean moveZoomTo(double latitude, double longitude) {
        return this.moveZoomTo(latitude, longitude, 0, -1f);
    }


    public boolean moveZoomTo(LandmarkMarker landmarkMarker, int durationMS) {
        // Every object-based overload returns false for a null argument instead of throwing, and
        // otherwise delegates to the coordinate version.
        return (landmarkMarker != null) && this.moveZoomTo(landmarkMarker.getLandmark(), durationMS);
    }

    public boolean moveZoomTo(Landmark landmark, int duration) {
        return (landmark != null) && this.moveZoomTo(landmark.getLatitude(), landmark.getLongitude(), duration, -1f);
    }

    public boolean moveZoomTo(Location location, int durationMS) {
        return (location != null) && this.moveZoomTo(location.getLatitude(), location.getLongitude(), durationMS, -1f);
    }

    public boolean moveZoomTo(Location location, int durationMS, float zoomLevel) {
        return (location != null) && this.moveZoomTo(location.getLatitude(), location.getLongitude(), durationMS, zoomLevel);
    }

    public boolean moveZoomTo(CameraPosition cameraPosition, int durationMS) {
        return (cameraPosition != null) && this.moveZoomTo(cameraPosition.target.latitude, cameraPosition.target.longitude, durationMS, -1f);
    }

    /**
     * The result is true as soon as the camera update is issued, not when the animation ends, and
     * false only when the map has not loaded.
     */
    public boolean moveZoomTo(double latitude, double longitude, int durationMS, float zoomLevel)
    {
        boolean isCentered = false;
        if(this.isMapAvailable())
        {
            // Negative durations are clamped, so for example -5 becomes 0 and the camera jumps
            // instead of animating.
            durationMS = Math.max(0, durationMS);
            zoomLevel = zoomLevel < 0 ? Constant.MAP_ZOOM_LEVEL : zoomLevel; //Use the default zoom when no zoom level is given.

            // Sets position and zoom in one update; for example 52.1, 4.3 with zoom -1 moves to
            // that point at Constant.MAP_ZOOM_LEVEL.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel);
            if (durationMS > 0) {
                this.loadedMap.animateCamera(cameraUpdate, durationMS, null);
            } else {
                this.loadedMap.moveCamera(cameraUpdate);
            }
            isCentered = true;
        }

        return isCentered;
    }

//endregion

//region MOVE
    public boolean moveTo(@NonNull Location location, int durationMS) {
        return (location != null) && this.moveTo(location.getLatitude(),location.getLongitude(), durationMS);
    }

    public boolean moveTo(@NonNull CameraPosition cameraPosition, int durationMS) {
        return (cameraPosition != null) && this.moveTo(cameraPosition.target.latitude, cameraPosition.target.longitude, durationMS);
    }

    /**
     * Unlike moveZoomTo, this only recenters the camera and keeps the current zoom level.
     */
    public boolean moveTo(double latitude, double longitude, int durationMS) {
        boolean isCentered = false;
        if(this.isMapAvailable())
        {
            durationMS = Math.max(0, durationMS);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            if (durationMS > 0) {
                this.loadedMap.animateCamera(cameraUpdate, durationMS, null);
            } else {
                this.loadedMap.moveCamera(cameraUpdate);
            }
            isCentered = true;
        }

        return isCentered;
    }
//endregion

    public Landmark getSelectedLandmark()
    {
        // Derived from selectedMarker, so it is null until a marker has been selected or after
        // removeMarkers.
        return this.selectedMarker != null ? this.selectedMarker.getLandmark() : null;
    }

    public boolean isMapAvailable() {
        return  this.loadedMap != null;
    }

    public GoogleMap getLoadedMap() {
        return loadedMap;
    }

    public void setStrandMapViewListener(IStrandMapViewListener strandMapViewListener) {
        this.strandMapViewListener = strandMapViewListener;
    }


//endregion

//region SLOTS

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // The map must be stored before initMap, because initMap and the moveZoomTo calls it makes
        // do nothing while loadedMap is null.
        this.loadedMap = googleMap;
        this.initMap();

        if(this.strandMapViewListener != null)
        {
            this.strandMapViewListener.onMapReady(googleMap);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {
        if(this.strandMapViewListener != null)
        {
            // Fires for every camera move, including the ones this class starts itself in initMap
            // and onMarkerClick.
            this.strandMapViewListener.onCameraChange(cameraPosition);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Maps the clicked Maps marker back to its landmark entry; a marker that was not added
        // through addMarkerForLandmark yields null and is ignored.
        LandmarkMarker landmarkMarker = LandmarkMarker.getLandmarkMarkerForMarker(this.landmarkMarkers, marker);
        if(landmarkMarker != null)
        {
            //If a previous marker was selected, unselect it.
            if(this.selectedMarker != null)
            {
                //Use the small icon of the previously selected landmark.
                Landmark previousSelectedLandmark = this.getSelectedLandmark();
                // Reverts the previous selection to its small icon before the new one is enlarged,
                // so at most one marker shows the large icon; clicking the selected marker again
                // just reapplies the large icon.
                this.selectedMarker.getMarker().setIcon(BitmapDescriptorFactory.fromResource(previousSelectedLandmark.getCategoryIconSmallResourceId()));
            }

            //Set selected marker
            this.selectedMarker = landmarkMarker;

            //Set larger icon of the landmark for the selected marker.
            Landmark selectedLandmark = this.getSelectedLandmark();
            this.selectedMarker.getMarker().setIcon(BitmapDescriptorFactory.fromResource(selectedLandmark.getCategoryIconResourceId()));

            //Center the map on the marker/landmark.
            this.moveZoomTo(landmarkMarker, MAP_MARKER_MOVE_ZOOM_DURATION_MS);

            //Notify listener (if applicable)
            if(this.strandMapViewListener != null)
            {
                // The listener receives the raw Maps marker, not the LandmarkMarker.
                this.strandMapViewListener.onMarkerClick(marker);
            }

            // The global selection is updated last, after the icons, the camera and the listener.
            LocationManager.getInstance().setSelectedLandmark(selectedLandmark);
        }

        //Return true so the InfoDialog doesn't show
        return true;
    }

    //Keep the parent from intercepting touches while the map is being touched.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case  MotionEvent.ACTION_DOWN:
                // On touch-down, ancestors are asked not to steal the gesture, so dragging the map
                // is not taken over by a scrolling parent; the request is released on touch-up.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case  MotionEvent.ACTION_MOVE:
                break;
        }

        super.dispatchTouchEvent(event);

        // Always reports the event as handled, whatever the MapView's own dispatch returned.
        return true;
    }


//endregion
}
