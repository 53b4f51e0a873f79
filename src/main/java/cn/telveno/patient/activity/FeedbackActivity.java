/*
 * Collects a feedback text and a contact and POSTs them with the stored access token and openId;
 * an empty text only shows a prompt.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends Activity {
	
	//反馈内容输入框
	EditText contentEdit;
	//联系方式输入框
	EditText contactEdit;
	//提交按钮
 	private Button submitButton;
 	//返回按钮
	private ImageView backImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_help_feedback);
		initViews();
	}

	private void initViews(){
		 
		contentEdit = (EditText) findViewById(R.id.id_help_feedback_content);
		contactEdit = (EditText) findViewById(R.id.id_help_feedback_contact);
		submitButton = (Button) findViewById(R.id.id_help_feedback_submit);
		backImage = (ImageView) findViewById(R.id.layout_help_feedback_back);

		submitButton.setOnClickListener(clickListener);
		backImage.setOnClickListener(clickListener);
	}
	
	/**
	 * One listener serves both the back image and the submit button and routes by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.layout_help_feedback_back:
				FeedbackActivity.this.finish();
				break;

			case R.id.id_help_feedback_submit:
				
				// The text is trimmed first, so input made only of spaces counts as empty and is
				// not sent.
				String content = contentEdit.getText().toString().trim();
				String contact = contactEdit.getText().toString().trim();
				
				if(content == null || "".equals(content)){
					AppUtils.showToast("请输入您的宝贵建议");
				}
				else{
					submitFeedback(content, contact);
				}
				break;
			}

		}
		
	};
	
	/**使用意见反馈接口提交数据*/
	final void submitFeedback(String content,String contact){
		
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("deviceType", "1");
		params.addBodyParameter("feedback", content);
		// The contact is sent as "number" even when it is empty.
		params.addBodyParameter("number", contact);
		
		// Asynchronous; the reply goes to FeedbackCallback, which is given this activity.
		client.send(HttpMethod.POST, ApiUrls.feedbackAddUrl, params, new FeedbackCallback(this));
	}
}
