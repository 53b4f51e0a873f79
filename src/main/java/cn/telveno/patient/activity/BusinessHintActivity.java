/*
 * Introduces one of two paid services before the user applies, chosen by the "isWhere" extra: "1"
 * shows online consultation and "2" shows extra appointment numbers. initViews sets the title,
 * subtitle, feature line and icon, plus a colored notice built from string pieces. The action
 * button then forwards the message data and the matching request URL to AddNumDetailActivity and
 * closes this screen. With any other value the texts keep their layout defaults and the button
 * does nothing.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.FriendInfo;

public class BusinessHintActivity extends Activity implements OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleView, subtitleView, featureView, contentView;
	private ImageView iconView;
	private Button actionButton;
	private RelativeLayout actionLayout;
	/**
	 * Message data from the "data" extra, passed on to the next screen as it is; if it is null,
	 * null is forwarded.
	 */
	private FriendInfo.MsgInfo msgInfo;
	/**
	 * "1" or "2" selects a service; null, when the intent is missing or has no such extra, matches
	 * neither branch.
	 */
	private String entryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			msgInfo = (FriendInfo.MsgInfo) intent.getSerializableExtra("data");
			entryType = intent.getStringExtra("isWhere");
		}
		initViews();
		initData();
	}

	private void initViews() {
		setContentView(R.layout.activity_business_hint);
		backLayout = (RelativeLayout) findViewById(R.id.business_hint_back_layout);

		titleView = (TextView) findViewById(R.id.business_hint_title_text);
		subtitleView = (TextView) findViewById(R.id.business_hint_subtitle_text);
		featureView = (TextView) findViewById(R.id.business_hint_feature_text);
		iconView = (ImageView) findViewById(R.id.business_hint_icon);
		actionLayout = (RelativeLayout) findViewById(R.id.business_hint_action_layout);
		contentView = (TextView) findViewById(R.id.business_hint_content_info);
		actionButton = (Button) findViewById(R.id.business_hint_next_button);

		// Both are made visible whatever entryType is, so the button shows even when no branch
		// sets its text.
		actionLayout.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.VISIBLE);
		if (TextUtils.equals("1", entryType)) {
			titleView.setText("在线咨询");
			subtitleView.setText("在线为您的健康答疑解惑");
			featureView.setText("一对一咨询医生");
			iconView.setBackgroundResource(R.drawable.pay_main_drctorhelp_button1);

			String introText = "    提交申请后，医生将根据病情选择“同意”或“拒绝”，若同意后，您将收到消息提醒，并可与医生通过文字、图片、语音交流病情。";
			String reminderText = "特别提醒：本服务是医生在工作时间之外，利用休息时间为您解答，如果您信任医生，请珍惜在有限时间内提供的咨询帮助 。";
			String fullText = introText + reminderText;
			// For example, if introText had 60 characters and reminderText 50, the red span would
			// cover 0 to 60 and the main-color span 60 to 110.
			SpannableString styledText = new SpannableString(fullText);
			// Spans are placed by cumulative string length: introText is red from 0 to its length, reminderText
			// follows in the main color. Changing any text keeps the ranges right only while they
			// are still derived from the lengths.
			styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)), 0, introText.length(), styledText.SPAN_EXCLUSIVE_EXCLUSIVE);
			// SPAN_EXCLUSIVE_EXCLUSIVE is a static constant read through the instance; text
			// inserted at either edge of a span later would not take its color.
			styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)), introText.length(), introText.length() + reminderText.length(), styledText.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.setText(styledText);
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
			actionButton.setText("开始咨询");
		} else if (TextUtils.equals("2", entryType)) {
			titleView.setText("申请加号");
			subtitleView.setText("这里只有最牛专家号");
			featureView.setText("加号就这么便捷");
			iconView.setBackgroundResource(R.drawable.pay_main_yuyue_button1);

			String introText = "    提交申请后，医生将根据病情及门诊时间选择同意或拒绝，若成功加号，您将收到短信通知，请务必于约定时间及时就诊。";
			String reminderText = "特别提醒：务必先到医生出诊楼层和科室找到";
			String reminderRestText = "医生本人，出示本短信，领取加号条后，再到挂号大厅完成电脑加号，方可就诊。";
			String feeText = "此服务仅为门诊预约，线下就诊需支付挂号费（医院收取）。";
			String fullText = introText + reminderText + reminderRestText + feeText;
			SpannableString styledText = new SpannableString(fullText);
			// With piece lengths of 50, 20, 30 and 25, the three spans land at 0 to 50, 50 to 100
			// and 100 to 125.
			styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)), 0, introText.length(), styledText.SPAN_EXCLUSIVE_EXCLUSIVE);
			// One main-color span covers reminderText and reminderRestText together, from introText.length() to the sum of
			// the three lengths; feeText then gets red up to the total.
			styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)), introText.length(), introText.length() + reminderText.length() + reminderRestText.length(), styledText.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)), introText.length() + reminderText.length() + reminderRestText.length(), introText.length() + reminderText.length() + reminderRestText.length() + feeText.length(), styledText.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.setText(styledText);
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
			actionButton.setText("开始加号");
		}

		backLayout.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_hint_back_layout:
			finish();
			break;
		case R.id.business_hint_next_button:
			// The message data goes into a Bundle that is merged into whichever Intent is built
			// below.
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", msgInfo);
			if (TextUtils.equals("1", entryType)) {
				// Both services open the same screen; only the requestUrl and isWhere extras tell
				// them apart.
				Intent intent = new Intent(getApplicationContext(), AddNumDetailActivity.class);
				intent.putExtra("requestUrl", ApiUrls.friendApplyAddUrl);
				intent.putExtra("isWhere", "1");
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing right after the start removes this screen from the back stack, so
				// going back from the detail screen skips it.
				finish();
			} else if (TextUtils.equals("2", entryType)) {
				Intent intent = new Intent(getApplicationContext(), AddNumDetailActivity.class);
				intent.putExtra("requestUrl", ApiUrls.addrAddUrl);
				intent.putExtra("isWhere", "2");
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
