/*
 * Opens the patient tutorial page from ApiUrls.baseUrl in a WebView with DOM storage, JavaScript
 * and caching turned on, and NotebookWebViewClient as its client. The back layout finishes the
 * activity.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;

public class UseNotebookActivity extends Activity {

	private RelativeLayout backLayout;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_notebook);
		
		backLayout = (RelativeLayout) findViewById(R.id.relativeLayout_back_useNotebook);
		webView = (WebView) findViewById(R.id.webView_useNotebook);
		
		//返回
		backLayout.setOnClickListener(new BackClickListener(this));
		//加载网页
		loadWebPage(ApiUrls.baseUrl+"html/patient_tutorial.html");
	}

	/**
	 * The settings are applied before loadUrl so that the first load already uses them; "gb2312"
	 * is the default encoding for pages that declare none.
	 */
	private void loadWebPage(String targetUrl) {
		WebSettings settings = webView.getSettings();
		// 设置节点,支持web存储
		settings.setDomStorageEnabled(true);
		// 支持js
		settings.setJavaScriptEnabled(true);
		// 支持缓存
		settings.setAppCacheEnabled(true);
		// 设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置编码
		settings.setDefaultTextEncodingName("gb2312");
		// 加载url
		webView.loadUrl(targetUrl);
		// The client is attached in the same call as loadUrl, before control returns to the event
		// loop.
		webView.setWebViewClient(new NotebookWebViewClient(this));
	}

	static class BackClickListener
		implements View.OnClickListener
	{
		final UseNotebookActivity activity;

		BackClickListener(UseNotebookActivity useNotebookActivity)
		{
			activity = useNotebookActivity;
		}

		public void onClick(View view)
		{
			activity.finish();
		}
	}
}
