/*
 * Gives every screen a load-then-show flow. onCreate wraps the subclass's loadData and createView
 * in a LoadingViewPager, makes that pager the content view and starts it with show, so subclasses
 * never call setContentView themselves.
 */
package cn.telveno.patient.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.telveno.patient.view.LoadingViewPager;

/**
 * 页面基类：onCreate 里先 loadData()，成功后把 createView() 建出的视图显示出来；
 * 加载失败或无数据时显示对应的状态页。
 */
public abstract class BaseActivity extends Activity {

	/** 当前页面本身，供子类和它们的回调使用 */
	public Context context;

	private LoadingViewPager loadingViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set first, so loadData and createView, called through the pager, can already
		// use it.
		context = this;
		// 页面的标题栏在自己的布局里，窗口不再显示系统标题栏
		if (showTitleBar()) {
			// The window feature must be requested before setContentView below, or Android throws
			// an exception.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		loadingViewPager = new LoadingViewPager(this) {
			@Override
			protected LoadData load() {
				return BaseActivity.this.loadData();
			}

			@Override
			protected View createSuccessView() {
				return BaseActivity.this.createView();
			}
		};
		setContentView(loadingViewPager);
		loadingViewPager.show();
	}

	/** 加载页面数据（主线程，在 createView 之前），返回加载结果 */
	protected abstract LoadingViewPager.LoadData loadData();

	/** 建立加载成功后显示的页面视图 */
	protected abstract View createView();

	/** 页面布局是否自带标题栏（是则不显示窗口的系统标题栏） */
	protected abstract boolean showTitleBar();
}
