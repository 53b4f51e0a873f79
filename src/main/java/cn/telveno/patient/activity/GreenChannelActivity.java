/*
 * Builds a form for requesting a priority service. The user picks a service type from a drop-down
 * list, picks a medical record in CaseListActivity and fills in contact details. createView
 * inflates the layout, prefills the phone from the saved "phone" preference and routes clicks to
 * GreenChannelClickListener. The chosen type is kept as its list position in the "num" preference
 * and the chosen record id in caseId. The click listener checks these and calls submitCase, whose
 * reply goes to GreenChannelSubmitListener.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 绿色通道
 */

public class GreenChannelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private RelativeLayout titleLayout;
	private ImageView backImage;
	private TextView typeText;
	private TextView caseText;
	private Button submitButton;
	/**
	 * These three fields are read directly by GreenChannelClickListener when the form is
	 * submitted.
	 */
	EditText phoneEdit;
	EditText nameEdit;
	EditText contactEdit;
	/**
	 * Id of the record chosen in CaseListActivity. It stays null until onActivityResult accepts a
	 * choice, and the submit check rejects it while empty.
	 */
	String caseId;

	private LinearLayout typeLayout;
	private LinearLayout caseLayout;
	private PopupWindow popupWindow;
	private GreenChannelListAdapter typeAdapter;
	ArrayList<String> typeList;

	@Override
	protected LoadingViewPager.LoadData loadData() {
		// The form needs no remote data before it is shown, so loading is reported as SUCCESS at
		// once.
		return LoadingViewPager.LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.green_channel);

		titleLayout = (RelativeLayout) view.findViewById(R.id.title_viewtop);
		backImage = (ImageView) view.findViewById(R.id.back_view);
		typeText = (TextView) view.findViewById(R.id.green_channel_type_edit);
		caseText = (TextView) view.findViewById(R.id.green_channel_case_edit);
		phoneEdit = (EditText) view.findViewById(R.id.green_channel_phone_edit);
		nameEdit = (EditText) view
				.findViewById(R.id.green_channel_contact_name_edit);
		contactEdit = (EditText) view.findViewById(R.id.green_channel_contact_phone_edit);
		submitButton = (Button) view.findViewById(R.id.submit_case);
		typeLayout = (LinearLayout) view.findViewById(R.id.green_channel_type);
		caseLayout = (LinearLayout) view.findViewById(R.id.green_channel_case);

		String phone = PreferenceUtils
				.getString(context, "phone", "");
		// Prefills the number that LoginActivity saves under "phone" when a login is attempted.
		phoneEdit.setText(phone);
		// 服务类型每次重新选择（MDT服务页也存在 num 下）
		PreferenceUtils.putString(context, "num", "");

		titleLayout.setOnClickListener(clickListener);
		backImage.setOnClickListener(clickListener);
		typeText.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		caseLayout.setOnClickListener(clickListener);

		return view;
	}

	private View.OnClickListener clickListener = new GreenChannelClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 600 is handled. A choice is accepted only when both the disease name
		// and the id are non-empty; otherwise the earlier choice is kept.
		if (resultCode == 600) {
			CaseListBean.Data case1 = (CaseListBean.Data) data.getSerializableExtra("case");
			if (!TextUtils.isEmpty(case1.diseaseName)
					&& !TextUtils.isEmpty(case1.id)) {
				caseId = case1.id;
				caseText.setText(case1.diseaseName);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void submitCase(int num, String description,
			String phone, String name) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accesstoken",
				AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId",
				AppUtils.getString("openId"));
		// num is the list position of the chosen type, so the third entry gives "2". serviceType
		// is always "1" for this form, and medicalRecordId comes from caseId.
		params.addBodyParameter("type", "" + num);
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("patientNote", description);
		params.addBodyParameter("patientName", name);
		params.addBodyParameter("serviceType", "1");
		params.addBodyParameter("medicalRecordId", caseId);

		HttpManager.requestData(HttpRequest.HttpMethod.POST,
				ApiUrls.elsAddUrl, params, CodeInfo.class,
				new GreenChannelSubmitListener(this));
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	/**
	 * popupwindow
	 */
	public void showPopup() {
		ListView listView = createTypeListView();
		measurePopupHeight(listView);
		// Width is the type row's width minus 4 pixels. Height comes from measurePopupHeight,
		// which must run first to fill popupHeight.
		popupWindow = new PopupWindow(listView, typeLayout.getWidth() - 4,
				popupHeight);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with outside touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(typeLayout, 0, -5);
	}

	/**
	 * Filled by measurePopupHeight just before each popup is created.
	 */
	int popupHeight = 0;

	private void measurePopupHeight(ListView listView) {

		int totalHeight = 0;
		// Each row is built without a recycled view and measured with no size limit, so the popup
		// is tall enough to show every row without scrolling.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View listItem = listView.getAdapter().getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		// With six rows of 40 px each and a 1 px divider, the height is 240 + 1 × 5 = 245 px,
		// because dividers sit only between rows.
		popupHeight = totalHeight + listView.getDividerHeight()
				*  (listView.getCount() - 1);
	}

	private ListView createTypeListView() {
		ListView listView = new ListView(this);
		listView.setDividerHeight(1);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(getResources().getColor(
				R.color.divider_color));
		// The list is rebuilt on every showPopup. Row order matters because onItemClick stores the
		// row position as the type code.
		typeList = new ArrayList<String>();
		typeList.add("挂专家号");
		typeList.add("多学科专家团队（MDT）会诊");
		typeList.add("穿刺活检");
		typeList.add("安排住院");
		typeList.add("安排手术");
		typeList.add("安排其他服务");

		typeAdapter = new GreenChannelListAdapter(this);
		listView.setAdapter(typeAdapter);

		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes typeList, so it follows the order in which the entries were added.
		String ss = typeList.get(position);

		typeText.setText(ss);

		// Stored as text; GreenChannelClickListener later parses it back with Integer.parseInt.
		PreferenceUtils.putString(context, "num",
				"" + position);

		// popupWindow is the one created by the latest showPopup, the only place where this item
		// listener is attached.
		popupWindow.dismiss();
	}

}
