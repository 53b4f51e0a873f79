/*
 * Shows the signed-in user's collected news as a paged list of five items per request. Pull-down
 * refresh and pull-up load-more both go through loadNewsList to the collectNewsList endpoint. Page
 * position lives in pageIndex, and the loading flag keeps gestures from starting overlapping
 * requests. Tapping an item opens MyNewsColDetActivity under request code 0xc8, and a 0xc8 result
 * removes that item locally. The empty-state button opens NewsActivity under 0xc9, and a 0xc8
 * result from it triggers a reload.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.NewsCollectionAdapter;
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

/**
 * Lists the user's collected news items five at a time. Pull-down refresh restarts at page 1 and
 * pull-up appends the next page. Responses are handled by CollectNewsListCallback.
 */
public class MyNewsCollectionActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadListener {

    private RelativeLayout backLayout;
    private TextView titleView;

    SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;

    List<NewsBean.DataEntity> dataList;
    NewsCollectionAdapter adapter;

    /**
     * While true, onRefresh and onLoadMore ignore the gesture, so a second refresh or load-more
     * cannot start another request.
     */
    boolean loading;
    private int pageIndex = 1;
    private int pageSize = 5;
    /**
     * Checked by onLoadMore: a non-null list shorter than pageSize means the end of the data was
     * reached.
     */
    List<NewsBean.DataEntity> allItems;

    private NewsBean.DataEntity selectedItem;
    RelativeLayout emptyLayout;

    private TextView emptyText;
    private TextView subHintText;
    private TextView extraHintText;
    private Button goConsultButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        subHintText = (TextView)findViewById(R.id.sub_hint_text);
        extraHintText = (TextView)findViewById(R.id.extra_hint_text);

        emptyText.setText("暂无相关收藏信息");
        goConsultButton = (Button)findViewById(R.id.go_consult);
        goConsultButton.setText("前往咨询收藏界面");
        subHintText.setVisibility(View.GONE);
        extraHintText.setVisibility(View.GONE);
        // In the empty state, the extra hint texts are hidden and a button into the news list is
        // shown in their place.
        goConsultButton.setVisibility(View.VISIBLE);
        goConsultButton.setOnClickListener(this);
    }

    private void initData() {
        titleView.setText("我的收藏");
        dataList = new ArrayList<>();
        adapter = new NewsCollectionAdapter(dataList, this);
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

        // The first page is fetched with refresh false; pageIndex is still 1 at this point.
        loadNewsList(pageIndex+"", pageSize+"", false);

    }
    /**
     * The String parameters shadow the pageIndex and pageSize fields, so the request sends exactly
     * what the caller passed. The tokens go in the query string and the paging values in the POST
     * body. The refresh flag goes to CollectNewsListCallback together with this activity.
     */
    private void loadNewsList(String pageIndex, String pageSize, final boolean refresh){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("curPage", pageIndex+"");
        params.addBodyParameter("pageSize", pageSize+"");
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.collectNewsList, params, NewsBean.class, new CollectNewsListCallback(this, refresh));

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.go_consult:
                Intent i = new Intent(this, NewsActivity.class);
                i.putExtra("isBack", true);
                // NewsActivity gets isBack so its back press returns result 0xc8, which
                // onActivityResult below answers with a reload.
                startActivityForResult(i, 0xc9);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyNewsColDetActivity.class);
        // The tapped item is kept so onActivityResult can remove that same object once the detail
        // screen reports 0xc8.
        selectedItem = dataList.get(position);
        intent.putExtra("data", selectedItem);
        startActivityForResult(intent, 0xc8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, and nothing changes.
        if(resultCode == 0){
            return;
        }
        if(requestCode == 0xc8 && resultCode == 0xc8){
            // Removal is by object equality with the item saved in onItemClick; the empty layout
            // then follows whether any rows remain.
            dataList.remove(selectedItem);
            adapter.notifyDataSetInvalidated();
            if(dataList.size()>0){
                emptyLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        if(requestCode == 0xc9 && resultCode == 0xc8){
            // This reloads the current pageIndex, not page 1, with refresh true.
            loadNewsList(pageIndex+"", pageSize+"", true);
        }
    }

    @Override
    public void onLoadMore() {
        if(!loading){
            loading = true;
            // Example: if allItems holds 3 entries and pageSize is 5, the user gets a toast, the
            // loading indicator stops and pageIndex stays unchanged. While allItems is null, the
            // next page is always requested.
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
            // Refresh always restarts from page 1, however far load-more had advanced.
            pageIndex = 1;
            loadNewsList(pageIndex+"", pageSize+"", true);
        }
    }

    /**
     * Removes by position, unlike onActivityResult, which removes by object, and updates the empty
     * state the same way.
     */
    public void removeItem(int position){
        dataList.remove(position);
        adapter.notifyDataSetChanged();
        if(dataList.size()>0){
            emptyLayout.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
