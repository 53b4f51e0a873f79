package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyServeInfoAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.MyServeInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyListViewPullDownAndUp;
import cn.telveno.patient.view.PullRefreshListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class MyTransferActivity extends Activity {
    /**
     * Holds the latest created instance and is kept after destroy; callers check isAlive.
     */
    private static MyTransferActivity instance;
    MyListViewPullDownAndUp listView;
    MyServeInfoAdapter adapter;

    LoadingDialog loadingDialog;

    private RelativeLayout emptyLayout;

    private ImageView backButton;

    List<MyServeInfo> transferList;

    private boolean alive;

    int page = 1;

    boolean loadingMore = false;

    private List<MyServeInfo> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transfer);
        instance = this;
        alive = true;
        //初始化布局
        initViews();
        // initViews already starts the first request and binds the click listener before the
        // adapter exists; initAdapter binds the listener again.
        initAdapter();
    }

    //初始化适配器
    private void initAdapter() {
        // The adapter and the paging logic share this list, so rows must be added to it in place
        // for both to stay in step.
        dataList = new ArrayList<>();
        adapter = new MyServeInfoAdapter(this, dataList, "2");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void initViews() {
        transferList = new ArrayList<>();
        loadingDialog = new LoadingDialog(this);
        backButton = (ImageView) findViewById(R.id.back_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        //默认显示空布局
        emptyLayout.setVisibility(View.VISIBLE);

        listView = (MyListViewPullDownAndUp) findViewById(R.id.transfer_list_view);
        listView.setRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);

        //设置监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadPage(page + "", "15", false);
    }

    // 始终按当前页码、每页15条且不刷新的方式请求
    private void loadPage(String page, String num, boolean isDown) {
        // Every argument is ignored: the field page is always used with size 15 and isDown false,
        // so refreshes reach the callback as plain loads.
        requestPage(this.page, "15", false);
    }

    /**
     * 根据page查询对应的转诊信息
     */
    private void requestPage(int pageNum, String num, final boolean isDown) {
        loadingDialog.show();
        HttpUtils util = new HttpUtils();

        RequestParams params = new RequestParams();
        params.a("accesstoken", AppUtils.getString("accessToken"));
        params.a("openId", AppUtils.getString("openId"));
        params.b("curPage", pageNum + "");
        params.b("pageSize", num);

        util.send(HttpMethod.POST, ApiUrls.referralPatientListUrl, params, new MyTransferCallback(this, isDown));
    }

    private PullRefreshListener refreshListener = new PullRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            loadingMore = false;
            // Because loadPage drops isDown, this refresh is sent just like the first load.
            loadPage(page + "", "15", true);
        }

        @Override
        public void onLoadMore() {
            if (dataList.size() > 0) {
                if (!loadingMore) {
                    // The total is read from the first row; paging ends only when the list size
                    // equals it exactly.
                    int totalNum = Integer.parseInt(dataList.get(0).total); //取出病人总数
                    if (dataList.size() == totalNum) {
                        listView.loadedAllData();
                    } else {
                        loadingMore = true;
                        page++;
                        loadPage(page + "", "15", true);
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
                MyServeInfo info = dataList.get(position - 1);

                Intent i = new Intent(MyTransferActivity.this, ServeRecordActivity.class);
                i.putExtra("id", info.id);
                i.putExtra("type", "service");
                i.putExtra("order", info);
                startActivity(i);
            }
        }
    };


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
