// Stand-in for EaseMob's FileMessageBody, written from the app's callers: the attached file of a picture, voice, video or file message.
package com.easemob.chat;

import java.io.File;

/**
 * The file's name, where it lies on this device (localUrl) and where it is served from
 * (remoteUrl, with the secret that the download sends); a sent file is served from where it lies.
 */
public abstract class FileMessageBody extends MessageBody {

    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getAbsolutePath();
    }

    FileMessageBody() {
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

}
