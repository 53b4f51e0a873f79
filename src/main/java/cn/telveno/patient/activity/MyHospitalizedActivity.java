/*
 * Shows the user's hospital stays in a pull-to-refresh list loaded page by page from the server.
 * onCreate builds the list, attaches the item-click and paging listeners, and requests page 1 with
 * 15 rows. loadData posts the page number and size with the auth values and hands the reply and
 * the isDown flag to MyHospitalizedCallback. A static instance and an alive flag let outside
 * classes reach the screen and check whether it is still alive.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.HospitalListAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.HospitalManagementInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyListViewPullDownAndUp;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的住院界面
 */
public class MyHospitalizedActivity extends Activity {
    /**
     * Set in onCreate and kept after onDestroy; use isAlive to check it.
     */
    private static MyHospitalizedActivity instance;

    MyListViewPullDownAndUp listView;

    private RelativeLayout backLayout; //返回按钮

    List<HospitalManagementInfo> dataList;

    List<HospitalManagementInfo> hospitalList;

    HospitalListAdapter adapter;

    LoadingDialog loadingDialog;

    private boolean alive;

    /**
     * Starts at 1, and the first request sends this value.
     */
    int page = 1;

    boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        alive = true;

        hospitalList = new ArrayList<>();

        //加载布局
        setContentView(R.layout.activity_my_hospitalized);

        //绑定listview
        listView = (MyListViewPullDownAndUp) findViewById(R.id.hospitalized_list_view);
        listView.setOnItemClickListener(new HospitalItemClickListener(this));
        listView.setRefreshListener(new HospitalizedPagingListener(this));
        // Must be created before loadData, because loadData shows it at once.
        loadingDialog = new LoadingDialog(this);
        // The first load asks for page 1 with 15 rows and passes isDown as false.
        loadData(page + "", "15", false);

        //设置返回按钮的监听
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 通过url从网络加载数据
     */
    final void loadData(String url, String page, final boolean isDown) {
        loadingDialog.show();
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        // The first parameter, "url", is sent as curPage, and the second, "page", as pageSize. So
        // loadData("1", "15", false) asks for page 1 with 15 rows.
        params.addBodyParameter("curPage", url);
        params.addBodyParameter("pageSize", page);

        // HttpUtils.send runs in the background. The callback gets this activity and isDown to
        // deal with the reply.
        util.send(HttpMethod.POST, ApiUrls.admissionPatientUrl, params, new MyHospitalizedCallback(this, isDown));
    }

    /**
     * 获取界面的实例
     */
    public static MyHospitalizedActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    /**
     * 界面是否未被销毁
     */
    public boolean isAlive() {
        return alive;
    }
}
