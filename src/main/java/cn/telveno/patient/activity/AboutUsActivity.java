/*
 * Shows a fixed about-us web page in a WebView under the title bar and reports its load state as
 * SUCCESS at once, since the content comes from the page itself; the back area closes the
 * activity.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

/**
 * 关于我们Activity
 *
 */
public class AboutUsActivity extends BaseActivity {

	private WebView webView;// 网页视图
	private RelativeLayout backLayout;// 返回按钮

	@Override
	protected LoadData loadData() {
		return LoadData.SUCCESS;
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_statement_about_us);
		webView = (WebView) view.findViewById(R.id.statement_webView);
		backLayout = (RelativeLayout) view.findViewById(R.id.statement_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The URL is built from baseUrl when the view is created, so it follows whatever baseUrl
		// holds at that moment.
		loadUrl(ApiUrls.baseUrl + "html/aboutUs.html");
		return view;
	}

	/** 加载页面 */
	@SuppressWarnings("deprecation")
	private void loadUrl(String s) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// gb2312 is only the fallback charset, used when the page declares none.
		webSettings.setDefaultTextEncodingName("gb2312");
		webView.loadUrl(s);
		webView.setWebViewClient(new AboutUsWebViewClient(this));
	}
}
