/*
 * Shows the full comment list for one item, with a total-score bar at the top. The id and score
 * arrive as the "id" and "rating" Intent extras, which MDTExpertSelectDetailActivity puts when its
 * all-comments link is tapped. loadData reads them and, for a valid id, loadComments posts for
 * page 1 with 12 rows, handing the reply to AllDescribtionDataCallback. showComments then binds
 * the rows. The pull-down and pull-up listeners are given this activity so they can call back into
 * it.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.CommentListAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.MDTAllDescribtionEntity;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;
import cn.telveno.patient.view.SwipeRefreshLayout;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MDTAllDescribtionActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    int currentPage = 1;
    LoadingDialog loadingDialog;
    private RelativeLayout backLayout;
    private TextView titleView;
    private RelativeLayout contentLayout;
    CommentListAdapter commentAdapter;
    List<MDTAllDescribtionEntity.DataEntity.ListEntity> commentList;
    boolean loading;
    private RatingBar ratingBar;
    private int dataId;
    private float rating;

    @Override
    protected LoadingViewPager.LoadData loadData() {
        // -1 marks a missing id; in that case no request is sent, yet loadData still reports
        // SUCCESS, so the page shows with an empty list.
        dataId = getIntent().getIntExtra("id", -1);
        rating = getIntent().getFloatExtra("rating",0);

        if(dataId != -1){
            loadComments(1, 12);
        }

        return LoadingViewPager.LoadData.SUCCESS;
    }

    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.activity_mdt_all_describtion);

        initViews(view);
        bindListeners();

        return view;
    }

    private void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnLoadListener(new AllDescribtionLoadListener(this));
        refreshLayout.setOnRefreshListener(new AllDescribtionRefreshListener(this));
    }

    /**
     * The dialog is created first but is shown only after both stored credentials pass their
     * checks. If openId or accessToken is empty, a toast appears and the method returns with no
     * request sent. The item id is appended to the path, so id 7 gives MDT_COMMENT_LIST + "/7".
     */
    final void loadComments(int page, int size) {
        loadingDialog = new LoadingDialog(this);
        RequestParams p = new RequestParams();
        String accessToken = AppUtils.getString("accessToken");
        String openid = AppUtils.getString("openId");
        if (TextUtils.isEmpty(openid)) {
            AppUtils.showToast("openid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
            return;
        }

        loadingDialog.show();
        p.addQueryStringParameter("accessToken", accessToken);
        p.addQueryStringParameter("openId", openid);
        // Paging values go through addBodyParameter while the credentials go through addQueryStringParameter, so the two groups are
        // added differently to the request.
        p.addBodyParameter("curPage", page+"");
        p.addBodyParameter("pageSize", size+"");
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.MDT_COMMENT_LIST + "/"+dataId, p, MDTAllDescribtionEntity.class, new AllDescribtionDataCallback(this));
    }

    /**
     * The adapter is built once around the first list passed in. Later calls ignore the argument
     * and only ask the adapter to redraw, so new rows must go into the list the adapter already
     * holds. The content area becomes visible once there is at least one row and is never hidden
     * again here.
     */
    void showComments(List<MDTAllDescribtionEntity.DataEntity.ListEntity> data) {
        if (commentAdapter == null) {
            commentAdapter = new CommentListAdapter(data, context);
            listView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        if (commentAdapter.getCount()>0){
            contentLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
     protected boolean showTitleBar() {
        return true;
    }


    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.ll_back);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_total_score);
        // Mode.BOTH enables both the pull-down and pull-up gestures, matching the two listeners
        // set in bindListeners.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_purple,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);

        titleView.setText("全部评论");
        // Shows the rating field as it stands at this point; it is read from the Intent in
        // loadData and is 0 until then.
        ratingBar.setRating(rating);
    }
}
