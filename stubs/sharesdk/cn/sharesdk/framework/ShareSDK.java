// Stand-in for the ShareSDK library (absent from every registry): sharing hands on to Android's own share sheet, so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
