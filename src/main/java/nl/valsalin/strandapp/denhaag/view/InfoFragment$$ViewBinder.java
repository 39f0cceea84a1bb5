/*
 * Binds the required page_list view of an InfoFragment, cast to ShadowContainer, to its
 * listContainer field, and sets that field back to null on unbind.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class InfoFragment$$ViewBinder<T extends InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_list, "field 'listContainer'");
    target.listContainer = finder.<ShadowContainer>castView(view, R.id.page_list, "field 'listContainer'");
  }

  @Override public void unbind(T target) {
    target.listContainer = null;
  }
}
