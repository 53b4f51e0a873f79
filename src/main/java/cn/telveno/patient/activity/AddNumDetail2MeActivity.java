/*
 * Shows one 加号 record. The name, hospital, department, slot and status come from the MyServeInfo
 * extra, and the linked medical record is fetched from the server. onCreate reads the extra and
 * calls loadCaseDetail, which shows a LoadingDialog and POSTs to medicalUrl plus the record id
 * with CaseUpdateResponseListener. initViews sets the layout and the status-dependent controls,
 * and bindData fills the fields, so initViews has to run before bindData. The edit path opens
 * CaseUpdateActivity, and a result of 3 for request 112 triggers a fresh load.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyGridViewAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.entity.MyServeInfo;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.CircularImage;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyGridView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddNumDetail2MeActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout registerTimeLayout;// 加号时间段父布局
	private ImageView statusIcon;// 状态图标

	private CircularImage avatarImage;
	private TextView titleText;// 头部标题
	private TextView nameText;// 姓名
	private TextView hospitalText;// 医院名称
	private TextView departmentText;// 科室名称
	private TextView addText;// 加号
	private TextView registerTimeText;// 加号时间段
	private TextView editText;// 修改按钮

	private RelativeLayout backLayout;// 返回布局

	// --------下面为严重信息布局-----------
	private RelativeLayout diseaseLayout;
	private RelativeLayout hospitalLayout;
	private RelativeLayout departmentLayout;
	private RelativeLayout visitTimeLayout;
	private RelativeLayout descriptionLayout;
	private RelativeLayout medicationLayout;
	private RelativeLayout diagnosisLayout;
	private RelativeLayout noteLayout;// 备注
	private RelativeLayout imagesLayout;

	// --------上面为严重信息布局-----------

	// --------下面为严重信息显示-----------
	private TextView diseaseText;
	private TextView hospitalNameText;
	private TextView departmentNameText;
	private TextView visitTimeText;
	private TextView descriptionText;
	private TextView medicationText;
	private TextView diagnosisText;
	private TextView noteText;// 备注
	LoadingDialog loadingDialog;

	private MyGridView imageGrid;// 显示图片
	private MyGridViewAdapter imageAdapter;// gridview适配器
	private int gridMode;
	private Button messageButton;

	/**
	 * showImages reads this field rather than the bean passed to bindData, so it must already be
	 * set, with data.images filled, whenever bindData shows images.
	 */
	public CaseUpdateBean caseUpdateBean;// 病例数据
	/**
	 * These three arrays are parallel: index i holds the full URL, the thumbnail URL and the id of
	 * the same image. They are rebuilt on each showImages call.
	 */
	public String[] imageUrls;// 显示需要
	public String[] thumbnailUrls;// 显示需要
	public String[] imageIds;// 显示需要
	private MyServeInfo serveInfo;

	// --草稿---
	private String draftDisease = "";
	private String draftHospital = "";
	private String draftDepartment = "";
	private String draftTime = "";
	private String draftNote = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity relies on this extra throughout: loadCaseDetail needs its medical record
		// id, and the views read its status, photo and text fields.
		serveInfo = (MyServeInfo) getIntent().getSerializableExtra(
				"myServeInfo");
		loadCaseDetail();
	}

	/** 加载病例详情 */
	private void loadCaseDetail() {
		RequestParams params = new RequestParams();
		String token = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		params.addQueryStringParameter("accessToken", token);
		params.addQueryStringParameter("openId", openId);
		// A new dialog is created and shown on each load, including the reload from
		// onActivityResult.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// Example: a record id of 42 posts to baseUrl followed by medical/42.
		HttpManager.requestData(HttpMethod.POST,
				ApiUrls.medicalUrl + "/" + serveInfo.getMedicalRecordId(),
				params, CaseUpdateBean.class, new CaseUpdateResponseListener(
						this));
	}

	/**
	 * Sets the layout and looks up every view. It then picks the status icon and chooses between
	 * the message button and the edit link from serveInfo's status. bindData uses these views, so
	 * this must be called first.
	 */
	final void initViews() {
		setContentView(R.layout.activity_numdetail2me);

		// 初始化头部
		backLayout = (RelativeLayout) findViewById(R.id.detail_register_time_layout);
		statusIcon = (ImageView) findViewById(R.id.common_status_icon);

		avatarImage = (CircularImage) findViewById(R.id.add_number_avatar);
		titleText = (TextView) findViewById(R.id.head_title);
		nameText = (TextView) findViewById(R.id.add_number_name);
		hospitalText = (TextView) findViewById(R.id.add_number_hospital);
		departmentText = (TextView) findViewById(R.id.add_number_department);
		addText = (TextView) findViewById(R.id.add_number_add_number);
		registerTimeText = (TextView) findViewById(R.id.add_number_time);
		// 下面为严重数据区域布局
		diseaseLayout = (RelativeLayout) findViewById(R.id.case_disease_layout);
		hospitalLayout = (RelativeLayout) findViewById(R.id.case_hospital_layout);
		departmentLayout = (RelativeLayout) findViewById(R.id.case_department_layout);
		visitTimeLayout = (RelativeLayout) findViewById(R.id.case_visit_time_layout);
		descriptionLayout = (RelativeLayout) findViewById(R.id.case_description_layout);
		medicationLayout = (RelativeLayout) findViewById(R.id.case_medication_layout);
		diagnosisLayout = (RelativeLayout) findViewById(R.id.case_diagnosis_layout);
		noteLayout = (RelativeLayout) findViewById(R.id.up_case_note_layout);
		imagesLayout = (RelativeLayout) findViewById(R.id.case_image_layout);
		registerTimeLayout = (RelativeLayout) findViewById(R.id.case_register_time_layout);
		// 下面为严重数据显示
		diseaseText = (TextView) findViewById(R.id.case_disease_text);
		hospitalNameText = (TextView) findViewById(R.id.case_hospital_text);
		departmentNameText = (TextView) findViewById(R.id.case_department_text);
		visitTimeText = (TextView) findViewById(R.id.case_visit_time_text);
		descriptionText = (TextView) findViewById(R.id.case_description_text);
		medicationText = (TextView) findViewById(R.id.case_medication_text);
		diagnosisText = (TextView) findViewById(R.id.case_diagnosis_text);
		noteText = (TextView) findViewById(R.id.up_case_note_text);

		imageGrid = (MyGridView) findViewById(R.id.add_num_image_grid);
		editText = (TextView) findViewById(R.id.add_edit);

		messageButton = (Button) findViewById(R.id.add_number_message);
		// The status arrives as a string and is matched against each TypeEnum value turned into
		// text. WAITAUDIT and HAVEAUDIT share the waiting icon, and a status that matches none
		// leaves the icon unset.
		if (TextUtils.equals("" + TypeEnum.WAITAUDIT.getValue(),
				serveInfo.getStatus())
				|| TextUtils.equals("" + TypeEnum.HAVEAUDIT.getValue(),
						serveInfo.getStatus())) {
			statusIcon.setBackgroundResource(R.drawable.upcase_status_waitcheck);
		} else if (TextUtils.equals("" + TypeEnum.AGREE.getValue(),
				serveInfo.getStatus())) {
			statusIcon.setBackgroundResource(R.drawable.upcase_status_pass);
		} else if (TextUtils.equals("" + TypeEnum.REJECT.getValue(),
				serveInfo.getStatus())) {
			statusIcon.setBackgroundResource(R.drawable.upcase_status_refuse);
		} else if (TextUtils.equals("" + TypeEnum.CANCEL.getValue(),
				serveInfo.getStatus())) {
			statusIcon.setBackgroundResource(R.drawable.upcase_status_cancel);
		} else if (TextUtils.equals("" + TypeEnum.EXITADD.getValue(),
				serveInfo.getStatus())) {
			statusIcon.setBackgroundResource(R.drawable.upcase_status_draft);
		}
		// Only AGREE shows the message button; every other status, including unknown ones, shows
		// the edit link instead.
		if (TextUtils.equals("" + TypeEnum.AGREE.getValue(),
				serveInfo.getStatus())) {// 审核通过后才显示留言按钮
			messageButton.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
		} else {
			messageButton.setVisibility(View.GONE);// 重新编辑
			editText.setVisibility(View.VISIBLE);
		}
		// With no photo URL, the default avatar is set directly instead of asking BitmapUtils to
		// load an image.
		if (!TextUtils.isEmpty(serveInfo.getPhoto())) {
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.display(avatarImage, serveInfo.getPhoto());
		} else {
			avatarImage.setImageResource(R.drawable.default_male_avatar);// 默认头像
		}

	}

	/** 显示数据 */
	final void bindData(CaseUpdateBean caseBean) {
		titleText.setText("加号");
		if (TextUtils.isEmpty(serveInfo.getUserName())) {
			nameText.setText("");
		} else {
			nameText.setText(serveInfo.getUserName());
		}

		if (TextUtils.isEmpty(serveInfo.getHospitalName())) {
			hospitalText.setText("");
		} else {
			hospitalText.setText(serveInfo.getHospitalName());
		}

		if (TextUtils.isEmpty(serveInfo.getDepartmentName())) {
			departmentText.setText("");
		} else {
			departmentText.setText(serveInfo.getDepartmentName());
		}

		addText.setText("加号");

		// 加号时间为null，则隐藏掉加号时间view
		if (TextUtils.isEmpty(serveInfo.getAdditionalRegisterTime())) {
			registerTimeLayout.setVisibility(View.GONE);
		} else {
			registerTimeLayout.setVisibility(View.VISIBLE);
			// The stored time is split on a space into date and time. The fixed times 09:00:00.0,
			// 15:00:00.0 and 20:00:00.0 become 上午, 下午 and 晚上, so a value ending in " 15:00:00.0"
			// shows its date followed by 下午. Any other time is shown as stored.
			String temp[] = serveInfo.getAdditionalRegisterTime().split(" ");
			if (temp[1].equals("09:00:00.0")) {
				temp[1] = "上午";
			} else if (temp[1].equals("15:00:00.0")) {
				temp[1] = "下午";
			} else if (temp[1].equals("20:00:00.0")) {
				temp[1] = "晚上";
			}

			registerTimeText.setText(temp[0] + " " + temp[1]);
		}

		// -------下面为严重信息页面--------
		if (TextUtils.isEmpty(caseBean.data.diseaseName)) {
			diseaseLayout.setVisibility(View.GONE);
		} else {
			diseaseLayout.setVisibility(View.VISIBLE);
			diseaseText.setText(caseBean.data.diseaseName);
		}

		if (TextUtils.isEmpty(caseBean.data.hospitalName)) {
			hospitalLayout.setVisibility(View.GONE);
		} else {
			hospitalLayout.setVisibility(View.VISIBLE);
			hospitalNameText.setText(caseBean.data.hospitalName);
		}

		if (TextUtils.isEmpty(caseBean.data.departmentName)) {
			departmentLayout.setVisibility(View.GONE);
		} else {
			departmentLayout.setVisibility(View.VISIBLE);
			departmentNameText.setText(caseBean.data.departmentName);
		}

		if (TextUtils.isEmpty(caseBean.data.visitTime)) {
			visitTimeLayout.setVisibility(View.GONE);
		} else {
			visitTimeLayout.setVisibility(View.VISIBLE);
			// visitTime is a millisecond count held as text, and it is formatted in the device's
			// default time zone.
			Date date = new Date(Long.parseLong(caseBean.data.visitTime));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str = format.format(date);
			visitTimeText.setText(str);
		}

		if (TextUtils.isEmpty(caseBean.data.diseaseDescription)) {
			descriptionLayout.setVisibility(View.GONE);
		} else {
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionText.setText(caseBean.data.diseaseDescription);
		}

		if (TextUtils.isEmpty(caseBean.data.medication)) {
			medicationLayout.setVisibility(View.GONE);
		} else {
			medicationLayout.setVisibility(View.VISIBLE);
			medicationText.setText(caseBean.data.medication);
		}

		if (TextUtils.isEmpty(caseBean.data.diagnosisMessage)) {
			diagnosisLayout.setVisibility(View.GONE);
		} else {
			diagnosisLayout.setVisibility(View.GONE);// 诊断信息始终隐藏
			diagnosisText.setText(caseBean.data.diagnosisMessage);
		}

		// The note comes from serveInfo, not from the case record.
		if (TextUtils.isEmpty(serveInfo.getNote())) {
			noteLayout.setVisibility(View.GONE);
		} else {
			noteLayout.setVisibility(View.VISIBLE);
			noteText.setText(serveInfo.getNote());
		}
		// A null list and an empty list both hide the images row, so showImages runs only with at
		// least one image.
		if (caseBean.data.images == null || caseBean.data.images.size() == 0) {
			imagesLayout.setVisibility(View.GONE);
		} else {
			imagesLayout.setVisibility(View.VISIBLE);
			showImages();
		}

		backLayout.setOnClickListener(this);
		editText.setOnClickListener(this);
		messageButton.setOnClickListener(this);

	}

	/** 显示图片 */
	private void showImages() {
		// 设置图片显示模式
		gridMode = 1;
		// Copies each image's url, thumbnailUrl and id into the parallel arrays in list order
		// before building the grid adapter.
		int size = caseUpdateBean.data.images.size();
		imageUrls = new String[size];
		thumbnailUrls = new String[size];
		imageIds = new String[size];
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				imageUrls[i] = caseUpdateBean.data.images.get(i).url;
				thumbnailUrls[i] = caseUpdateBean.data.images.get(i).thumbnailUrl;
				imageIds[i] = caseUpdateBean.data.images.get(i).id;

			}

			imageAdapter = new MyGridViewAdapter(this, imageIds, imageUrls,
					thumbnailUrls, imageGrid, 1, 2);

			imageGrid.setAdapter(imageAdapter);
		} else {
			imageUrls = new String[0];
			thumbnailUrls = new String[0];
			imageIds = new String[0];
			imageAdapter = new MyGridViewAdapter(this, imageIds, imageUrls,
					thumbnailUrls, imageGrid, 1, 2);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_edit:// 重新编辑
			// Request code 112 pairs with onActivityResult, which reloads when the result is 3;
			// this activity calls finish right after starting the editor.
			Intent intent = new Intent(this, CaseUpdateActivity.class);
			intent.putExtra("ID", serveInfo.getMedicalRecordId());// 病例ID
			startActivityForResult(intent, 112);
			this.finish();
			break;

		case R.id.add_number_message:// 要留言
			// The doctor id from serveInfo goes under the patientId key, alongside the record's
			// own id.
			Intent i = new Intent(this, MessageRefusedActivity.class);
			i.putExtra("patientId", serveInfo.getDoctorId());
			i.putExtra("id", serveInfo.getId());
			startActivity(i);
			this.finish();
			break;
		case R.id.detail_register_time_layout:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int request, int result, Intent arg2) {
		super.onActivityResult(request, result, arg2);
		// Only request 112 with result 3 triggers a reload; any other result leaves the shown data
		// as it is.
		if (112 == request && 3 == result) {
			loadCaseDetail();// 重新加载详情
		}
	}

}
