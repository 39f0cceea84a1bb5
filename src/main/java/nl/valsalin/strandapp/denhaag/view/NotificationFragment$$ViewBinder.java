/*
 * Finds a NotificationFragment's shadow container and its title and content text views by id,
 * casts them and assigns the matching fields; unbind nulls those three fields.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class NotificationFragment$$ViewBinder<T extends NotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id and names the field, so the fragment can call
    // container.findViewById right after binding.
    view = finder.findRequiredView(source, R.id.notification_shadow_container, "field 'container'");
    target.container = (ShadowContainer) finder.castView(view, R.id.notification_shadow_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.notification_title, "field 'titleTV'");
    target.titleTV = (TextView) finder.castView(view, R.id.notification_title, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.notification_content, "field 'contentTV'");
    target.contentTV = (TextView) finder.castView(view, R.id.notification_content, "field 'contentTV'");
  }

  @Override
  public void unbind(T target) {
    target.container = null;
    target.titleTV = null;
    target.contentTV = null;
  }
}
