/*
 * Binds RegionsFragment's two list containers to views in the inflated layout by id and wires the
 * more_button_expand view to the fragment's onClick through a debouncing listener. unbind clears
 * only the two fields and leaves the click listener on the view.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.valsalin.strandapp.denhaag.R;

public class RegionsFragment$$ViewBinder<T extends RegionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.regions_list, "field 'allListContainer'");
    target.allListContainer = finder.castView(view, R.id.regions_list, "field 'allListContainer'");
    view = finder.findRequiredView(source, R.id.regions_nearest_list, "field 'nearestListContainer'");
    target.nearestListContainer = finder.castView(view, R.id.regions_nearest_list, "field 'nearestListContainer'");
    view = finder.findRequiredView(source, R.id.more_button_expand, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // castParam checks that the clicked view is a Button before passing it on, because the
        // fragment's onClick takes a Button rather than a plain View.
        target.onClick(finder.<Button>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.allListContainer = null;
    target.nearestListContainer = null;
  }
}
