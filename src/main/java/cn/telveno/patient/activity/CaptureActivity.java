/*
 * Runs a camera preview behind a scanning frame and turns decoded text into an add-friend POST
 * request. Camera setup starts from surfaceCreated or from onResume, depending on whether the
 * preview surface already exists. Both paths meet in initCamera2, which opens the driver, builds
 * the CaptureActivityHandler and maps the on-screen frame into camera coordinates. onPause stops
 * the handler and closes the driver, and each resume creates a new CameraManager and clears the
 * handler. handleDecode takes a decoded Result. Unreadable codes and a restart of the activity
 * both show a dialog whose retry restarts preview and whose cancel finishes the activity.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.AddFriendDetail;
import cn.telveno.patient.manager.BeepManager;
import cn.telveno.patient.manager.CameraManager;
import cn.telveno.patient.manager.CaptureActivityHandler;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.manager.InactivityTimer;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.google.zxing.Result;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;

/**
 * This activity opens the camera and scans QR codes. The id read from a
 * scanned code is used to request adding a friend.
 */
public final class CaptureActivity extends Activity implements
		SurfaceHolder.Callback {

	private static final String logTag = CaptureActivity.class.getSimpleName();

	/**
	 * Null until initCamera2 succeeds and again after onPause, so getHandler and restartPreview
	 * must allow for null.
	 */
	private CaptureActivityHandler captureHandler;
	/**
	 * Scanning frame in camera preview pixels, set by calculateFramingRect after the driver opens;
	 * getFramingRect returns null before that or if camera setup failed.
	 */
	private Rect framingRect = null;
	/**
	 * True while the preview surface exists; onResume reads it to decide whether to open the
	 * camera at once or wait for surfaceCreated.
	 */
	private boolean hasSurface = false;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	private SurfaceView surfaceView = null;
	private RelativeLayout containerLayout;
	private RelativeLayout frameLayout;
	// 扫描线
	private ImageView scanLine;

	/**
	 * Read from the "ruyuan" intent extra, 2000 when the extra is absent.
	 */
	private int ruyuanValue;

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Replaced with a new instance on every onResume; package-visible so FlashToggleListener can
	 * call flashHandler on it.
	 */
	CameraManager cameraManager;
	LoadingDialog loadingDialog;

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity activity;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		activity = this;
		ruyuanValue = getIntent().getIntExtra("ruyuan", 2000);
		// Keeps the display on while this window is shown, so the preview does not go dark while
		// the user lines up a code.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);

		surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
		frameLayout = (RelativeLayout) findViewById(R.id.capture_frame);
		scanLine = (ImageView) findViewById(R.id.scan_line_icon);
		backButton = (ImageView) findViewById(R.id.capture_back_btn);
		flashButton = (ImageView) findViewById(R.id.flash_icon);

		closeLayout = (RelativeLayout) findViewById(R.id.capture_top_mask_close_btn);

		flashLabel = (TextView) findViewById(R.id.flash_label);

		closeLayout.setOnClickListener(new CloseClickListener(this));

		flashButton.setOnClickListener(new FlashToggleListener(this));

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		// Slides the scan line down by 0.9 of its parent's height and starts again from the top on
		// each cycle.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);// 动画持续时间4.5秒
		animation.setRepeatCount(-1);// 无限重复
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	private ImageView backButton;
	ImageView flashButton;
	TextView flashLabel;
	private RelativeLayout closeLayout;

	@Override
	protected void onResume() {
		super.onResume();
		// The previous manager's driver was closed in onPause, so a fresh one is made before
		// either setup path runs.
		cameraManager = new CameraManager(getApplication());
		captureHandler = null;

		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera2(surfaceView.getHolder());
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceView.getHolder().addCallback(this);
		}

		inactivityTimer.onResume();

	}

	@Override
	protected void onRestart() {
		// Returning to this activity after it was stopped shows the message dialog, so the user
		// either retries the scan or closes the scanner.
		showMessageDialog("是否继续添加好友");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		// The handler is stopped and dropped before the camera driver is closed; while it is null,
		// restartPreview does nothing until initCamera2 runs again.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// When no surface exists, the pending callback is removed; with a live surface it stays
		// registered, so surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here; initCamera2 then throws IllegalStateException, which
		// its try block does not catch because the check comes before it.
		if (holder == null) {
			Log.e(logTag,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Prevents a second surfaceCreated from running setup again while the flag is already set.
		if (!hasSurface) {
			hasSurface = true;
			initCamera2(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register the callback and wait, instead of
		// opening the camera on a destroyed surface.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * A valid barcode has been found, so give an indication of success and
	 * request adding the scanned user as a friend.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param bundle
	 *            The extras
	 */
	public void handleDecode(Result rawResult,
			Bundle bundle) {
		// Feedback is given before the text is checked, so even an unusable code beeps and
		// vibrates.
		inactivityTimer.onActivity();

		beepManager.playBeepSoundAndVibrate();

		String text = rawResult.getText();
		// Empty text and text without "=" both show the unrecognised-code dialog and send nothing.
		if (text == null || "".equals(text)) {
			showMessageDialog("二维码无法识别");
		} else {
			if (!text.contains("=")) {
				showMessageDialog("二维码无法识别");
			} else {
				// The id is everything after the first "=": "uid=42" gives "42", "a=b=c" gives
				// "b=c", and "uid=" gives an empty id that is still sent.
				String mdtid = text.substring(text.indexOf("=") + 1);

				requestAddFriend(mdtid);
			}
		}

	}

	/**
	 * Posts the scanned id to ApiUrls.commGetUserUrl; the reply goes to CaptureDetailListener
	 * along with the id.
	 */
	private void requestAddFriend(final String mdtid) {
		// The loading dialog is shown only after the credential checks, so a missing openId or
		// accessToken returns with no dialog open.
		loadingDialog = new LoadingDialog(this);
		// 设置添加好友
		RequestParams params = new RequestParams();
		// openId is checked first, so when both credentials are missing only its toast appears.
		String access_token = AppUtils.getString("accessToken");
		String open_id = AppUtils.getString("openId");

		if (TextUtils.isEmpty(open_id)) {
			AppUtils.showToast(this, "openid为空");
			return;
		}
		if (TextUtils.isEmpty(access_token)) {
			AppUtils.showToast(this, "accessToken为空");
			return;
		}
		loadingDialog.show();

		// Credentials travel in the query string, while the scanned id goes in the POST body as
		// "mdtid".
		params.addQueryStringParameter("accessToken", access_token);
		params.addQueryStringParameter("openId", open_id);
		params.addBodyParameter("mdtid", mdtid);

		HttpManager.requestData(HttpMethod.POST, ApiUrls.commGetUserUrl,
				params, AddFriendDetail.class,
		new CaptureDetailListener(this, mdtid));
	}

	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// An open manager means setup already ran for this resume, so a late surface callback
		// returns without opening the camera twice.
		if (cameraManager.isOpen()) {
			Log.w(logTag,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, cameraManager,
						768);
			}

			// Runs after openDriver because it reads the camera resolution from the manager.
			calculateFramingRect();
		} catch (IOException e) {
			Log.w(logTag, e);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.w(logTag, "Unexpected error initializing camera", e);
			showCameraErrorDialog();
		}
	}

	/**
	 * Confirming finishes the activity; cancelling is passed to CaptureCancelListener.
	 */
	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.common_app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("确定", new CameraErrorConfirmListener(this));
		builder.setOnCancelListener(new CaptureCancelListener(this));
		builder.show();
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	/**
	 * Horizontal view values scale by the camera resolution's y and vertical ones by its x, so the
	 * axes are swapped. Example: container 720x1280, camera 1920x1080, frame at left 180 and top
	 * 320 (after the status bar), size 360x360. That gives left 180*1080/720=270, width 540, top
	 * 320*1920/1280=480 and height 540, so Rect(270,480,810,1020).
	 */
	private void calculateFramingRect() {
		Point cameraRes = cameraManager.getCameraResolution();
		int cameraResY = cameraRes.y;
		int cameraResX = cameraRes.x;

		int[] location = new int[2];
		// Coordinates are relative to the window, so they still include the status bar height that
		// is removed next.
		frameLayout.getLocationInWindow(location);

		int left = location[0];
		int top = location[1];

		int statusBarHeight = getStatusBarHeight();
		top = top - statusBarHeight;

		int width = frameLayout.getWidth();
		int height = frameLayout.getHeight();

		int containerWidth = containerLayout.getWidth();
		int containerHeight = containerLayout.getHeight();

		// Integer division truncates. A container not yet laid out has width or height 0, which
		// throws ArithmeticException and lands in initCamera2's RuntimeException handler.
		int rectLeft = left * cameraResY / containerWidth;
		int rectWidth = width * cameraResY / containerWidth;
		int rectTop = top * cameraResX / containerHeight;
		int rectHeight = height * cameraResX / containerHeight;
		framingRect = new Rect(rectLeft, rectTop, rectLeft + rectWidth,
				rectTop + rectHeight);
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return 状态栏高度，失败时为0
	 */
	private int getStatusBarHeight() {
		// Finds the status_bar_height resource id on the hidden com.android.internal.R$dimen class
		// by reflection, then converts it to pixels.
		Class<?> dimenClass = null;
		Object dimenInstance = null;
		java.lang.reflect.Field field = null;
		int resourceId = 0;
		int statusBarHeight = 0;
		try {
			dimenClass = Class.forName("com.android.internal.R$dimen");
			dimenInstance = dimenClass.newInstance();
			field = dimenClass.getField("status_bar_height");
			resourceId = Integer.parseInt(field.get(dimenInstance).toString());
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Does nothing when no handler exists, such as after onPause or a failed camera setup.
	 */
	public void restartPreview() {
		if (captureHandler != null) {
			captureHandler.restartPreviewAndDecode();
		}
	}

	/**
	 * 提示对话框
	 * 
	 * @param msg
	 */
	final void showMessageDialog(String msg) {
		// Used by both scan prompts: retry restarts preview and decoding, and cancel finishes the
		// activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("重试", new RetryScanListener(this));
		builder.setNegativeButton("取消", new CancelScanListener(this));
		builder.show();
	}

	static class CloseClickListener implements View.OnClickListener {

		final CaptureActivity activity;

		CloseClickListener(CaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class FlashToggleListener implements View.OnClickListener {

		final CaptureActivity activity;

		FlashToggleListener(CaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The label text stands for the flash state; a label matching neither string leaves
			// label and icon unchanged, but flashHandler is still called.
			if (TextUtils.equals("开灯", activity.flashLabel.getText())) {
				activity.flashLabel.setText("关灯");
				activity.flashButton.setBackgroundResource(R.drawable.icon_flash_on_1);
			} else if (TextUtils.equals("关灯", activity.flashLabel.getText()))  {
				activity.flashLabel.setText("开灯");
				activity.flashButton.setBackgroundResource(R.drawable.icon_flash_off_1);
			}

			activity.cameraManager.flashHandler();
		}
	}

	static class CameraErrorConfirmListener implements android.content.DialogInterface.OnClickListener {

		final CaptureActivity activity;

		CameraErrorConfirmListener(CaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}

	/**
	 * <li>提示对话框的重试按钮</li>
	 */
	static class RetryScanListener implements android.content.DialogInterface.OnClickListener {

		final CaptureActivity activity;

		RetryScanListener(CaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.restartPreview();
		}
	}

	static class CancelScanListener implements android.content.DialogInterface.OnClickListener {

		final CaptureActivity activity;

		CancelScanListener(CaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}
}
