/*
 * Binds the required landmark RecyclerView and the scroll-shadow ImageView of a
 * LandmarkListFragment to its fields, each cast to its field's type. unbind sets both fields back
 * to null, which is one of the conditions the fragment's event handler checks before updating.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;

public class LandmarkListFragment$$ViewBinder<T extends LandmarkListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.landmark_list_recycler_view, "field 'landmarkListRecyclerView'");
    target.landmarkListRecyclerView = finder.<RecyclerView>castView(view, R.id.landmark_list_recycler_view, "field 'landmarkListRecyclerView'");
    view = finder.findRequiredView(source, R.id.landmark_list_scroll_shadow, "field 'scrollShadowImage'");
    target.scrollShadowImage = finder.<ImageView>castView(view, R.id.landmark_list_scroll_shadow, "field 'scrollShadowImage'");
  }

  @Override public void unbind(T target) {
    target.landmarkListRecyclerView = null;
    target.scrollShadowImage = null;
  }
}
