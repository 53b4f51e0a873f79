/*
 * A static guide screen for the multi-specialist consultation. Its button opens
 * MDTExpertSelectListActivity and its back area finishes the screen. onCreate stores the newest
 * instance in the public static field instance.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;

public class MDTApplyGuide extends Activity implements View.OnClickListener {
    public static Activity instance;
    private Button applyButton;
    private TextView titleView;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mdt_apply_guide);
        instance = this;
        initViews();

        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        applyButton = (Button) findViewById(R.id.btn_apply_mdt);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(R.id.ll_back);
        titleView.setText("多学科专家团队会诊");
        titleView.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.btn_apply_mdt:
                // Starting the expert list does not finish this guide, so pressing back from the
                // list returns here.
                intent = new Intent(this, MDTExpertSelectListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_back:
               finish();
                break;
        }

    }
}
