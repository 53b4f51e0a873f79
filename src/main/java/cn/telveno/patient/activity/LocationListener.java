/*
 * Receives location fixes for BaiduMapActivity. Each new fix closes the progress dialog and is
 * stored in the static lastLocation. It is then converted from common coordinates to the map's
 * coordinates and drawn as the only marker, and the camera moves to it at zoom 17.
 */
package cn.telveno.patient.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import cn.telveno.patient.R;

/**
 * The map screen's place finder: keeps the newest place as the one to send, and marks it on the
 * map in the map's own coordinates.
 */
public class LocationListener implements BDLocationListener {
	final BaiduMapActivity activity;

	LocationListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// The dialog is closed on every non-null fix, even a repeated one.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// The same place again needs no redraw.
		if (BaiduMapActivity.lastLocation != null
				&& BaiduMapActivity.lastLocation.getLatitude() == location.getLatitude()
				&& BaiduMapActivity.lastLocation.getLongitude() == location.getLongitude()) {
			return;
		}
		// lastLocation is static, so it is shared by every map screen and stays set after this one
		// closes.
		BaiduMapActivity.lastLocation = location;
		// Clearing first removes the previous marker, so only the newest position is shown.
		activity.baiduMap.clear();
		CoordinateConverter converter = new CoordinateConverter();
		converter.coord(new LatLng(location.getLatitude(), location.getLongitude()));
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng point = converter.convert();
		activity.baiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(4).draggable(true));
		activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17.0f));
	}
}
