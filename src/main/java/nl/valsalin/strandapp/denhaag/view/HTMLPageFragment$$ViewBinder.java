/*
 * Finds the required WebView in an HTMLPageFragment's view and assigns it to the fragment's
 * webView field. On unbind the field is set back to null so no stale view is kept.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;

public class HTMLPageFragment$$ViewBinder<T extends HTMLPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
