// Stand-in for EaseMob's EMVideoCallHelper, written from the app's callers: the surface that shows the other party's video.
package com.easemob.chat;

import android.view.SurfaceView;

/** Nobody answers a call here, so no video comes; the helper keeps the surface and its size. */
public class EMVideoCallHelper {

    private static EMVideoCallHelper instance;

    private SurfaceView surfaceView;
    private int width;
    private int height;

    public static synchronized EMVideoCallHelper getInstance() {
        if (instance == null) {
            instance = new EMVideoCallHelper();
        }
        return instance;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void onWindowResize(int width, int height, int format) {
        this.width = width;
        this.height = height;
    }
}
