// Stand-in for EaseMob's PathUtil, written from the app's callers: the folders where chat files of the signed-in user are kept.
package com.easemob.util;

import android.os.Environment;

import com.easemob.chat.EMChatManager;

import java.io.File;

/** Folders under external storage's easemob/<user>/, made when asked for. */
public class PathUtil {

    private static PathUtil instance;

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    private File folder(String name) {
        String user = EMChatManager.getInstance().getCurrentUser();
        File dir = new File(Environment.getExternalStorageDirectory(),
                "easemob/" + (user == null ? "nobody" : user) + "/" + name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return folder("image");
    }

    public File getVoicePath() {
        return folder("voice");
    }

    public File getVideoPath() {
        return folder("video");
    }

    public File getFilePath() {
        return folder("file");
    }
}
