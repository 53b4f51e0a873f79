/*
 * Every link clicked in the WebView is loaded into that same view.
 */
package cn.telveno.patient.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the about-us page inside its WebView.
 */
class AboutUsWebViewClient extends WebViewClient {
    final AboutUsActivity activity;

    AboutUsWebViewClient(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the URL as handled here, so no other app is asked to open it.
        return true;
    }
}
