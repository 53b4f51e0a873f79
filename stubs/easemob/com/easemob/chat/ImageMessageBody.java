// Stand-in for EaseMob's ImageMessageBody, written from the app's callers: the picture file of an image message.
package com.easemob.chat;

import java.io.File;

/** A picture; its thumbnail is served beside it (thumbnailUrl). */
public class ImageMessageBody extends FileMessageBody {

    String thumbnailUrl;

    public ImageMessageBody(File file) {
        super(file);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
