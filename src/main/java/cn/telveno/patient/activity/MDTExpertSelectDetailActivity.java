/*
 * Shows one MDT expert team: header counts, average score, introduction, expertise, the newest
 * comment and the team's doctors. The list entry chosen earlier arrives as the "dataEntity" extra.
 * loadData stores it and, if it is present, loadDetail posts for the team detail with the entry id
 * in the URL, handing the reply to ExpertDetailCallback. showDetail fills the header from the list
 * entry and the comment and doctor sections from the server data. The buttons open
 * ProvideCaseDataActivity to start a consultation, or MDTAllDescribtionActivity with the id and
 * the shown score.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.DoctorListAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.MDTExpertSelectDetailEntity;
import cn.telveno.patient.entity.MDTServiceApplyListEntity;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class MDTExpertSelectDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance; it is assigned in createView.
     */
    public static Activity instance;
    LoadingDialog loadingDialog;
    private RatingBar scoreRatingBar;
    private TextView introduceView;
    private TextView expertiseView;
    private TextView allCommentsView;
    private ImageView commenterAvatar;
    private TextView commenterNameView;
    private TextView commentTimeView;
    private RatingBar commentRatingBar;
    private TextView commentContentView;
    private ListView doctorListView;
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView totalScoreLabel;
    private TextView scoreLabel;
    private Button consultButton;
    private RelativeLayout commentLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView departmentView;
    private TextView serviceCountView;
    private TextView serviceLabel;
    private TextView commendCountView;
    private TextView commentCountView;
    MDTServiceApplyListEntity.DataEntity serviceEntity;

    @Override
    protected LoadingViewPager.LoadData loadData() {
        // When the extra is missing no request is made, yet SUCCESS is still returned.
        serviceEntity =(MDTServiceApplyListEntity.DataEntity) getIntent().getSerializableExtra("dataEntity");

        if(serviceEntity != null){
            loadDetail(serviceEntity.getId());
        }

        return LoadingViewPager.LoadData.SUCCESS;
    }

    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.activity_mdt_expert_select_detail);
        initViews(view);
        instance = this;


        return view;
    }

    private void initViews(View view) {
        avatarView = (ImageView) view.findViewById(R.id.iv_header_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        departmentView = (TextView) view.findViewById(R.id.tv_department);
        serviceCountView = (TextView) view.findViewById(R.id.tv_service_times);
        serviceLabel = (TextView) view.findViewById(R.id.tv_service_times_label);
        commendCountView = (TextView) view.findViewById(R.id.tv_comment_times);
        totalScoreLabel = (TextView) view.findViewById(R.id.tv_total_score_label);
        scoreRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        introduceView = (TextView) view.findViewById(R.id.tv_introduce);
        expertiseView = (TextView) view.findViewById(R.id.tv_expertise);
        allCommentsView = (TextView) view.findViewById(R.id.tv_all_comments);
        commenterAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        commenterNameView = (TextView) view.findViewById(R.id.tv_commenter_name);
        commentTimeView = (TextView) view.findViewById(R.id.tv_comment_time);
        scoreLabel = (TextView) view.findViewById(R.id.tv_score_label);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_times_count);
        commentRatingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        commentContentView = (TextView) view.findViewById(R.id.tv_comment_content);
        doctorListView = (ListView) view.findViewById(R.id.lv_doctors);
        commentLayout = (RelativeLayout) view.findViewById(R.id.rl_comment);
        // initTitle reads serviceEntity.getName(), so the entity must already be set from the
        // Intent when the views are built.
        initTitle(view);
        consultButton = (Button) view.findViewById(R.id.btn_consult_now_detail);
        // bindListeners uses backLayout, which initTitle finds, so it has to run after initTitle.
        bindListeners();
    }

    private void bindListeners() {
        allCommentsView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        consultButton.setOnClickListener(this);
    }


    /**
     * An empty openId or accessToken shows a toast and returns before the dialog is shown or a
     * request is sent. Only the credentials go as query parameters; the team id rides in the path,
     * so id 12 gives MDT_TEAM_DETAIL + "/12".
     */
    private void loadDetail(int id) {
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
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.MDT_TEAM_DETAIL + "/"+id, p, MDTExpertSelectDetailEntity.class, new ExpertDetailCallback(this));

    }

    /**
     * data is the server detail, which supplies the comments and doctors. dataEntity is the list
     * entry from the Intent, which supplies the name, counts, score, introduction and expertise.
     * Both are dereferenced without a null check.
     */
    final void showDetail(MDTExpertSelectDetailEntity.DataEntity data, MDTServiceApplyListEntity.DataEntity dataEntity) {
        if (!TextUtils.isEmpty(dataEntity.getName())) {
            nameView.setText(dataEntity.getName());
        }

        if (!TextUtils.isEmpty("" + dataEntity.serviceCount)) {
            serviceCountView.setText("" + dataEntity.serviceCount);
        }

        if (!TextUtils.isEmpty("" + dataEntity.sumCommendCount)) {
            commendCountView.setText("" + dataEntity.sumCommendCount);
        }

        if (!TextUtils.isEmpty("" + dataEntity.totalScore)) {

            // The formula treats totalScore as the sum of sumCommendCount ratings out of 5 and
            // shows their average. For example, 18 points over 4 comments gives 18 / 20 = 0.9,
            // then 0.9 * 5 = 4.5 stars. When totalScore is non-zero but the count is 0, the
            // division is skipped and the bar keeps its current rating.
            if(dataEntity.totalScore == 0){
                scoreRatingBar.setRating(0);

            }else {
                if(dataEntity.sumCommendCount != 0){
                    float rate = dataEntity.totalScore / (dataEntity.sumCommendCount * 5.0F);
                    scoreRatingBar.setRating(rate*5);

                }
            }
        }

        if (!TextUtils.isEmpty("" + dataEntity.getIntroduce())) {
            introduceView.setText(dataEntity.getIntroduce());
        }

        if (!TextUtils.isEmpty("" + dataEntity.getExpertise())) {
            expertiseView.setText(dataEntity.getExpertise());
        }

        // Only the first comment in the list is shown; when the list is null or empty the whole
        // comment section is left untouched.
        if(data.getMedicalTeamComment() != null && data.getMedicalTeamComment().size() > 0){
            commentLayout.setVisibility(View.VISIBLE);

            if(data.getMedicalTeamComment() != null && data.getMedicalTeamComment().size() >0 &&
                    !TextUtils.isEmpty("" + data.getMedicalTeamComment().get(0).getUserName())){

                commenterNameView.setText(data.getMedicalTeamComment().get(0).getUserName());
            }


            if(data.getMedicalTeamComment() != null && data.getMedicalTeamComment().size() >0 &&
                    !TextUtils.isEmpty("" + data.getMedicalTeamComment().get(0).getLevel())){

                commentRatingBar.setRating(data.getMedicalTeamComment().get(0).getLevel());
            }


            if(data.getMedicalTeamComment() != null && data.getMedicalTeamComment().size() >0 &&
                    !TextUtils.isEmpty("" + data.getMedicalTeamComment().get(0).getContext())){

                commentContentView.setText(data.getMedicalTeamComment().get(0).getContext());
            }


            if(data.getMedicalTeamComment() != null && data.getMedicalTeamComment().size() >0 &&
                    !TextUtils.isEmpty("" + data.getMedicalTeamComment().get(0).getUserName())){

                // The comment time is formatted by DateUtils as a year-month-day date.
                commentTimeView.setText(DateUtils.formatDate(data.getMedicalTeamComment().get(0).getCommentTime(), "yyyy-MM-dd"));
            }


            if(!TextUtils.isEmpty(""+dataEntity.sumCommendCount)){
                // The count is shown in brackets, so 4 becomes "(4)".
                commentCountView.setText(("("+dataEntity.sumCommendCount+")"));
            }
        }

        //专家团队成员

        if(data.getDoctorList() != null && data.getDoctorList().size() >0){

            // The doctor list is built only when the server sends at least one doctor.
            // setListViewHeight then sizes the list so every row is laid out at full height.
            DoctorListAdapter adapter = new DoctorListAdapter(data.getDoctorList(), context);
            doctorListView.setAdapter(adapter);
            setListViewHeight(doctorListView);

        }
    }

    private void initTitle(View _v) {
        titleView = (TextView) _v.findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) _v.findViewById(R.id.ll_back);
        titleView.setText(serviceEntity.getName());

    }


    @Override
    protected boolean showTitleBar() {
        return true;
    }


    /**
     * Sums the measured height of every row the adapter produces, adds one divider between each
     * pair of rows plus a fixed 60 dp converted to pixels, and writes the total into the layout
     * params. For example, 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304 px plus the
     * extra. A null list or a null adapter leaves the height as it was.
     */
    public static void setListViewHeight(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With zero rows the divider term is count - 1 = -1 times the divider height, so the
        // result is 60 dp less one divider.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+ AppUtils.dip2px(60);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_consult_now_detail:
                Intent intent = new Intent(this, ProvideCaseDataActivity.class);
                // ProvideCaseDataActivity receives the team id under "id".
                intent.putExtra("id",serviceEntity.getId());
                startActivity(intent);
                break;
            case R.id.tv_all_comments:
                // The score passed on is what the bar currently shows, that is, the average
                // computed in showDetail. MDTAllDescribtionActivity reads it back as its "rating"
                // extra.
                float rating = scoreRatingBar.getRating();
                Intent intent2 = new Intent(this, MDTAllDescribtionActivity.class);
                intent2.putExtra("id",serviceEntity.getId());
                intent2.putExtra("rating",rating);
                startActivity(intent2);
                break;
        }
    }
}
