/*
 * Decodes a chat image message's picture off the UI thread and binds it to an ImageView.
 * decodeImage stores the seven execute arguments in fields, which showBitmap and its click handler
 * read after decoding. On success the bitmap is cached under the local path. A click then opens
 * ShowBigImage with either the thumbnail file's URI or the remote path, and sends a read receipt
 * for a received one-to-one message not yet acked. If nothing decodes and the message status is
 * FAIL, the message is fetched again on a new thread.
 */
package cn.telveno.patient.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.telveno.patient.activity.ShowBigImage;
import cn.telveno.patient.utils.ImageCache;
import cn.telveno.patient.utils.StorageUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.util.ImageUtils;

import java.io.File;

/**
 * 加载图片异步任务
 * 
 */
public class LoadImageTask extends AsyncTask {

	private ImageView imageView = null;
	String thumbnailPath = null;
	String localPath = null;
	String remotePath = null;
	ChatType chatType;
	EMMessage message = null;
	Activity activity;

	protected Object doInBackground(final Object... args) {
		return decodeImage(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	// 解码本地图片或缩略图
	protected Bitmap decodeImage(Object... args) {
		Bitmap bitmap = null;
		// Argument order is fixed: local path, thumbnail path, remote path, chat type, image view,
		// activity, message. Any other order fails its cast.
		localPath = (String) args[0];
		thumbnailPath = (String) args[1];
		remotePath = (String) args[2];
		chatType = (ChatType) args[3];
		imageView = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];
		// The local file is preferred. A thumbnail is decoded only for sent messages, so a
		// received message without a local file yields null. Both decodes scale to 160 by 160.
		if (new File(localPath).exists()) {
			bitmap = ImageUtils.decodeScaleImage(localPath, 160, 160);
		} else if (message.direct == Direct.SEND) {
			bitmap = ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
		}
		return bitmap;
	}

	// 更新UI
	protected void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			// Cached under localPath even when the bitmap came from the thumbnail.
			ImageCache.getInstance().putBitmap(localPath, bitmap);
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (localPath != null) {
						Intent intent = new Intent(activity, ShowBigImage.class);
						File file = new File(thumbnailPath);
						if (file.exists()) {
							Uri uri = Uri.fromFile(file);
							intent.putExtra("uri", uri);
						} else {
							// The local full size pic does not exist yet.
							// ShowBigImage needs to download it from the server
							// first
							intent.putExtra("remotepath", remotePath);
						}
						// This check on the chat type has an empty body.
						if (message.getChatType() != ChatType.Chat) {
						}
						// 对收到的单聊消息发送已读回执
						if (message != null && message.direct == Direct.RECEIVE
								&& !message.isAcked
								&& message.getChatType() != ChatType.GroupChat
								&& message.getChatType() != ChatType.ChatRoom) {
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
			// A null bitmap with any status other than FAIL leaves the view unchanged.
			if (message.status == EMMessage.Status.FAIL) {
				if (StorageUtils.isStorageAvailable(activity)) {
					new Thread(new FetchImageMessageRunnable(LoadImageTask.this))
							.start();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
