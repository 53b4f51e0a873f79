/*
 * Builds in code a dialog with no title: a rounded, translucent dark panel holding a spinner above
 * a white text line, on a transparent window.
 */
package cn.telveno.patient.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框：一个转圈和一行提示文字，setTitle 改的是这行文字。
 */
public class LoadingDialog extends Dialog {

	private TextView titleView;

	public LoadingDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp: 20 dp is 40 pixels at density 2.
		int padding = (int) (20 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth((int) (120 * density));
		// 半透明黑色圆角背景
		GradientDrawable background = new GradientDrawable();
		// ARGB with alpha 0xCC out of 0xFF over black.
		background.setColor(0xCC000000);
		background.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(background);

		layout.addView(new ProgressBar(context));

		titleView = new TextView(context);
		titleView.setText("正在加载...");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0, (int) (10 * density), 0, 0);
		layout.addView(titleView);

		setContentView(layout);
		// Clears the window's own background, so only the rounded panel shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside the panel do not close the dialog.
		setCanceledOnTouchOutside(false);
	}

	/** 设置提示文字 */
	@Override
	public void setTitle(CharSequence title) {
		// titleView is assigned only in the constructor, so this check covers any call made before
		// that assignment.
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
