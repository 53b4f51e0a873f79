/*
 * Loads a page bundled in the app's assets into a WebView with JavaScript enabled and
 * UseServeWebViewClient as its client; the back icon finishes the activity.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.telveno.patient.R;

public class UseServeActivity extends Activity {

	private WebView webView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_serve);
		webView = (WebView) findViewById(R.id.webView_useServe);
		webView.getSettings().setJavaScriptEnabled(true);

		//加载url
		 webView.loadUrl("file:///android_asset/index2.html");
		webView.setWebViewClient(new UseServeWebViewClient(this));

		// The back icon is looked up by the ID imageView_back_sync_case in activity_use_serve.
		backButton = (ImageView) findViewById(R.id.imageView_back_sync_case);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	static class BackClickListener
		implements View.OnClickListener
	{
		final UseServeActivity activity;

		BackClickListener(UseServeActivity useServeActivity)
		{
			activity = useServeActivity;
		}

		@Override
		public void onClick(View view)
		{
			activity.finish();
		}
	}
}
