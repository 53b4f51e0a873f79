/*
 * Hosts two tabs over one fragment container for a single MDT application passed as the
 * "dataEntity" extra. onCreate stores the entity, inflates the layout, finds the views, wires the
 * clicks and then shows the first tab. Because isApplyTab starts false, the first screen is
 * fragment 9 with the apply indicator lit. Each tab click sets isApplyTab and calls showTab, which
 * swaps the container's fragment. Fragments can read the shared entity through getDataEntity.
 */
package cn.telveno.patient.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.entity.MDTServiceApplyListDomain;
import cn.telveno.patient.fragment.FragmentFactory;
import cn.telveno.patient.fragment.MDTAppliedDetailFragement;

public class MDTAppliedDetailActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout applyTabLayout;
    private View applyIndicator;
    private LinearLayout detailTabLayout;
    private TextView applyTabText;
    private TextView detailTabText;
    private View detailIndicator;
    private boolean isApplyTab;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RelativeLayout fragmentContainer;
    private RelativeLayout backLayout;
    private RelativeLayout headerLayout;
    private TextView titleView;
    private MDTServiceApplyListDomain.DataEntity dataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity is read first, so it is already set when showTab attaches the first fragment
        // at the end of onCreate.
        dataEntity = (MDTServiceApplyListDomain.DataEntity) getIntent().getSerializableExtra("dataEntity");
        setContentView(R.layout.activity_mdt_applied_detail);
        fragmentManager = getSupportFragmentManager();
        initViews();
        bindListeners();
        showTab(isApplyTab);
    }

    /**
     * Returns the entity as received; it is null when the Intent carried no "dataEntity" extra.
     */
    public MDTServiceApplyListDomain.DataEntity getDataEntity(){
        return dataEntity != null ? dataEntity : null;
    }

    /**
     * true selects fragment 8 and lights the check-progress indicator; false selects fragment 9
     * and lights the apply indicator. Each call opens a fresh transaction because a
     * FragmentTransaction can be committed only once. commitAllowingStateLoss lets the swap go
     * through even after the activity state has been saved, and that change is lost if the state
     * is later restored.
     */
    private void showTab(boolean isApplyTab) {
        BaseFragment fragment = null;

        fragmentTransaction = fragmentManager.beginTransaction();
        if (isApplyTab) {
            fragment = (MDTAppliedDetailFragement) FragmentFactory.getFragment(8);
            detailIndicator.setVisibility(View.VISIBLE);
            applyIndicator.setVisibility(View.GONE);

        } else {
            fragment = FragmentFactory.getFragment(9);
            applyIndicator.setVisibility(View.VISIBLE);
            detailIndicator.setVisibility(View.GONE);
        }
        fragmentTransaction.replace(R.id.fl_mdt_applying, fragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    private void initViews() {
        applyTabLayout = (LinearLayout) findViewById(R.id.ll_tab_apply);
        applyTabText = (TextView) findViewById(R.id.tv_tab_apply);
        applyIndicator = findViewById(R.id.v_indicator_apply);
        detailTabLayout = (LinearLayout) findViewById(R.id.ll_tab_check_progress);
        detailTabText = (TextView) findViewById(R.id.tv_tab_check_progress);
        detailIndicator = findViewById(R.id.v_indicator_check_progress);
        fragmentContainer = (RelativeLayout) findViewById(R.id.fl_mdt_applying);
        titleView = (TextView) findViewById(R.id.tv_title);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_title_header);
        titleView.setText("MDT会诊申请");
        backLayout = (RelativeLayout) findViewById(R.id.ll_back);
    }



    private void bindListeners() {
        detailTabLayout.setOnClickListener(this);
        applyTabLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The apply tab maps to false and the check-progress tab maps to true, matching the two
        // branches in showTab.
        switch (v.getId()) {
            case R.id.ll_tab_apply:
                isApplyTab = false;
                showTab(isApplyTab);
                break;
            case R.id.ll_tab_check_progress:
                isApplyTab = true;
                showTab(isApplyTab);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
