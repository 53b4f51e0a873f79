package cn.telveno.patient.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 首页
 */
public class HomeActivity extends FragmentActivity {

	private static HomeActivity instance;

	public static HomeActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
