// Stand-in for the ShareSDK library (absent from every registry): hands the title, text and link on to Android's share sheet (an ACTION_SEND chooser).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    /** The name of the one target here: Android's share sheet. */
    public static final String SHARE_SHEET = "AndroidShareSheet";

    private String title;
    private String text;
    private String url;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The sheet shares one link: the one given by setUrl. */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The sheet shares text only. */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The sheet has no comment field. */
    public void setComment(String comment) {
    }

    /** The sheet names no site. */
    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /** Opens the share sheet with the title as subject and the text and link as text. */
    public void show(Context context) {
        Platform.ShareParams params = new Platform.ShareParams(title, text, url);
        if (customizeCallback != null) {
            customizeCallback.onShare(new Platform(SHARE_SHEET), params);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        String body = params.getText() == null ? "" : params.getText();
        if (params.getUrl() != null && !body.contains(params.getUrl())) {
            body = body + " " + params.getUrl();
        }
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, params.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
