/*
 * Runs a cache request for a VideoGridAdapter on an AsyncTask; the first parameter must be an
 * Integer request code, and codes other than 0 finish with no effect.
 */
package cn.telveno.patient.utils;

import android.os.AsyncTask;

public class CacheClearTask extends AsyncTask<Object, Void, Void> {

	final VideoGridAdapter imageWorker;

	protected CacheClearTask(final VideoGridAdapter imageWorker) {
		super();
		this.imageWorker = imageWorker;
	}

	@Override
	protected Void doInBackground(final Object... params) {
		return runTask(params);
	}

	// Only request 0 does any work: it clears the image cache
	protected Void runTask(final Object... params) {
		switch ((Integer) params[0]) {
		case 0:
			imageWorker.clearCache();
			break;
		}

		return null;
	}

}
