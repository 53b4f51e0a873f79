/*
 * Shows a paged list of MDT expert teams with pull-to-refresh and load-more, and opens a detail
 * screen for the tapped team. loadData, the base activity's hook, asks for page 1 with 12 rows and
 * returns at once. The reply is parsed as MDTServiceApplyListEntity and handed to
 * ExpertListCallback. Refresh and load-more change pageNo and post a task that gets this activity
 * and runs three seconds later. Item taps read entityList by the tapped position.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.ExpertListAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.MDTServiceApplyListEntity;
import cn.telveno.patient.entity.MDTServiceApplyListEntity.DataEntity;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager.LoadData;
import cn.telveno.patient.view.OnLoadListener;
import cn.telveno.patient.view.OnRefreshListener;
import cn.telveno.patient.view.SwipeRefreshLayout;
import cn.telveno.patient.view.SwipeRefreshLayout.Mode;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
* 类名称：MDTExpertSelectListActivity 描 述：
*      MDT专家团队列表
*/
public class MDTExpertSelectListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadListener {

    private RelativeLayout backView;
    private TextView titleView;
    ListView listView;
    // 当前页码
    int pageNo = 1;
    /**
     * Static handle to the most recently created instance; it is set in createView, so
     * another screen can reach this list while it is open.
     */
    public static Activity currentActivity;
    SwipeRefreshLayout refreshLayout;
    LoadingDialog loadingDialog;
    List<DataEntity> entities;
    ExpertListAdapter adapter;
    // 刷新
    boolean refreshPending;
    /**
     * Read by onItemClick, which uses the tapped row position directly as an index into this list.
     */
    ArrayList<DataEntity> entityList;

    /**
     * Returns SUCCESS as soon as the request is sent, or skipped for missing credentials; the rows
     * arrive later through ExpertListCallback.
     */
    @Override
    protected LoadData loadData() {
        requestEntityList(1, 12);
        return LoadData.SUCCESS;
    }

    /**
     * Builds and posts one page request: page is sent as curPage and count as pageSize, both as
     * strings. For example, requestEntityList(2, 12) sends curPage=2 and pageSize=12. A missing
     * openId or accessToken shows a toast and returns before the dialog appears or anything is
     * sent.
     */
    final void requestEntityList(int page, int count) {

        // A new dialog is made on every call and replaces the previous reference in loadingDialog.
        loadingDialog = new LoadingDialog(this);
        HttpMethod method = HttpMethod.POST;
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        // openId is checked first, so when both values are empty only the openId toast appears.
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
            return;
        }

        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
            return;
        }

        // Shown only after both credential checks pass, so a skipped request never leaves a dialog
        // open.
        loadingDialog.show();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);
        // Paging values go in through addBodyParameter while the credentials go in through addQueryStringParameter; keep each key
        // on the same method when adding parameters.
        params.addBodyParameter("curPage", page + "");
        params.addBodyParameter("pageSize", count + "");

        HttpManager.requestData(method, ApiUrls.expertListUrl, params, MDTServiceApplyListEntity.class, new ExpertListCallback(this));
    }

    @Override
    protected View createView() {
        // Set as soon as the view is built, so the static field points at the newest instance from
        // then on.
        currentActivity = this;
        View view = AppUtils.inflate(context, R.layout.frag_contact_expert_list);
        listView = (ListView) view.findViewById(R.id.listView_expert);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contact_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_purple, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Mode.BOTH, together with both listeners registered below, lets the layout call onRefresh
        // for pull-down and onLoadMore for pull-up.
        refreshLayout.setMode(Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Order matters: bindListeners uses backView, which initViews looks up.
        initViews(view);
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.titleTextView);
        backView = (RelativeLayout) view.findViewById(R.id.backImageView);
        titleView.setText("选择MDT专家团队");
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.backImageView:
            finish();
            break;
        }
    }

    /**
     * @see cn.telveno.patient.view.OnRefreshListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        // Acts only while refreshPending is true and clears it at once, so further pulls do
        // nothing until the flag is set again. The refresh task runs 3000 ms later on a Handler
        // tied to the calling thread's looper.
        if (refreshPending) {
            refreshPending = false;
            pageNo = 1;
            AppUtils.showToast(this, "数据正在刷新");
            new Handler().postDelayed(new ExpertRefreshTask(this), 3000);
        }
    }

    /**
     * @see cn.telveno.patient.view.OnLoadListener#onLoadMore()
     */
    @Override
    public void onLoadMore() {
        AppUtils.showToast(this, "正在玩命加载数据");
        // pageNo is raised before the task runs, so from page 1 a load-more asks for page 2. Each
        // call raises it again, even if an earlier task is still waiting.
        pageNo++;
        new Handler().postDelayed(new ExpertLoadMoreTask(this), 3000);
    }

    /**
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView,
     * View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // 点击跳转到详细activity
        DataEntity data = entityList.get(position);
        // Only a non-null entry opens the detail screen; it travels as a Serializable under the
        // key dataEntity.
        if (data != null) {
            Intent intent = new Intent(this, MDTExpertSelectDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataEntity", data);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
