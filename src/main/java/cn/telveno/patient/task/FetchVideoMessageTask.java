/*
 * Asks the chat SDK to fetch the message of a LoadVideoImageTask in the background. Back on the UI
 * thread, it then calls notifyDataSetChanged on that task's adapter so the list redraws.
 */
package cn.telveno.patient.task;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchVideoMessageTask extends AsyncTask {
	final LoadVideoImageTask task;

	FetchVideoMessageTask(LoadVideoImageTask loadvideoimagetask) {
		task = loadvideoimagetask;
	}

	protected Object doInBackground(Object[] objs) {
		Object obj = fetchMessage((Void[]) objs);
		return obj;
	}

	@Override
	protected void onPostExecute(Object obj) {
		refreshAdapter((Void) obj);
	}

	protected Void fetchMessage(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
		return null;
	}

	protected void refreshAdapter(Void v) {
		task.adapter.notifyDataSetChanged();
	}
}
