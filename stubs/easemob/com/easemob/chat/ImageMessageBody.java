// Stand-in for EaseMob's ImageMessageBody, written from the app's callers: the picture file of an image message.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

    private final String fileName;

    public ImageMessageBody(File file) {
        this.fileName = file.getName();
    }

    public String getFileName() {
        return fileName;
    }
}
