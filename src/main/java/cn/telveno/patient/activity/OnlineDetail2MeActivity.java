/*
 * Loads one medical record by id and shows it together with the expert or consultation entry
 * passed in as "myServeInfo". onCreate only starts the request and sets no layout; initViews sets
 * it, and neither initViews nor bindDetail is called in this class. Both are package-visible, and
 * the response listener is given this activity. bindDetail fills the header from serveInfo and
 * shows each record row only when its field is non-empty; bindImages copies the record's images
 * into three parallel arrays for the grid. Asking to update the record opens CaseUpdateActivity
 * and closes this screen.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 我的专家详情界面
 */
public class OnlineDetail2MeActivity extends Activity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	// 头像，标题，类型
	private CircularImage avatarView;
	private TextView typeView, nameView, hospitalView, consultTypeView,
			departmentView, createTimeView, timeLabel;
	// 行
	private RelativeLayout diseaseRow, hospitalRow, departmentRow,
			visitTimeRow, descriptionRow, medicationRow, diagnosisRow, noteRow,
			imagesRow;
	// 病例信息
	private TextView diseaseView, hospitalRowText, departmentRowText,
			visitTimeView, descriptionView, medicationView, diagnosisView,
			noteView;
	// 病例更新按钮
	private TextView updateButton;

	// 排队/拒绝信息
	private ImageView statusIcon;

	/**
	 * Parallel to thumbUrls and imageIds: index i of each array describes the same image.
	 */
	public String[] imageUrls;// 图片地址
	public String[] thumbUrls;// 缩率图的地址
	public String[] imageIds;// 图片id
	/**
	 * Read from the intent in onCreate; loadDetail needs it to be non-null to get the record id.
	 */
	private MyServeInfo serveInfo;// 专家或者咨询的实体
	/**
	 * Set to 1 by bindImages.
	 */
	private int imageMode;// 图片显示的模式
	// 图片九宫格
	private MyGridView imageGrid;
	private MyGridViewAdapter imageAdapter;
	/**
	 * bindImages reads this field, not bindDetail's parameter, so the field must hold the loaded
	 * record before bindDetail reaches the images.
	 */
	public CaseUpdateBean caseDetail;
	private String accessTokenValue = "";
	private String openIdValue = "";
	private String extraValue = "";
	private String spareValue = "";
	private String reservedValue = "";

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获得从前一个页面传过来的数据
		serveInfo = (MyServeInfo) getIntent().getSerializableExtra(
				"myServeInfo");
		// No setContentView here, so the screen stays empty until initViews runs.
		loadDetail();
	}

	/**
	 * 请求服务器
	 */
	private void loadDetail() {
		// Credentials read from AppUtils storage go in the query string, and the record id is the
		// last path segment, e.g. id 42 posts to medicalUrl + "/42".
		RequestParams params = new RequestParams();
		String accessToken = AppUtils
				.getString("accessToken");
		String openId = AppUtils.getString("openId");
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openId);
		// A new dialog is created and shown on every call, including reloads from
		// onActivityResult.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		HttpManager.requestData(HttpMethod.POST, ApiUrls.medicalUrl + "/"
				+ serveInfo.getMedicalRecordId(), params, CaseUpdateBean.class,
				new OnlineDetail2MeCaseUpdateResponseListener(this));
	}

	/**
	 * Sets the layout and binds the views; it must run before bindDetail, which writes to these
	 * fields.
	 */
	final void initViews() {
		setContentView(R.layout.activity_online_details2me);
		backLayout = (RelativeLayout) findViewById(R.id.detail_back);
		avatarView = (CircularImage) findViewById(R.id.avatar);
		typeView = (TextView) findViewById(R.id.type);
		nameView = (TextView) findViewById(R.id.name);
		hospitalView = (TextView) findViewById(R.id.hospital);
		departmentView = (TextView) findViewById(R.id.department);
		consultTypeView = (TextView) findViewById(R.id.catalog);
		createTimeView = (TextView) findViewById(R.id.create_time);
		timeLabel = (TextView) findViewById(R.id.time_summary);
		diseaseRow = (RelativeLayout) findViewById(R.id.disease_row);
		hospitalRow = (RelativeLayout) findViewById(R.id.hospital_row);
		departmentRow = (RelativeLayout) findViewById(R.id.department_row);
		visitTimeRow = (RelativeLayout) findViewById(R.id.visit_time_row);
		descriptionRow = (RelativeLayout) findViewById(R.id.description_row);
		medicationRow = (RelativeLayout) findViewById(R.id.medication_row);
		diagnosisRow = (RelativeLayout) findViewById(R.id.diagnosis_row);
		noteRow = (RelativeLayout) findViewById(R.id.note_row);
		imagesRow = (RelativeLayout) findViewById(R.id.images_row);
		diseaseView = (TextView) findViewById(R.id.disease_summary);
		hospitalRowText = (TextView) findViewById(R.id.hospital_summary);
		departmentRowText = (TextView) findViewById(R.id.department_summary);
		visitTimeView = (TextView) findViewById(R.id.visit_time_summary);
		descriptionView = (TextView) findViewById(R.id.description_summary);
		medicationView = (TextView) findViewById(R.id.medication_summary);
		diagnosisView = (TextView) findViewById(R.id.diagnosis_summary);
		noteView = (TextView) findViewById(R.id.note_summary);
		updateButton = (TextView) findViewById(R.id.case_update);
		statusIcon = (ImageView) findViewById(R.id.icon);
		imageGrid = (MyGridView) findViewById(R.id.gv_image);
		// An empty photo URL falls back to the bundled avatar; otherwise BitmapUtils loads the
		// photo into the circular view.
		if (!TextUtils.isEmpty(serveInfo.getPhoto())) {
			new BitmapUtils(getApplicationContext()).display(avatarView,
					serveInfo.getPhoto());
		} else {
			avatarView.setImageResource(R.drawable.img_avatar);
		}
		// Status is matched as text against the string form of each enum value; any other status
		// leaves the icon unset.
		if (TextUtils.equals("" + TypeEnum.AGREEONLINE.getValue(),
				serveInfo.getStatus())) {
			statusIcon.setBackgroundResource(R.drawable.img_agree);
		} else if (TextUtils.equals("" + TypeEnum.WAITONLINE.getValue(),
				serveInfo.getStatus())) {
			statusIcon.setBackgroundResource(R.drawable.img_suspend);
		} else if (TextUtils.equals("" + TypeEnum.REJECTONLINE.getValue(),
				serveInfo.getStatus())) {
			statusIcon.setBackgroundResource(R.drawable.img_reject);
		}
	}

	/**
	 * 
	 * @param caseDetail
	 *            把caseDetail这个类用于显示界面
	 */
	final void bindDetail(CaseUpdateBean caseDetail) {
		// Header fields come from serveInfo and the record rows from caseDetail.data, which must
		// be non-null.
		typeView.setText("在线咨询");
		// The created-time view is hidden here first, so the text set below is not shown.
		createTimeView.setVisibility(View.GONE);
		timeLabel.setVisibility(View.GONE);
		// 设置病人姓名
		if (TextUtils.isEmpty(serveInfo.getUserName())) {
			nameView.setText("");
		} else {
			nameView.setText(serveInfo.getUserName());
		}
		// 设置医院的名称
		if (TextUtils.isEmpty(serveInfo.getHospitalName())) {
			hospitalView.setText("");
		} else {
			hospitalView.setText(serveInfo.getHospitalName());
		}
		// 设置科室的名称
		if (TextUtils.isEmpty(serveInfo.getDepartmentName())) {
			departmentView.setText("");
		} else {
			departmentView.setText(serveInfo.getDepartmentName());
		}
		// 设置记录的类型
		consultTypeView.setText("在线咨询");
		// 设置创建的时间
		if (TextUtils.isEmpty(caseDetail.data.createTime)) {
			createTimeView.setText("");
		} else {
			// createTime holds epoch milliseconds as a string, and a non-numeric value throws
			// NumberFormatException; e.g. "86400000" is 1970-01-02 00:00:00 UTC, printed in the
			// device time zone.
			Date date = new Date(Long.parseLong(caseDetail.data.createTime));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataNew = sdf.format(date);
			createTimeView.setText(dataNew);
		}
		// 如果为空则不显示此项
		if (TextUtils.isEmpty(caseDetail.data.diseaseName)) {
			diseaseRow.setVisibility(View.GONE);
		} else {
			diseaseRow.setVisibility(View.VISIBLE);
			diseaseView.setText(caseDetail.data.diseaseName);
		}
		// 如果为空则不显示此项
		if (TextUtils.isEmpty(caseDetail.data.hospitalName)) {
			hospitalRow.setVisibility(View.GONE);
		} else {
			hospitalRow.setVisibility(View.VISIBLE);
			hospitalRowText.setText(caseDetail.data.hospitalName);
		}
		// 如果为空则不显示此项
		if (TextUtils.isEmpty(caseDetail.data.departmentName)) {
			departmentRow.setVisibility(View.GONE);
		} else {
			departmentRow.setVisibility(View.VISIBLE);
			departmentRowText.setText(caseDetail.data.departmentName);
		}
		// 如果为空则不显示此项
		if (TextUtils.isEmpty(caseDetail.data.visitTime)) {
			visitTimeRow.setVisibility(View.GONE);
		} else {
			visitTimeRow.setVisibility(View.VISIBLE);
			// visitTime is parsed and formatted the same way as createTime.
			Date date = new Date(Long.parseLong(caseDetail.data.visitTime));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataNew = sdf.format(date);
			visitTimeView.setText(dataNew);
		}
		// 如果为空则不显示此项
		if (TextUtils.isEmpty(caseDetail.data.diseaseDescription)) {
			descriptionRow.setVisibility(View.GONE);
		} else {
			descriptionRow.setVisibility(View.VISIBLE);
			descriptionView.setText(caseDetail.data.diseaseDescription);
		}
		// 如果为空则不显示此项
		if (TextUtils.isEmpty(caseDetail.data.medication)) {
			medicationRow.setVisibility(View.GONE);
		} else {
			medicationRow.setVisibility(View.VISIBLE);
			medicationView.setText(caseDetail.data.medication);
		}
		// 如果为空则不显示此项
		if (TextUtils.isEmpty(caseDetail.data.diagnosisMessage)) {
			diagnosisRow.setVisibility(View.GONE);
		} else {
			diagnosisRow.setVisibility(View.VISIBLE);
			diagnosisView.setText(caseDetail.data.diagnosisMessage);
		}
		// 如果为空则不显示此项
		if (TextUtils.isEmpty(serveInfo.getNote())) {
			noteRow.setVisibility(View.GONE);
		} else {
			noteRow.setVisibility(View.VISIBLE);
			noteView.setText(serveInfo.getNote());
		}
		// 如果Images的个数为0或者为空则不显示此项
		if (caseDetail.data.images == null
				|| caseDetail.data.images.size() == 0) {
			imagesRow.setVisibility(View.GONE);
		} else {
			imagesRow.setVisibility(View.VISIBLE);
			bindImages();
		}
		backLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);
	}

	/** 绑定图片，采用九宫格显示 */
	private void bindImages() {
		imageMode = 1;
		// Copies each image's url, thumbnailUrl and id into same-index slots; e.g. 3 images fill
		// indexes 0 to 2 of all three arrays.
		int size = caseDetail.data.images.size();
		imageUrls = new String[size];
		thumbUrls = new String[size];
		imageIds = new String[size];
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				imageUrls[i] = caseDetail.data.images.get(i).url;
				thumbUrls[i] = caseDetail.data.images.get(i).thumbnailUrl;
				imageIds[i] = caseDetail.data.images.get(i).id;
			}
			imageAdapter = new MyGridViewAdapter(
					OnlineDetail2MeActivity.this, imageIds, imageUrls,
					thumbUrls, imageGrid, 1, 2);
			// 设置Adapter
			imageGrid.setAdapter(imageAdapter);
		} else {
			// With no images, the arrays are reset to empty and an adapter is built but not
			// attached to the grid.
			imageUrls = new String[] {};
			thumbUrls = new String[] {};
			imageIds = new String[] {};
			imageAdapter = new MyGridViewAdapter(
					OnlineDetail2MeActivity.this, imageIds, imageUrls,
					thumbUrls, imageGrid, 1, 2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回
		case R.id.detail_back:
			finish();
			break;
		case R.id.case_update:
			// The update screen gets the record id under "ID" and is started with request code
			// 111, and this activity then finishes right away.
			Intent updateIntent = new Intent(OnlineDetail2MeActivity.this,
					CaseUpdateActivity.class);
			updateIntent.putExtra("ID",serveInfo
					.getMedicalRecordId());
			startActivityForResult(updateIntent, 111);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 111 coming back with result code 3 reloads the record, which shows a new
		// loading dialog and sends a fresh request.
		if ((111 == requestCode)
				&& (3 == resultCode)) {
			// 重新加载界面
			loadDetail();
		}
	}
}
