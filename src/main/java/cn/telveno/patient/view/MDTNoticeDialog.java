/*
 * Shows the notice for one MDT order as a screen that closes on any touch. onCreate reads the
 * order passed as the Serializable "data" extra, then binds views and fills them in that order,
 * since fillData writes into the fields that bindViews sets. Only time, site, doctors, price and
 * remarks are filled; the other bound views keep whatever the layout gives them.
 */
package cn.telveno.patient.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.MDTAppliedStatusEntity;
import cn.telveno.patient.utils.DateUtils;

import java.util.List;

public class MDTNoticeDialog extends Activity {
    private TextView titleView;
    private TextView timeView;
    private TextView nameView;
    private TextView siteView;
    private TextView dateView;
    private TextView doctorsView;
    private TextView statusView;
    private TextView priceView;
    private TextView countView;
    private TextView remarksView;

    private MDTAppliedStatusEntity.DataEntity notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before bindViews, because findViewById searches the content
        // set here.
        setContentView(R.layout.view_notice);
        // The caller has to supply this extra with a non-null notice part, since fillData
        // dereferences both without checks.
        notice = (MDTAppliedStatusEntity.DataEntity) getIntent().getSerializableExtra("data");
        bindViews();
        fillData();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        nameView = (TextView) findViewById(R.id.name);
        siteView = (TextView) findViewById(R.id.site);
        dateView = (TextView) findViewById(R.id.date);
        doctorsView = (TextView) findViewById(R.id.doctors);
        statusView = (TextView) findViewById(R.id.status);
        priceView = (TextView) findViewById(R.id.price);
        countView = (TextView) findViewById(R.id.count);
        remarksView = (TextView) findViewById(R.id.remarks);
    }

    private void fillData() {
        // The time uses the pattern yyyy-MM-dd HH:mm, unlike the slash pattern used for news rows.
        timeView.setText(DateUtils.formatDate(notice.getMdtOrderHasNotice().getTime(),"yyyy-MM-dd HH:mm"));
        siteView.setText(notice.getMdtOrderHasNotice().getSite());
        String doctorNames = joinDoctorNames(notice.getMdtOrderHasNotice().getDoctorList());
        doctorsView.setText(doctorNames);

        // The price is turned into text by string concatenation and followed by the currency
        // suffix.
        priceView.setText(notice.getPrice() + "元");
        remarksView.setText(notice.getMdtOrderHasNotice().getRemarks());
    }

    /**
     * Joins user names with commas. For names A and B the loop builds "A,B," and the trailing
     * comma is removed, giving "A,B"; an empty list gives "", and a null list throws at the loop.
     */
    private String joinDoctorNames(List<MDTAppliedStatusEntity.DataEntity.MdtOrderHasNoticeEntity.DoctorListEntity> doctorList) {
        StringBuilder builder = new StringBuilder();
        for (MDTAppliedStatusEntity.DataEntity.MdtOrderHasNoticeEntity.DoctorListEntity entity : doctorList) {
            builder.append(entity.getUserName()+",");
        }
        if (builder.length() > 0){
            builder.deleteCharAt(builder.length()-1);
        }
        return builder.toString();
    }

    /**
     * Activity.onTouchEvent receives touches that no view in the window consumed, so a tap there
     * closes the screen; returning true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
