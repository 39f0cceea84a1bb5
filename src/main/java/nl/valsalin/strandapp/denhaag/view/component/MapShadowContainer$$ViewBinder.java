/*
 * Connects the views found in a MapShadowContainer's layout to its fields and click handlers. bind
 * finds each required view by id, casts it to the field's type, stores it on the target and gives
 * the two buttons click listeners that call the target's handler methods; unbind clears the three
 * fields again.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.valsalin.strandapp.denhaag.R;

public class MapShadowContainer$$ViewBinder<T extends nl.valsalin.strandapp.denhaag.view.component.MapShadowContainer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.more_button_expand, "field 'moreButtonExpand' and method 'onMoreButtonExpandClick'");
    target.moreButtonExpand = (Button) finder.castView(view, R.id.more_button_expand, "field 'moreButtonExpand'");
    // The debouncing listener passes a click on to the handler only when no other click is already
    // being handled, so rapid repeat taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreButtonExpandClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.more_button_collapse, "field 'moreButtonCollapse' and method 'onMoreButtonCollapseClick'");
    target.moreButtonCollapse = (ImageButton) finder.castView(view, R.id.more_button_collapse, "field 'moreButtonCollapse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreButtonCollapseClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.map_selected_landmark_container, "field 'selectedLandmarkContainer'");
    target.selectedLandmarkContainer = view;
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still refer to the
   * target.
   */
  @Override public void unbind(T target) {
    target.moreButtonExpand = null;
    target.moreButtonCollapse = null;
    target.selectedLandmarkContainer = null;
  }
}
