/*
 * Uses the Looper of the thread that constructs it, keeps MyNewsColDetActivity, and overrides no
 * message handling.
 */
package cn.telveno.patient.activity;

import android.os.Handler;

/**
 * Main-thread handler of the collected article screen; nothing posts to it yet.
 */
class NewsHandler extends Handler {
    final MyNewsColDetActivity activity;

    NewsHandler(MyNewsColDetActivity activity) {
        this.activity = activity;
    }
}
