/*
 * Shows two tabs that swap one content frame between fragment 6 (left, MDT applications received)
 * and fragment 7 (right, my referrals), both from FragmentFactory. The "isJpush" and "isWhere"
 * Intent extras choose which fragment to show first, and push codes win over isWhere. Tab taps
 * restyle both tabs and replace the frame. A static instance and an alive flag let other classes
 * reach the screen and check whether it has been destroyed.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.fragment.FragmentFactory;

/**
 * 我的申请界面
 *
 */
public class MyApplyActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout backLayout;

    private TextView leftTab, rightTab;

    /**
     * Set in onCreate and never cleared, so it can point to a destroyed screen; use isAlive before
     * using it.
     */
    private static MyApplyActivity instance; //当前实例

    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;

    /**
     * True from onCreate until onDestroy.
     */
    private boolean alive;

    /**
     * Each stays null if the Intent lacks the extra, and TextUtils.isEmpty treats that as empty.
     */
    private String jpushFlag, whereFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断是在哪个界面被调用
        Intent intent = getIntent();
        // When there is no Intent, both flags stay null and the default branch loads fragment 6.
        if (intent != null) {
            jpushFlag = intent.getStringExtra("isJpush"); //是否是推送界面过来的
            whereFlag = intent.getStringExtra("isWhere");
        }

        instance = this;
        alive = true;

        //初始化
        initViews();
        initData();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        setContentView(R.layout.activity_my_apply);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        leftTab = (TextView) findViewById(R.id.text_left);
        rightTab = (TextView) findViewById(R.id.text_right);

        //设置监听
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        //创建FragmentManager
        fragmentManager = getSupportFragmentManager();
        //判断直接打开时显示服务
        if (TextUtils.isEmpty(jpushFlag)) {
            if (TextUtils.isEmpty(whereFlag)) {
                //开启事务，只有开启事务，才能执行添加。删除等操作 开启事务后返回值事务对象
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_framelayout, FragmentFactory.getFragment(6)); //加载mdt收到的申请
                // commitAllowingStateLoss does not throw if the activity state was already saved,
                // but the change can be lost on restore.
                transaction.commitAllowingStateLoss();
            } else if (TextUtils.equals("1", whereFlag)) {
                //显示mdt收到的申请
                leftTab.setBackgroundResource(R.drawable.change_tab_actived);
                leftTab.setTextColor(getResources().getColor(R.color.mineblueactived));
                rightTab.setBackgroundResource(R.drawable.change_tab_default);
                rightTab.setTextColor(getResources().getColor(R.color.mbluecolor));

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_framelayout, FragmentFactory.getFragment(6)); //加载mdt收到的申请
                transaction.commitAllowingStateLoss();

            } else if (TextUtils.equals("2", whereFlag)) {
                //显示我的转诊
                leftTab.setBackgroundResource(R.drawable.change_tab_default);
                leftTab.setTextColor(getResources().getColor(R.color.mbluecolor));
                rightTab.setBackgroundResource(R.drawable.change_tab_actived);
                rightTab.setTextColor(getResources().getColor(R.color.mineblueactived));

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_framelayout, FragmentFactory.getFragment(7)); //加载我的转诊
                transaction.commitAllowingStateLoss();
            }
        } else {
            //判断是否是转诊的推送打开
            if (TextUtils.equals("101", jpushFlag) || TextUtils.equals("102", jpushFlag) || TextUtils.equals("103", jpushFlag)) {
                leftTab.setBackgroundResource(R.drawable.change_tab_default);
                leftTab.setTextColor(getResources().getColor(R.color.mbluecolor));
                rightTab.setBackgroundResource(R.drawable.change_tab_actived);
                rightTab.setTextColor(getResources().getColor(R.color.mineblueactived));

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_framelayout, FragmentFactory.getFragment(7)); //加载我的转诊
                transaction.commitAllowingStateLoss();
            }
            //判断是否是mdt收到的申请的推送打开
            if (TextUtils.equals("401", jpushFlag) || TextUtils.equals("402", jpushFlag)) {
                leftTab.setBackgroundResource(R.drawable.change_tab_actived);
                leftTab.setTextColor(getResources().getColor(R.color.mineblueactived));
                rightTab.setBackgroundResource(R.drawable.change_tab_default);
                rightTab.setTextColor(getResources().getColor(R.color.mbluecolor));

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_framelayout, FragmentFactory.getFragment(6)); //加载mdt收到的申请
                transaction.commitAllowingStateLoss();
            }
        }

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // A transaction is started for every click. For the back button it is never committed, so
        // nothing changes.
        transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.back_layout: //返回上一个页面
                this.finish();
                break;
            case R.id.text_left:
                //设置左边tab的属性
                leftTab.setBackgroundResource(R.drawable.change_tab_actived);
                leftTab.setTextColor(getResources().getColor(R.color.mineblueactived));
                rightTab.setBackgroundResource(R.drawable.change_tab_default);
                rightTab.setTextColor(getResources().getColor(R.color.mbluecolor));
                //加载fragment
                BaseFragment fragment_left = FragmentFactory.getFragment(6);
                transaction.replace(R.id.content_framelayout, fragment_left);
                transaction.commitAllowingStateLoss();
                break;
            case R.id.text_right:
                //设置右边tab的属性
                leftTab.setBackgroundResource(R.drawable.change_tab_default);
                leftTab.setTextColor(getResources().getColor(R.color.mbluecolor));
                rightTab.setBackgroundResource(R.drawable.change_tab_actived);
                rightTab.setTextColor(getResources().getColor(R.color.mineblueactived));
                //加载fragment
                BaseFragment fragment_right = FragmentFactory.getFragment(7);
                transaction.replace(R.id.content_framelayout, fragment_right);
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    /**
     * 当前实例
     */
    public static MyApplyActivity getInstance() {
        // Returns the last instance created, which may already be destroyed.
        return instance;
    }

    /**
     * 判断界面是否未被销毁
     */
    public boolean isAlive() {
        return alive;
    }
}
