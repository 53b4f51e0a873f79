/*
 * Receives distance notifications from the Baidu location SDK and ignores them, because onNotify
 * has an empty body.
 */
package cn.telveno.patient.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class MapListener extends BDNotifyListener {
	@Override
	public void onNotify(BDLocation mlocation, float distance) {
	}
}
