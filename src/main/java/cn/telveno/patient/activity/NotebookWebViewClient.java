/*
 * Loads links tapped in the tutorial page in the same WebView rather than starting another app.
 */
package cn.telveno.patient.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the tutorial's links inside its WebView instead of handing them to an external browser.
 */
class NotebookWebViewClient extends WebViewClient {
    final UseNotebookActivity activity;

    NotebookWebViewClient(UseNotebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl marks the request as handled, so the WebView does not
        // process it a second time.
        view.loadUrl(url);
        return true;
    }
}
