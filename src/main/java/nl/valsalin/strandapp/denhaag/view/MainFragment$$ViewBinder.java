/*
 * Fills MainFragment's four view fields, two ShadowContainers and two LandmarkLists for nearest
 * lifeguards and nearest locations, by finding each view by id in the inflated layout and casting
 * it to the field's type; unbind sets all four back to null.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.view.component.LandmarkList;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name rather than leave the
    // field null, so MainFragment.onCreateView can call methods on these fields right after
    // binding.
    view = finder.findRequiredView(source, R.id.main_nearest_lifeguard_shadow_container, "field 'nearestLifeguardContainer'");
    target.nearestLifeguardContainer = (ShadowContainer) finder.castView(view, R.id.main_nearest_lifeguard_shadow_container, "field 'nearestLifeguardContainer'");
    view = finder.findRequiredView(source, R.id.main_nearest_locations_shadow_container, "field 'nearestLocationsContainer'");
    target.nearestLocationsContainer = (ShadowContainer) finder.castView(view, R.id.main_nearest_locations_shadow_container, "field 'nearestLocationsContainer'");
    view = finder.findRequiredView(source, R.id.main_nearest_lifeguard_list, "field 'nearestLifeguardList'");
    target.nearestLifeguardList = (LandmarkList) finder.castView(view, R.id.main_nearest_lifeguard_list, "field 'nearestLifeguardList'");
    view = finder.findRequiredView(source, R.id.main_nearest_locations_list, "field 'nearestLocationsList'");
    target.nearestLocationsList = (LandmarkList) finder.castView(view, R.id.main_nearest_locations_list, "field 'nearestLocationsList'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop its references to views it no longer shows.
    target.nearestLifeguardContainer = null;
    target.nearestLocationsContainer = null;
    target.nearestLifeguardList = null;
    target.nearestLocationsList = null;
  }
}
