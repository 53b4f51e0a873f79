/*
 * Shows a Baidu map in one of two modes chosen by the launching Intent. Without a latitude it
 * tracks the device and lets the user send back the current fix; otherwise it drops a marker on
 * the given coordinates. In pick mode onCreate sets up a LocationClient and a progress dialog, but
 * the client only starts in onResume and stops in onPause and onDestroy. sendLocation reads the
 * static lastLocation and returns its latitude, longitude and address to the caller. A
 * BaiduSDKReceiver registered in onCreate and unregistered in onDestroy reports key and network
 * errors.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.telveno.patient.R;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 百度地图界面
 */
public class BaiduMapActivity extends Activity  {

	// 地图
	static MapView mapView = null;// 地图
	LocationClient locationClient;// 定位

	// 位置信息
	static BDLocation lastLocation = null;// 上一个定位点
	/**
	 * Static reference to the most recently created activity, used by BaiduSDKReceiver for its
	 * toasts; set in onCreate and not cleared here.
	 */
	public static BaiduMapActivity instance = null;

	FrameLayout mapContainer = null;// 地图容器
	BaiduMap baiduMap;// 百度地图相关
	private MyLocationConfiguration.LocationMode locationMode;

	/**
	 * Listener bound to this activity; it is registered on the LocationClient only in pick mode.
	 */
	public LocationListener locationListener = new LocationListener(this);
	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	private BaiduSDKReceiver sdkReceiver;

	// 其他
	public MapListener mapListener = null;

	// 位置提示相关
	ProgressDialog progressDialog;

	// 地图上的按钮
	Button locateButton = null;

	EditText searchEdit = null;

	int state = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.activity_baidu_map);
		mapView = (MapView)findViewById(R.id.bmapView);
		locateButton = (Button)findViewById(R.id.locate_btn);

		Intent intent = getIntent();
		// A missing latitude extra defaults to 0, so both no extra and an explicit latitude of 0.0
		// select pick mode.
		double __lat = intent.getDoubleExtra("latitude", 0);
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap = mapView.getMap();
		// Starting zoom is 15; view mode later animates to 17 around the marker.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
		baiduMap.setMapStatus(u);

		enableLongClick();

		if (__lat == 0) {// 选择位置
			MyLocationConfiguration configuration = new MyLocationConfiguration(locationMode, true, null);
			baiduMap.setMyLocationConfigeration(configuration);

			initLocationClient();

		} else {// 查看位置
			// Longitude and address are read only in view mode; a missing longitude becomes 0.
			double __lng2 = intent.getDoubleExtra("longitude", 0);
			String address = intent.getStringExtra("address");
			showLocation(__lat, __lng2, address);

		}

		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new BaiduSDKReceiver(this);
		registerReceiver(sdkReceiver, iFilter);

	}

	private void showLocation(double __lat, double __lng2, String address) {

		locateButton.setVisibility(View.GONE);// 隐藏掉定位按钮

		// 添加一个坐标点显示为Icon
		LatLng cenpt = new LatLng(__lat, __lng2);

		// 将坐标转换成百度坐标
		CoordinateConverter converter = new CoordinateConverter();
		// The given point is treated as COMMON coordinates and converted before use, so the marker
		// and the camera both use the converted point.
		converter.coord(cenpt);
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng desLatLng = converter.convert();

		OverlayOptions ooCircle = new MarkerOptions().position(desLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)).zIndex(4).draggable(true);
		baiduMap.addOverlay(ooCircle);

		// 设置地图中心点以及缩放级别
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 17);
		baiduMap.animateMapStatus(u);

	}

	/*
	 * 定位
	 */
	private void initLocationClient() {
		String msg = getResources().getString(R.string.location_start);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		progressDialog.setOnCancelListener(new LocationCancelListener(this));
		progressDialog.show();

		// 定位初始化
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		// While the client runs, it requests a location every 30000 ms, that is every 30 seconds.
		option.setScanSpan(30000);
		// 需要地址信息
		option.setAddrType("all");
		// The client is configured but not started here; onResume, which follows onCreate, calls
		// start.
		locationClient.setLocOption(option);

	}

	@Override
	protected void onPause() {
		mapView.onPause();

		// locationClient exists only in pick mode, so this null check and the ones below keep view
		// mode from touching it.
		if (locationClient != null) {
			locationClient.stop(); // 停止定位
		}

		super.onPause();

		// Clearing lastLocation on every pause means sendLocation needs a fresh fix after
		// resuming; until then lastLocation is null and sendLocation does nothing.
		lastLocation = null;
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (locationClient != null) {
			locationClient.start(); // 重新开始定位
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop(); // 停止定位
		}
		mapView.onDestroy();

		// Pairs with the registerReceiver call in onCreate, which runs in both modes.
		this.unregisterReceiver(sdkReceiver);

		super.onDestroy();
	}

	private void enableLongClick() {
		mapView.setLongClickable(true);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 返回并传递位置数据
	 * 
	 * @param v
	 */
	public void sendLocation(View v) {
		if (lastLocation == null) {
			return;
		}
		// The result reuses the launching Intent, so its original extras travel back along with
		// the new latitude, longitude and address.
		Intent intent = getIntent();
		intent.putExtra("latitude", lastLocation.getLatitude());
		intent.putExtra("longitude", lastLocation.getLongitude());
		intent.putExtra("address", lastLocation.getAddrStr());

		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

}
