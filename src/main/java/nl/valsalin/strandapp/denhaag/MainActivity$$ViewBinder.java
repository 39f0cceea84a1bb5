/*
 * Wires three title-bar views of a MainActivity to its fields and handlers. bind looks up each
 * required view by id, casts it into the target field, then attaches listeners that cast the
 * event's view back to the handler's parameter type and forward the call to the target. The sos
 * view gets both a debounced click listener and a touch listener. unbind nulls the three fields,
 * so it is meant to follow bind.
 */
package nl.valsalin.strandapp.denhaag;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends nl.valsalin.strandapp.denhaag.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558502, "field 'infoButton' and method 'onInfoButtonClick'");
    target.infoButton = finder.castView(view, 2131558502, "field 'infoButton'");
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
    // quick double tap posts the open request once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onInfoButtonClick(finder.<TextView>castParam(p0, "doClick", 0, "onInfoButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131558503, "field 'beachButton' and method 'onBeachButtonClick'");
    target.beachButton = finder.castView(view, 2131558503, "field 'beachButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBeachButtonClick(finder.<TextView>castParam(p0, "doClick", 0, "onBeachButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131558504, "field 'sosButton', method 'onSosButtonClick', and method 'onSosButtonTouch'");
    target.sosButton = finder.castView(view, 2131558504, "field 'sosButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSosButtonClick(finder.<ImageView>castParam(p0, "doClick", 0, "onSosButtonClick", 0));
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1
      ) {
        // The handler's boolean goes straight back to Android; MainActivity returns false, leaving
        // the touch unconsumed so the click listener above still fires.
        return target.onSosButtonTouch(finder.<ImageView>castParam(p0, "onTouch", 0, "onSosButtonTouch", 0), p1);
      }
    });
  }

  @Override public void unbind(T target) {
    target.infoButton = null;
    target.beachButton = null;
    target.sosButton = null;
  }
}
