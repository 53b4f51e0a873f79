/*
 * Manual admission form. It fills in name, sex and phone from stored user data, lets the user pick
 * the birth date and visit date in a dialog, and passes the finished form on to ApplyShowActivity.
 * The form is flattened into one '$'-separated string whose field positions match what
 * ApplyShowActivity and EnterHosiApplySelectActivity read, with empty slots kept so the indexes
 * line up. Date picking goes through showDatePicker, which keeps the pending date in the field
 * selectedDate and hands this activity to a DatePickerListener.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.telveno.patient.R;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;
import cn.telveno.patient.utils.PreferenceUtils;

/*
 * 入院手动申请page
 * */
public class HandApplyHosiActivity extends Activity implements
		OnClickListener {
	private TextView titleView;
	private RelativeLayout backLayout;

	private EditText nameEdit;
	private EditText sexEdit;
	private EditText phoneEdit;
	private EditText diagnosisEdit;
	private EditText doctorEdit;

	private TextView birthdayView;
	private TextView visitTimeView;
	private LinearLayout birthdayLayout;
	private LinearLayout visitTimeLayout;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	/*
	 * 初始化
	 */
	private void initViews() {
		setContentView(R.layout.hand_apply_hosi_activity);
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("入院申请");
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);

		nameEdit = (EditText) findViewById(R.id.hand_apply_hosi_name_edit);
		sexEdit = (EditText) findViewById(R.id.hand_apply_hosi_sex_edit);
		birthdayLayout = (LinearLayout) findViewById(R.id.hand_apply_hosi_info_birthday_layout);
		birthdayView = (TextView) findViewById(R.id.hand_apply_hosi_info_birthday);
		phoneEdit = (EditText) findViewById(R.id.hand_apply_hosi_info_phone);
		visitTimeLayout = (LinearLayout) findViewById(R.id.hand_apply_hosi_info_visittime_layout);
		visitTimeView = (TextView) findViewById(R.id.hand_apply_hosi_info_visittime);
		diagnosisEdit = (EditText) findViewById(R.id.hand_apply_hosi_info_zhenduan);
		doctorEdit = (EditText) findViewById(R.id.hand_apply_hosi_info_doctor_name);

		submitButton = (Button) findViewById(R.id.hand_apply_hosi_info_submit_btn);
	}

	private void initData() {
		// 填入已保存的用户信息
		nameEdit.setText(AppUtils.getString("userName"));
		// A stored sex of "1" shows the male label; any other value, including a missing one,
		// shows the female label.
		sexEdit.setText(TextUtils.equals("1", AppUtils.getString("sex")) ? "男"
				: "女");
		// Phone is read through PreferenceUtils with an empty default, while name and sex come
		// from AppUtils.
		phoneEdit.setText(PreferenceUtils.getString(this, "phone", ""));
		// 设置监听
		backLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		visitTimeLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		case R.id.hand_apply_hosi_info_birthday_layout:
			// 选择生日
			showDatePicker(birthdayView);
			break;

		case R.id.hand_apply_hosi_info_visittime_layout:
			// 选择入院日期
			showDatePicker(visitTimeView);
			break;

		case R.id.hand_apply_hosi_info_submit_btn:
			// 进入申请信息展示界面
			final String name = nameEdit.getText().toString().trim();
			final String sex = sexEdit.getText().toString().trim();
			final String birth = birthdayView.getText().toString().trim();
			final String phone = phoneEdit.getText().toString().trim();
			final String visitTime = visitTimeView.getText().toString().trim();
			final String zhenduan = diagnosisEdit.getText().toString().trim();
			final String doctor = doctorEdit.getText().toString().trim();

			// All seven fields must be non-empty after trimming; a single empty one stops the
			// submit with a toast.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sex)
					|| TextUtils.isEmpty(birth) || TextUtils.isEmpty(phone)
					|| TextUtils.isEmpty(visitTime)
					|| TextUtils.isEmpty(zhenduan)
					|| TextUtils.isEmpty(doctor)) {
				AppUtils.showToast(this, "选项内容不能为空");
				return;
			}

			// Positions in the message are 1 name, 2 sex, 3 birth, 7 phone, 8 diagnosis, 10 doctor
			// and 11 visit time. The "$$$$" and "$$" runs leave 4–6 and 9 empty so the later
			// fields land on those indexes.
			Intent intent = new Intent(this, ApplyShowActivity.class);
			// 以$分隔的申请信息
			intent.putExtra("msg", "$" + name + "$" + sex + "$" + birth + "$$$$"
					+ phone + "$" + zhenduan + "$$" + doctor + "$" + visitTime
					+ "$");
			// Started without a result, so this form stays on the back stack beneath the summary
			// screen.
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	/*
	 * 显示时间选择对话框
	 */
	String selectedDate;

	/**
	 * selectedDate starts each time as today's date and is the text the confirm button writes into
	 * the target view.
	 */
	private void showDatePicker(final TextView target) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through its own confirm and cancel buttons.
		builder.setCancelable(false);
		View pickerView = AppUtils.inflate(this, R.layout.dialog_date_picker_layout);
		final DatePicker picker = (DatePicker) pickerView
				.findViewById(R.id.dialog_date_picker);
		dialogDateView = (TextView) pickerView
				.findViewById(R.id.dialog_date_text);
		// The header starts with today's date plus weekday, formatted as yyyy-MM-dd E.
		dialogDateView.setText(DateUtils.formatDate(System.currentTimeMillis(),"yyyy-MM-dd E"));
		Button positive = (Button) pickerView
				.findViewById(R.id.dialog_positive);
		Button negative = (Button) pickerView
				.findViewById(R.id.dialog_negative);
		final AlertDialog dialog = builder.create();
		// Zero spacing lets the custom layout fill the dialog without padding.
		dialog.setView(pickerView, 0, 0, 0, 0);
		dialog.show();
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing focus first commits any value still being typed into the picker's
				// fields.
				picker.clearFocus();

				target.setText(selectedDate);
				dialog.dismiss();
			}
		});
		negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// Calendar.MONTH counts from 0, hence the +1; there is no zero padding, so March 5 becomes
		// Y-3-5 rather than Y-03-05.
		selectedDate = year + "-" + (month + 1) + "-" + day;
		// The picker opens on today and reports changes to a DatePickerListener that is given this
		// activity.
		picker.init(year, month, day, new DatePickerListener(this));
	}

	/**
	 * Header label of the open dialog, kept as a field instead of a local; it is reassigned on
	 * every showDatePicker call.
	 */
	TextView dialogDateView;

}
