package cn.telveno.patient.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 首页
 */
public class HomeActivity extends FragmentActivity {
}
