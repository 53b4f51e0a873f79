/*
 * Custom row view for one doctor in a group member list, showing name, job, hospital and desk
 * text, a round head image and a check box. Every constructor inflates the row layout into this
 * view and caches its children. The setters push values straight into those children, and the
 * check box state is read back through isChecked.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.manager.BitmapManager;

public class MDTGroupMemberItemLayout extends RelativeLayout {

    private TextView doctorNameView;
    private TextView doctorJobView;
    private TextView doctorHospitalView;
    private TextView doctorDeskView;
    private CheckBox checkBox;
    private CircularImage headView;

    public MDTGroupMemberItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MDTGroupMemberItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrs.getAttributeCount();
        initView();
    }

    public MDTGroupMemberItemLayout(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        // Passing this as the root attaches the inflated views under this RelativeLayout, so the
        // returned view is this layout itself and findViewById searches its children.
        View view = View.inflate(getContext(), R.layout.mdt_member_list_item, this);
        doctorNameView = (TextView) view.findViewById(R.id.doctor_name);
        doctorJobView = (TextView) view.findViewById(R.id.doctor_job);
        doctorHospitalView = (TextView) view.findViewById(R.id.doctor_hospital);
        doctorDeskView = (TextView) view.findViewById(R.id.doctor_desk);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        headView = (CircularImage) view.findViewById(R.id.head);
    }

    public void setDoctorName(String name){
        doctorNameView.setText(name);
    }
    public void setDoctorJob(String job){
        doctorJobView.setText(job);
    }
    public void setDoctorHospital(String hospital){
        doctorHospitalView.setText(hospital);
    }
    public void setDoctorDesk(String desk){
        doctorDeskView.setText(desk);
    }
    /**
     * The URL goes to the shared loader from BitmapManager, which displays the image in headView.
     */
    public void setHead(String url){
        BitmapManager.getBitmapUtils(getContext()).display(headView, url);
    }
    /**
     * Sets the check box directly, and isChecked reads it back, so the box is the only place the
     * selection is kept.
     */
    public void setupdateChecked(boolean ischecked){
        this.checkBox.setChecked(ischecked);
    }
    public boolean isChecked(){
        return this.checkBox.isChecked();
    }

    /**
     * The white fill runs after super.onDraw and covers the whole canvas, including any background
     * drawn before it. Children are drawn afterwards in dispatchDraw, so they stay on top of the
     * white.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
    }
}
