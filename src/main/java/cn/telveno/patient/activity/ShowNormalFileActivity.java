/*
 * Downloads the file attached to a chat message into its local path and shows a progress bar while
 * the download runs. The message body arrives as the "msgbody" parcelable extra. Its remote URL,
 * local URL and optional secret drive the chat library's download, which reports to
 * FileDownloadCallback.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import cn.telveno.patient.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends Activity {
	
	ProgressBar progressBar;
	File file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_normal_file);
		progressBar=(ProgressBar) findViewById(R.id.pb_download);
		FileMessageBody fileMessageBody=(FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file = new File(fileMessageBody.getLocalUrl());
		Map<String,String> map=new HashMap<String, String>();
		// The share-secret header is added only when the message has a secret; otherwise an empty
		// map is sent.
		if (!TextUtils.isEmpty(fileMessageBody.getSecret())) {
			map.put("share-secret", fileMessageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(fileMessageBody.getRemoteUrl(), fileMessageBody.getLocalUrl(), map, new FileDownloadCallback(this));
	}
}
