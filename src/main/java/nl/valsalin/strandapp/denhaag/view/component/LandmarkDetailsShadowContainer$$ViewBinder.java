/*
 * Binds LandmarkDetailsShadowContainer's three fields to views by id and wires both more-button
 * clicks to the container's handlers. unbind nulls the fields again; the container's
 * onAttachedToWindow reads a null moreButtonExpand as the signal to bind again.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.valsalin.strandapp.denhaag.R;

public class LandmarkDetailsShadowContainer$$ViewBinder<T extends LandmarkDetailsShadowContainer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if the id is missing from the source hierarchy, it fails with this
    // description.
    view = finder.findRequiredView(source, R.id.more_button_expand, "field 'moreButtonExpand' and method 'onMoreButtonExpandClick'");
    target.moreButtonExpand = finder.castView(view, R.id.more_button_expand, "field 'moreButtonExpand'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
    // click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMoreButtonExpandClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_button_collapse, "field 'moreButtonCollapse' and method 'onMoreButtonCollapseClick'");
    target.moreButtonCollapse = finder.castView(view, R.id.more_button_collapse, "field 'moreButtonCollapse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMoreButtonCollapseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weather_widget, "field 'weatherWidget'");
    target.weatherWidget = finder.castView(view, R.id.weather_widget, "field 'weatherWidget'");
  }

  @Override public void unbind(T target) {
    // This null is what onAttachedToWindow checks before calling ButterKnife.bind again.
    target.moreButtonExpand = null;
    target.moreButtonCollapse = null;
    target.weatherWidget = null;
  }
}
