/*
 * Binds SOSFragment's two shadow containers and its landmark list to views in the inflated layout
 * by id. It also sets a debouncing click listener on the more_button_expand view that calls the
 * fragment's onClick with that view cast to Button. The lookup searches the whole source view, so
 * the field types must match the layout's views or castView fails.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.valsalin.strandapp.denhaag.R;

public class SOSFragment$$ViewBinder<T extends SOSFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sos_container, "field 'sosContainer'");
    target.sosContainer = finder.castView(view, R.id.sos_container, "field 'sosContainer'");
    view = finder.findRequiredView(source, R.id.sos_nearest_lifeguard_shadow_container, "field 'nearestLifeguardContainer'");
    target.nearestLifeguardContainer = finder.castView(view, R.id.sos_nearest_lifeguard_shadow_container, "field 'nearestLifeguardContainer'");
    view = finder.findRequiredView(source, R.id.sos_nearest_lifeguard_list, "field 'nearestLifeguardList'");
    target.nearestLifeguardList = finder.castView(view, R.id.sos_nearest_lifeguard_list, "field 'nearestLifeguardList'");
    view = finder.findRequiredView(source, R.id.more_button_expand, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(finder.<Button>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.sosContainer = null;
    target.nearestLifeguardContainer = null;
    target.nearestLifeguardList = null;
  }
}
