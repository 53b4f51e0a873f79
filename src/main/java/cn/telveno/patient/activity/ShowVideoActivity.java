/*
 * Hands a local video file to the system player. Without one, it first downloads from the
 * "remotepath" extra through EMChatManager into the video folder, shows the loading layout and
 * lets FileTransferCallback take over; with neither, it closes.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.telveno.patient.R;

import com.easemob.chat.EMChatManager;
import com.easemob.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 看视频：本机的视频（localpath）交给系统的播放器，否则先从 remotepath 下载（带 secret）。
 */
public class ShowVideoActivity extends Activity {

	View videoLayout;
	ProgressBar progressBar;
	String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showvideo_activity);
		videoLayout = findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoPath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		String secret = getIntent().getStringExtra("secret");
		if (videoPath != null && new File(videoPath).exists()) {
			playVideo(videoPath);
		} else if (!TextUtils.isEmpty(remotePath) && !remotePath.equals("null")) {
			if (videoPath == null) {
				// Without a local path, the file name is the text after the last '/': "a/b/clip"
				// gives "clip", and a path with no '/' is used whole because lastIndexOf returns
				// -1.
				videoPath = new File(PathUtil.getInstance().getVideoPath(),
						remotePath.substring(remotePath.lastIndexOf("/") + 1)).getAbsolutePath();
			}
			Map<String, String> headers = new HashMap<String, String>();
			// share-secret is only sent when a secret came with the intent.
			if (!TextUtils.isEmpty(secret)) {
				headers.put("share-secret", secret);
			}
			videoLayout.setVisibility(View.VISIBLE);
			EMChatManager.getInstance().downloadFile(remotePath, videoPath, headers, new FileTransferCallback(this));
		} else {
			finish();
		}
	}

	void playVideo(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
		startActivity(intent);
		// The screen closes right after the hand-off, so leaving the player does not come back
		// here.
		finish();
	}
}
