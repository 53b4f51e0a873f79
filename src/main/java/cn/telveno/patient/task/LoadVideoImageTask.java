/*
 * Decodes a video message's preview image off the UI thread and binds it to an ImageView in a
 * list. decodeImage stores the six execute arguments in fields for showResult and its click
 * handler. On success the bitmap is cached under the local path. A click then opens
 * ShowVideoActivity with the body's local URL, secret and remote URL, and acks a received message.
 * When nothing decodes, the message may be fetched again through FetchVideoMessageTask, which then
 * refreshes the adapter.
 */
package cn.telveno.patient.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telveno.patient.activity.ShowVideoActivity;
import cn.telveno.patient.utils.ImageCache;
import cn.telveno.patient.utils.StorageUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.ImageUtils;

import java.io.File;

public class LoadVideoImageTask extends AsyncTask {

	private ImageView imageView = null;
	String localPath = null;
	String remotePath = null;
	BaseAdapter adapter = null;
	EMMessage message = null;
	Activity activity;

	protected Object doInBackground(Object[] args) {
		Object result = decodeImage(args);
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Bitmap) result);
	}

	protected Bitmap decodeImage(Object... args) {
		Bitmap bitmap = null;
		// Argument order is fixed: local path, remote path, image view, activity, message,
		// adapter.
		localPath = (String) args[0];
		remotePath = (String) args[1];
		imageView = (ImageView) args[2];
		activity = (Activity) args[3];
		message = (EMMessage) args[4];
		adapter = (BaseAdapter) args[5];
		// Only an existing local file is decoded, scaled to 120 by 120. Otherwise the result is
		// null and showResult takes the fetch branch.
		if (new File(localPath).exists()) {
			bitmap = ImageUtils.decodeScaleImage(localPath, 120, 120);
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	void showResult(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			ImageCache.getInstance().putBitmap(localPath, bitmap);
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (localPath != null) {
						VideoMessageBody videoBody = (VideoMessageBody) message
								.getBody();
						Intent intent = new Intent(activity,
								ShowVideoActivity.class);
						intent.putExtra("localpath", videoBody.getLocalUrl());
						intent.putExtra("secret", videoBody.getSecret());
						intent.putExtra("remotepath", videoBody.getRemoteUrl());
						// 对收到的消息发送已读回执
						if (message != null
								&& message.direct == Direct.RECEIVE
								&& !message.isAcked) {
							message.isAcked = true;
							// ack msg
							try {
								EMChatManager.getInstance().ackMessageRead(
										message.getFrom(), message.getMsgId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						activity.startActivity(intent);
					}
				}
			});

		} else {
			// A received message is fetched again whatever its status; a sent one only when its
			// status is FAIL. Nothing happens when StorageUtils reports no storage.
			if (message.status == EMMessage.Status.FAIL
					|| message.direct == Direct.RECEIVE) {
				if (StorageUtils.isStorageAvailable(activity)) {
					FetchVideoMessageTask task = new FetchVideoMessageTask(
							LoadVideoImageTask.this);
					task.execute(new Void[0]);
				}
			}
		}
	}

}
