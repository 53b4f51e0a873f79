/*
 * Fetches a LoadImageTask's message again through the chat SDK; LoadImageTask runs it on a new
 * thread.
 */
package cn.telveno.patient.task;

import com.easemob.chat.EMChatManager;

class FetchImageMessageRunnable implements Runnable {
	final LoadImageTask task;

	FetchImageMessageRunnable(LoadImageTask loadimagetask) {
		task = loadimagetask;
	}

	// 重新获取图片消息
	@Override
	public void run() {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
	}
}
