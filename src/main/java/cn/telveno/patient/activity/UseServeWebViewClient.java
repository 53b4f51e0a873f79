/*
 * Loads every clicked link in the same WebView and returns true. This tells the WebView the
 * navigation is handled, so no other app is asked to open the link.
 */
package cn.telveno.patient.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps link navigation inside the WebView of UseServeActivity */
class UseServeWebViewClient extends WebViewClient {
	final UseServeActivity activity;

	UseServeWebViewClient(UseServeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
