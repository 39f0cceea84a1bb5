/*
 * Binds the overlay's title text view to titleTextview and sends clicks on the close button to
 * onCloseOverlayButtonClick through a DebouncingOnClickListener; unbind clears only the title
 * field.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.valsalin.strandapp.denhaag.R;

public class OverlayFragment$$ViewBinder<T extends OverlayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.overlay_title_textview, "field 'titleTextview'");
    target.titleTextview = (TextView) finder.castView(view, R.id.overlay_title_textview, "field 'titleTextview'");
    view = finder.findRequiredView(source, R.id.close_overlay_button, "method 'onCloseOverlayButtonClick'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // double tap is handled only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseOverlayButtonClick(
          (Button) finder.castParam(p0, "doClick", 0, "onCloseOverlayButtonClick", 0));
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleTextview = null;
  }
}
