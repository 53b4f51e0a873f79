/*
 * Entry screen for an admission request, offering two routes: scanning through CaptureActivity or
 * filling in the form by hand in HandApplyHosiActivity. onCreate binds the layout and then
 * registers this activity as the click listener for the back, capture and manual-entry rows, and
 * onClick dispatches on the view id. Both routes use plain startActivity, so no result ever comes
 * back to this screen.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;

/*
 * 入院申请page 入口选择,拍照 or 手动输入
 * */
public class EnterHosiApplyActivity extends Activity implements
		OnClickListener {

	private TextView titleView;
	private RelativeLayout backLayout;
	private RelativeLayout captureLayout;
	private RelativeLayout handApplyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initListeners uses the views it looks up.
		initViews();
		initListeners();
	}

	/*
	 * 初始化views
	 */
	private void initViews() {
		setContentView(R.layout.enter_hosi_apply_activity);
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("入院申请");
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		captureLayout = (RelativeLayout) findViewById(R.id.hositek_capture_layout);
		handApplyLayout = (RelativeLayout) findViewById(R.id.hosiapply_hand_apply);
	}

	/*
	 * 初始化监听
	 */
	private void initListeners() {
		backLayout.setOnClickListener(this);
		captureLayout.setOnClickListener(this);
		handApplyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		case R.id.hositek_capture_layout:
			Intent intent = new Intent(this, CaptureActivity.class);
			// 入院申请的标记
			intent.putExtra("ruyuan", 1000);
			startActivity(intent);
			break;

		case R.id.hosiapply_hand_apply:
			// 进入手动申请页面
			Intent intent2 = new Intent(this, HandApplyHosiActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

}
