package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.HospitalListAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.HospitalManagementInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyListViewPullDownAndUp;
import cn.telveno.patient.view.PullRefreshListener;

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
     * Holds the latest created instance; it stays set after destroy, so isAlive must be checked
     * first.
     */
    private static MyHospitalizedActivity instance;

    MyListViewPullDownAndUp listView;

    private RelativeLayout backLayout; //返回按钮

    List<HospitalManagementInfo> dataList;

    List<HospitalManagementInfo> hospitalList;

    HospitalListAdapter adapter;

    LoadingDialog loadingDialog;

    private boolean alive;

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
        listView.setOnItemClickListener(itemClickListener);
        listView.setRefreshListener(refreshListener);
        loadingDialog = new LoadingDialog(this);
        // The request starts before backLayout is bound, so a fast response may arrive while the
        // back button has no listener yet.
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

    private PullRefreshListener refreshListener = new PullRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh goes back to page 1 and clears the loading-more guard so the next load-more
            // can start.
            page = 1;
            loadingMore = false;
            loadData(page + "", "15", true);
        }

        @Override
        public void onLoadMore() {
            // dataList is only assigned by code outside this class; before it is set this call
            // would throw.
            if (dataList.size() > 0) {
                if (!loadingMore) {
                    // The total count is taken from the first item, which assumes every row
                    // carries the same total.
                    int totalNum = Integer.parseInt(dataList.get(0).total); //取出病人总数
                    // Paging stops only on an exact size match; if the server total changes,
                    // paging may go past the last page.
                    if (dataList.size() == totalNum) {
                        listView.loadedAllData();
                    } else {
                        // The guard blocks more page requests until it is reset; here that only
                        // happens on refresh.
                        loadingMore = true;
                        page++;
                        loadData(page + "", "15", true);
                    }
                }

            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 如果是加载更多（下拉刷新或者加载更多）的消息，自然点击时position为0，因此不需要处理
            if (position >= 1) {
                HospitalManagementInfo info = dataList.get(position - 1);
                Intent i = new Intent(MyHospitalizedActivity.this, ServeRecordActivity.class);
                i.putExtra("id", info.id);
                i.putExtra("type", "hospitalized");
                i.putExtra("order", info);
                startActivity(i);
            }
        }
    };

    /**
     * 通过url从网络加载数据
     */
    final void loadData(String url, String page, final boolean isDown) {
        loadingDialog.show();
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.a("accesstoken", AppUtils.getString("accessToken"));
        params.a("openId", AppUtils.getString("openId"));
        // Despite their names, url carries the page number and page carries the page size.
        params.b("curPage", url);
        params.b("pageSize", page);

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
