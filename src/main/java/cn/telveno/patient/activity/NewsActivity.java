/*
 * Shows the general news list in pages of five from the newsListUrl endpoint. Pull-down refresh
 * restarts at page 1 and pull-up load-more fetches the next page, with the same loading and
 * allItems guards as the collection screen. Tapping an item opens NewDetailActivity under request
 * code 0xc8 and copies the returned collectStatus onto that item. When started with isBack true,
 * the system back key returns result 0xc8 to the caller; the on-screen back control returns 0xc8
 * in every case.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.NewsAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.NewsBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.OnLoadListener;
import cn.telveno.patient.view.OnRefreshListener;
import cn.telveno.patient.view.SwipeRefreshLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadListener {

    private RelativeLayout backLayout;
    private TextView titleView;

    SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;

    List<NewsBean.DataEntity> dataList;
    NewsAdapter adapter;

    boolean loading;
    private int pageIndex = 1;
    private int pageSize = 5;
    List<NewsBean.DataEntity> allItems;

    private NewsBean.DataEntity selectedItem;
    RelativeLayout emptyLayout;

    private TextView emptyText;
    /**
     * Set from the caller's "isBack" extra; it only changes what the system back key does.
     */
    private boolean isBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            isBack = intent.getBooleanExtra("isBack", false);
        }
        initViews();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.activity_patient_detail);
        titleView = (TextView)findViewById(R.id.title_text);
        backLayout = (RelativeLayout)findViewById(R.id.back_layout);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        listView = (ListView)findViewById(R.id.patient_list);

        emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);
        emptyText = (TextView)findViewById(R.id.empty_text);

        emptyText.setText("暂无相关咨询数据");
    }

    private void initData() {
        titleView.setText("抗癌最前线");
        dataList = new ArrayList<>();
        adapter = new NewsAdapter(dataList, this);
        listView.setAdapter(adapter);

        backLayout.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_purple, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        listView.setOnItemClickListener(this);

        loadNewsList(pageIndex+"", pageSize+"", false);
    }

    /**
     * The tokens go in the query string and the paging values in the POST body. The refresh flag
     * and this activity are passed to NewsListCallback.
     */
    private void loadNewsList(String pageIndex, String pageSize, final boolean refresh){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("curPage", pageIndex+"");
        params.addBodyParameter("pageSize", pageSize+"");
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.newsListUrl, params, NewsBean.class, new NewsListCallback(this, refresh));

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                // Result 0xc8 tells a caller waiting on request code 0xc9 to reload its own list.
                setResult(0xc8);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewDetailActivity.class);
        selectedItem = dataList.get(position);
        intent.putExtra("data", selectedItem);
        startActivityForResult(intent, 0xc8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled detail screen changes nothing.
        if(resultCode == 0){
            return;
        }
        if(requestCode == 0xc8 && resultCode == 0xc8){
            if(data !=null){
                String collectStatus = data.getStringExtra("collectStatus");
                // Writes the detail screen's status onto the item tapped last, so its row shows
                // any collect or cancel made there.
                selectedItem.setCollectStatus(collectStatus);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates the row at the given position directly, for callers that know the index rather than
     * the tapped item.
     */
    public void updateCollectStatus(String status, int position){
        dataList.get(position).setCollectStatus(status);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        if(!loading){
            loading = true;
            // A non-null allItems shorter than pageSize, for example 2 of 5, means the last page
            // was reached. In that case no request is made and pageIndex stays the same.
            if(allItems != null && allItems.size() < pageSize){
                AppUtils.showToast(this, "已经没有更多数据了!");
                loading = false;
                swipeRefreshLayout.setLoading(false);
                return;
            }
            pageIndex ++;
            loadNewsList(pageIndex+"", pageSize+"", false);
        }
    }

    @Override
    public void onRefresh() {
        if(!loading){
            loading = true;
            // Refresh always restarts from page 1.
            pageIndex = 1;
            loadNewsList(pageIndex+"", pageSize+"", true);
        }
    }

    @Override
    public void onBackPressed() {
        if(isBack){
            setResult(0xc8);
            finish();
        }else{
            super.onBackPressed();
        }
    }
}
