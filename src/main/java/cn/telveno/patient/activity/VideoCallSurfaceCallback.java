/*
 * Ties the video call to its drawing surface. Each size change is passed to the video view, and a
 * change seen before an outgoing call has started places the video call to remoteUser. The
 * callStarter flag is set only after makeVideoCall returns, which keeps later resizes from dialing
 * again. If the service is not ready, a toast is shown and the flag stays false, so the next
 * surface change tries again.
 */
package cn.telveno.patient.activity;

import android.view.SurfaceHolder;
import android.widget.Toast;

import cn.telveno.patient.R;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

class VideoCallSurfaceCallback implements SurfaceHolder.Callback {
	final VideoCallActivity activity;

	VideoCallSurfaceCallback(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		activity.videoView.onWindowResize(width, height, format);
		// Start the outgoing call once the surface is ready
		if (!activity.callStarter.isCallStarted() && !activity.incoming) {
			try {
				EMChatManager.getInstance().makeVideoCall(activity.remoteUser);
				activity.callStarter.setCallStarted(true);
			} catch (EMServiceNotReadyException e) {
				Toast.makeText(activity, R.string.service_failure, Toast.LENGTH_LONG).show();
			}
		}
	}
}
