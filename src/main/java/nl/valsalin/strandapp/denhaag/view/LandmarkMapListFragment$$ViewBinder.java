/*
 * Looks up the three views a LandmarkMapListFragment needs in its inflated layout by resource id,
 * casts each to the type of its field and stores it there; unbind sets the same three fields back
 * to null so the fragment no longer holds its views.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.view.component.CategoryList;
import nl.valsalin.strandapp.denhaag.view.component.LandmarkList;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class LandmarkMapListFragment$$ViewBinder<T extends LandmarkMapListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the quoted field name goes into that failure message, so the fragment can use these fields
    // without null checks.
    view = finder.findRequiredView(source, R.id.landmark_map_list_list_container, "field 'landmarkListContainer'");
    target.landmarkListContainer = (ShadowContainer) finder.castView(view, R.id.landmark_map_list_list_container, "field 'landmarkListContainer'");
    view = finder.findRequiredView(source, R.id.landmark_map_list_category_list, "field 'categoryList'");
    target.categoryList = (CategoryList) finder.castView(view, R.id.landmark_map_list_category_list, "field 'categoryList'");
    view = finder.findRequiredView(source, R.id.landmark_map_list_actual_list, "field 'landmarkList'");
    target.landmarkList = (LandmarkList) finder.castView(view, R.id.landmark_map_list_actual_list, "field 'landmarkList'");
  }

  @Override
  public void unbind(T target) {
    target.landmarkListContainer = null;
    target.categoryList = null;
    target.landmarkList = null;
  }
}
