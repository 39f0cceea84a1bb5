/*
 * Shows a page in a WebView. The URL and title come from the fragment's arguments under BUNDLE_URL
 * and BUNDLE_TITLE, and they are read again and loaded each time the fragment starts.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;

public class HTMLPageFragment extends BaseFragment {
    public static final String BUNDLE_URL = "url";
    public static final String BUNDLE_TITLE = "title";

    private String title = "";
    @Bind(R.id.webview) WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html_page, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        // Missing keys fall back to an empty URL and the title "HTML". Until onStart has run,
        // getTitle returns the field's initial empty string.
        Bundle args = getArguments();
        String url = args.getString(BUNDLE_URL, "");
        title = args.getString(BUNDLE_TITLE, "HTML");

        webView.loadUrl(url);
        super.onStart();
    }

    @Override
    public String getTitle() {
        return title;
    }
}
