/*
 * Uses Handler's no-argument constructor, so it binds to the looper of the thread that creates it;
 * it overrides no message handling.
 */
package cn.telveno.patient.activity;

import android.os.Handler;

/**
 * Main-thread handler of the news article screen; nothing posts to it yet.
 */
class DetailHandler extends Handler {
    final NewDetailActivity activity;

    DetailHandler(NewDetailActivity activity) {
        this.activity = activity;
    }
}
