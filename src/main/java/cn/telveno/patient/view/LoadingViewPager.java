/*
 * Stacks four full-size views in a FrameLayout and keeps exactly one of them visible for the
 * current state. show runs the subclass's load synchronously and maps its result to a state. On
 * the first success it builds the success view, then applies visibility again. The error view's
 * retry button calls show again.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面的状态视图：加载中、加载失败（可重试）、无数据、成功。
 * show() 调用 load() 取得结果，成功时用 createSuccessView() 建出内容视图。
 * load() 在调用 show() 的线程（主线程）上执行：页面的加载方法会建对话框、Handler 并弹出提示，
 * 这些只能在主线程上做；耗时的工作由它们自己放到 ThreadManager 或网络请求里。
 */
public abstract class LoadingViewPager extends FrameLayout {

	/** load() 的结果 */
	public enum LoadData {
		SUCCESS, ERROR, EMPTY
	}

	private static final int STATE_LOADING = 0;
	private static final int STATE_ERROR = 1;
	private static final int STATE_EMPTY = 2;
	private static final int STATE_SUCCESS = 3;

	/**
	 * Starts as loading, so the constructor's showPage shows the spinner until show is called.
	 */
	private int state = STATE_LOADING;

	private final View loadingView;
	private final View errorView;
	private final View emptyView;
	private View successView;

	public LoadingViewPager(Context context) {
		super(context);
		// Only the loading view gets a spinner, and only the error view gets a retry button.
		loadingView = createStateView(context, "正在加载...", true, false);
		errorView = createStateView(context, "加载失败", false, true);
		emptyView = createStateView(context, "暂无数据", false, false);
		addView(loadingView, matchParent());
		addView(errorView, matchParent());
		addView(emptyView, matchParent());
		showPage();
	}

	/** 加载数据，返回加载结果 */
	protected abstract LoadData load();

	/** 加载成功后显示的内容视图 */
	protected abstract View createSuccessView();

	/** 加载并显示结果对应的视图 */
	public void show() {
		state = STATE_LOADING;
		// Resets to loading first, so a retry hides the error view before load runs.
		showPage();
		LoadData result = load();
		if (result == LoadData.SUCCESS) {
			state = STATE_SUCCESS;
		} else if (result == LoadData.EMPTY) {
			state = STATE_EMPTY;
		} else {
			state = STATE_ERROR;
		}
		// The success view is built once and reused on later successes. If createSuccessView
		// returns null, the state is success with every view hidden.
		if (state == STATE_SUCCESS && successView == null) {
			successView = createSuccessView();
			if (successView != null) {
				// Added last, so it sits above the state views in the frame.
				addView(successView, matchParent());
			}
		}
		showPage();
	}

	private void showPage() {
		loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
		// Null until the first success.
		if (successView != null) {
			successView.setVisibility(state == STATE_SUCCESS ? View.VISIBLE : View.GONE);
		}
	}

	private View createStateView(Context context, String text, boolean spinner, boolean retry) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		if (spinner) {
			layout.addView(new ProgressBar(context));
		}
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setGravity(Gravity.CENTER);
		// 10 dp of padding around the text.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		layout.addView(textView);
		if (retry) {
			Button retryButton = new Button(context);
			retryButton.setText("重试");
			retryButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry runs the whole show cycle again.
					show();
				}
			});
			layout.addView(retryButton);
		}
		return layout;
	}

	private static LayoutParams matchParent() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
