/*
 * Drives push-to-talk voice recording for ChatActivity. A press checks storage, holds the wake
 * lock, stops any voice playback and starts recording. Dragging above the button switches the
 * prompt to release-to-cancel. Lifting there discards the recording, while lifting elsewhere stops
 * it and sends it only if the returned length is positive. Any other action hides the recording
 * layout and discards.
 */
package cn.telveno.patient.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.inteface.VoicePlayClickListener;
import cn.telveno.patient.utils.StorageUtils;

class VoiceRecordTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    VoiceRecordTouchListener(ChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without storage the press is refused with a toast before any state changes.
                if (!StorageUtils.isStorageAvailable(activity)) {
                    String st4 = activity.getResources().getString(R.string.Send_voice_need_sdcard_support);
                    Toast.makeText(activity, st4, Toast.LENGTH_SHORT).show();
                    return false;
                }
                try {
                    v.setPressed(true);
                    // Every later exit path releases the wake lock only after checking isHeld.
                    activity.wakeLock.acquire();
                    if (VoicePlayClickListener.isPlaying)
                        VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                    activity.recordingLayout.setVisibility(View.VISIBLE);
                    activity.recordButton.setText(activity.getString(R.string.recording_up));
                    activity.recordButton.setBackgroundColor(Color.TRANSPARENT);
                    activity.voiceRecorder.startRecording(null, activity.chatId, activity.getApplicationContext());
                } catch (Exception e) {
                    // If any start step throws, the steps already taken are undone: the pressed
                    // state, the wake lock, any partial recording and the recording layout.
                    e.printStackTrace();
                    v.setPressed(false);
                    if (activity.wakeLock.isHeld()) {
                        activity.wakeLock.release();
                    }
                    if (activity.voiceRecorder != null) {
                        activity.voiceRecorder.discardRecording();
                    }
                    activity.recordingLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    return false;
                }

                return true;
            case MotionEvent.ACTION_MOVE: {
                // Event coordinates are relative to the button, so a negative y means the finger
                // is above its top edge; returning below restores the normal text and transparent
                // background.
                if (event.getY() < 0) {
                    activity.recordButton.setText(activity.getString(R.string.recording_loosen));
                    activity.recordButton.setBackgroundResource(R.drawable.chat_voice_record_btn_press_hover);
                } else {
                    activity.recordButton.setText(activity.getString(R.string.recording_up));
                    activity.recordButton.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                activity.recordingLayout.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    activity.voiceRecorder.discardRecording();
                } else {
                    // stop recording and send voice file.
                    String st1 = activity.getResources().getString(R.string.Recording_without_permission);
                    String st2 = activity.getResources().getString(R.string.The_recording_time_is_too_short);
                    String st3 = activity.getResources().getString(R.string.send_failure_please);
                    try {
                        // A positive length sends a voice message with the file path, this chat's
                        // file name and the length as text. Exactly -1011 shows the st1 toast, and
                        // zero or any other negative value shows the too-short toast.
                        int length = activity.voiceRecorder.stopRecoding();
                        if (length > 0) {
                            activity.sendVoiceMessage(activity.voiceRecorder.getVoiceFilePath(), activity.voiceRecorder.getVoiceFileName(activity.chatId),
                                    Integer.toString(length), false);
                        } else if (length == -1011) {
                            Toast.makeText(activity.getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), st2, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A throw while stopping or sending shows the send-failure toast; the
                        // layout and wake lock were already cleared above.
                        e.printStackTrace();
                        Toast.makeText(activity, st3, Toast.LENGTH_SHORT).show();
                    }

                }
                return true;
            default:
                // Actions not handled above, such as ACTION_CANCEL, hide the layout, discard any
                // recording in progress and leave the event unconsumed.
                activity.recordingLayout.setVisibility(View.INVISIBLE);
                if (activity.voiceRecorder != null) {
                    activity.voiceRecorder.discardRecording();
                }
                return false;
        }
    }
}
