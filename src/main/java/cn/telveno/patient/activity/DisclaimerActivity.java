/*
 * Shows the bundled user agreement page from the app's assets in a WebView with JavaScript
 * enabled, plus a back bar that closes the screen. loadData has nothing to fetch and always
 * reports success.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingViewPager;

/**
 * 用户协议
 */
public class DisclaimerActivity extends BaseActivity {

	private WebView webView;
	private RelativeLayout backLayout;

	@Override
	protected LoadingViewPager.LoadData loadData() {
		return LoadingViewPager.LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View disclaimerView = AppUtils.inflate(context,
				R.layout.activity_disclaimer);

		webView = (WebView) disclaimerView.findViewById(R.id.web_view);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// The android_asset URL scheme reads index.html from the app's assets folder.
		webView.loadUrl("file:///android_asset/index.html");

		// Page events go to DisclaimerWebViewClient, which is given this activity.
		webView.setWebViewClient(new DisclaimerWebViewClient(this));

		backLayout = (RelativeLayout) disclaimerView
				.findViewById(R.id.disclaimer_back_layout);
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		return disclaimerView;
	}

	/**
	 * @描述 是否显示标题
	 */
	@Override
	protected boolean showTitleBar() {
		return true;
	}
}
