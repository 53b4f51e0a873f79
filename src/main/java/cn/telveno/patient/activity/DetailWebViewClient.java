/*
 * WebViewClient for the article screen.
 */
package cn.telveno.patient.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the news article inside its WebView.
 */
class DetailWebViewClient extends WebViewClient {
    final NewDetailActivity activity;

    DetailWebViewClient(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true marks the link as handled, so
        // navigation does not go to an outside browser.
        view.loadUrl(url);
        return true;
    }
}
