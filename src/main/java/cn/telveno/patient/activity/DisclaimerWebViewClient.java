/*
 * Keeps every link clicked inside the disclaimer page loading in the same WebView instead of
 * handing it to another app.
 */
package cn.telveno.patient.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DisclaimerWebViewClient extends WebViewClient {
    final DisclaimerActivity activity;
    DisclaimerWebViewClient(DisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
