/*
 * Alerts the user to a chat event by vibrating and then playing the device's default notification
 * sound, both through the application context given by the helper that creates it.
 */
package cn.telveno.patient.manager;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;

/**
 * Tells the user of a new chat event: a short vibration and the default notification sound.
 */
public class HXNotifier {

    private final Context appContext;

    HXNotifier(Context appContext) {
        this.appContext = appContext;
    }

    /** message is the event's message, or null for an event without one (an invitation). */
    public void viberateAndPlayTone(EMMessage message) {
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms; the repeat
        // index -1 plays it once.
        vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone can return null, for example when no default notification sound is
        // available; the vibration has already run either way.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
