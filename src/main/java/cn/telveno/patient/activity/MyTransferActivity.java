/*
 * Shows the patient's referral records in a pull-to-refresh list loaded page by page. onCreate
 * sets the layout, then initViews finds the views and makes the list, and initAdapter links the
 * list to the adapter. The first request asks for page 1 with 15 rows. loadPage turns the page
 * text into a number and requestPage posts it. MyTransferCallback gets the reply and the isDown
 * flag. A static instance and an alive flag let outside classes reach the screen and check whether
 * it is alive.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyServeInfoAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.MyServeInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyListViewPullDownAndUp;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class MyTransferActivity extends Activity {
    /**
     * Set in onCreate and not cleared in onDestroy; use isAlive before using it.
     */
    private static MyTransferActivity instance;
    MyListViewPullDownAndUp listView;
    MyServeInfoAdapter adapter;

    LoadingDialog loadingDialog;

    RelativeLayout emptyLayout;

    private ImageView backButton;

    List<MyServeInfo> transferList;

    private boolean alive;

    /**
     * Starts at 1, and the first request sends this value.
     */
    int page = 1;

    boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since findViewById searches it.
        setContentView(R.layout.activity_my_transfer);
        instance = this;
        alive = true;
        //初始化布局
        initViews();
        // Must run after initViews, which sets listView and makes transferList for the adapter.
        initAdapter();
        loadPage(page + "", "15", false);
    }

    //初始化适配器
    private void initAdapter() {
        // The adapter gets the same transferList object this activity holds.
        adapter = new MyServeInfoAdapter(this, transferList, "2");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TransferItemClickListener(this));
    }

    private void initViews() {
        transferList = new ArrayList<>();
        loadingDialog = new LoadingDialog(this);
        backButton = (ImageView) findViewById(R.id.back_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        //默认显示空布局
        emptyLayout.setVisibility(View.VISIBLE);

        listView = (MyListViewPullDownAndUp) findViewById(R.id.transfer_list_view);
        listView.setRefreshListener(new MyTransferPagingListener(this));

        //设置监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 按页码、每页条数请求，isDown 为 true 时替换列表
    void loadPage(String page, String num, boolean isDown) {
        // The page text must be a number; for example "2" becomes 2. Non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        requestPage(Integer.parseInt(page), num, isDown);
    }

    /**
     * 根据page查询对应的转诊信息
     */
    private void requestPage(int pageNum, String num, final boolean isDown) {
        loadingDialog.show();
        HttpUtils util = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        // The page number is turned back into text for the body; pageSize is sent as given.
        params.addBodyParameter("curPage", pageNum + "");
        params.addBodyParameter("pageSize", num);

        // The request runs in the background. MyTransferCallback gets this activity and isDown to
        // apply the reply.
        util.send(HttpMethod.POST, ApiUrls.referralPatientListUrl, params, new MyTransferCallback(this, isDown));
    }

    /**
     * 获取当前界面的实例
     */
    public static MyTransferActivity getInstance() {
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
