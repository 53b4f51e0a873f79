/*
 * Lists the user's MDT consultation applications page by page, with pull-to-refresh, load-more, an
 * entry that starts a new application and taps that open an application's detail. loadData
 * requests page 1 with 12 rows, and the reply is parsed as MDTServiceApplyListDomain and passed to
 * ApplyListCallback. Details are opened with request code 20. A RESULT_OK answer for that code
 * resets pageNo and reloads the first page. Refresh and load-more adjust pageNo and post tasks
 * that get this activity and run three seconds later.
 */
package cn.telveno.patient.activity;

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
import cn.telveno.patient.adapter.ApplyListAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.MDTServiceApplyListDomain;
import cn.telveno.patient.entity.MDTServiceApplyListDomain.DataEntity;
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

public class MDTServiceApplyListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadListener {

    private RelativeLayout backView;
    private TextView titleView;
    private RelativeLayout applyLayout;

    ListView listView;

    // 当前页码
    int pageNo = 1;

    SwipeRefreshLayout refreshLayout;

    LoadingDialog loadingDialog;
    // 刷新
    boolean refreshPending;

    ApplyListAdapter adapter;

    List<DataEntity> entities;

    ArrayList<DataEntity> entityList;

    @Override
    protected LoadData loadData() {
        requestEntityList(1, 12);
        return LoadData.SUCCESS;
    }

    @Override
    protected View createView() {

        // Every view looked up here, backView included, must be found before bindListeners, which
        // dereferences them.
        View view = View.inflate(context, R.layout.activity_applylist, null);
        listView = (ListView) view.findViewById(R.id.listview_apply);
        titleView = (TextView) view.findViewById(R.id.titleTextView);
        applyLayout = (RelativeLayout) view.findViewById(R.id.layout_apply_apply);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout_apply);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_purple, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH enables pull-down refresh and pull-up load-more; the listeners that receive them
        // are attached in bindListeners.
        refreshLayout.setMode(Mode.BOTH);
        refreshLayout.setLoadNoFull(false);

        titleView.setText("MDT会诊申请");
        backView = (RelativeLayout) view.findViewById(R.id.backImageView);

        bindListeners();
        return view;
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        // The apply entry row opens the MDT guide, where a new application starts.
        applyLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // The activity is registered for both load-more and refresh, so onLoadMore and onRefresh
        // are its only entry points for them.
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Posts one page request: page goes out as curPage and count as pageSize. For example, (1, 12)
     * sends curPage=1 and pageSize=12. An empty openId or accessToken shows a toast and returns
     * before the dialog is shown or anything is sent.
     */
    final void requestEntityList(int page, int count) {

        // A fresh dialog per call; the field keeps only the latest one.
        loadingDialog = new LoadingDialog(this);
        HttpMethod method = HttpMethod.POST;
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
            return;
        }

        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
            return;
        }
        loadingDialog.show();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);
        // Paging values go in the request body while the credentials go on the query string.
        params.addBodyParameter("curPage", page + "");
        params.addBodyParameter("pageSize", count + "");

        HttpManager.requestData(method, ApiUrls.applyListUrl, params, MDTServiceApplyListDomain.class, new ApplyListCallback(this));
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the back row and the apply row are handled; any other id falls through and nothing
        // happens.
        switch (view.getId()) {
        case R.id.backImageView:
            finish();
            break;
        case R.id.layout_apply_apply:
            // Started with startActivity, not for a result, so coming back from the guide does not
            // reload this list.
            startActivity(new Intent(this, MDTApplyGuide.class));
            break;
        }
    }

    /**
     * @see cn.telveno.patient.base.BaseActivity#onActivityResult(int,
     *      int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must match: a cancelled detail screen or any other request code leaves the
        // list unchanged.
        if (resultCode == RESULT_OK && requestCode == 20) {
            // 重新加载列表
            pageNo = 1;
            // Reloads through the same path as loadData, including the credential checks and the
            // loading dialog.
            requestEntityList(1, 12);
        }
    }

    /**
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView,
     *      View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped position is used directly as an index into entityList.
        DataEntity data = entityList.get(position);
        if (data != null) {
            Intent intent = new Intent(this, MDTAppliedDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataEntity", data);
            intent.putExtras(bundle);
            // Request code 20: the detail screen answers RESULT_OK once the order changed (it was
            // evaluated), and the list reloads.
            startActivityForResult(intent, 20);
        }
    }

    /**
     * @see cn.telveno.patient.view.OnRefreshListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        // Acts only while refreshPending is true and clears it immediately, so repeated pulls do
        // nothing until it is set again. pageNo goes back to 1 before the delayed task runs.
        if (refreshPending) {
            refreshPending = false;
            pageNo = 1;
            AppUtils.showToast(this, "数据正在刷新");
            new Handler().postDelayed(new ApplyRefreshTask(this), 3000);
        }
    }

    /**
     * @see cn.telveno.patient.view.OnLoadListener#onLoadMore()
     */
    @Override
    public void onLoadMore() {
        AppUtils.showToast(this, "正在玩命加载数据");
        // Raised before the delayed task, so the task sees the next page. For example, page 1
        // becomes 2, and a second pull before the task runs makes it 3.
        pageNo++;
        new Handler().postDelayed(new ApplyLoadMoreTask(this), 3000);
    }

}
