/*
 * Connects a ScrollViewWithShadow's scroll view and shadow image to its fields. bind looks up each
 * required view by id and casts it to the field's type; unbind sets both fields to null again.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;

public class ScrollViewWithShadow$$ViewBinder<T extends nl.valsalin.strandapp.denhaag.view.component.ScrollViewWithShadow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.scroll_shadow, "field 'scrollShadow'");
    target.scrollShadow = (ImageView) finder.castView(view, R.id.scroll_shadow, "field 'scrollShadow'");
  }

  @Override public void unbind(T target) {
    target.scrollView = null;
    target.scrollShadow = null;
  }
}
