/*
 * Keeps navigation from the collected article on this screen: every tapped link goes back into the
 * same WebView.
 */
package cn.telveno.patient.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the collected article inside its WebView.
 */
class NewsWebViewClient extends WebViewClient {
    final MyNewsColDetActivity activity;

    NewsWebViewClient(MyNewsColDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells the WebView the app has already handled
        // the link.
        view.loadUrl(url);
        return true;
    }
}
