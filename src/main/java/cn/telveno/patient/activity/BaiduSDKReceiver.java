/*
 * Turns the two SDK broadcasts that BaiduMapActivity registers for into short toasts, one for a
 * key check failure and one for a network error.
 */
package cn.telveno.patient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.telveno.patient.R;

/**
 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
 */
public class BaiduSDKReceiver extends BroadcastReceiver {
	final BaiduMapActivity activity;
	public BaiduSDKReceiver(BaiduMapActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
        String s = intent.getAction();
        String s1 = activity.getResources().getString(R.string.network_error);
        
        // These action strings must match the ones added to the IntentFilter in
        // BaiduMapActivity.onCreate; any other action shows nothing.
        if (s.equals("permission check error")) {
        	String s_key = activity.getResources().getString(R.string.sdk_key_error);
            // The toasts use the static BaiduMapActivity.instance as their context, not the
            // activity held by this receiver.
            Toast.makeText(BaiduMapActivity.instance, s_key, Toast.LENGTH_SHORT).show();
        } else if (s.equals("network error")) {
        	Toast.makeText(BaiduMapActivity.instance, s1, Toast.LENGTH_SHORT).show();
        }
    }
    
}
