/*
 * Finds the required continue button in a FirstUseFragment's view and routes its clicks to
 * onContinueButton, with the clicked view cast to Button. No fields are stored, so unbind has
 * nothing to clear.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.valsalin.strandapp.denhaag.R;

public class FirstUseFragment$$ViewBinder<T extends FirstUseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.continue_button, "method 'onContinueButton'");
    // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a double tap
    // calls onContinueButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinueButton(finder.<Button>castParam(p0, "doClick", 0, "onContinueButton", 0));
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
