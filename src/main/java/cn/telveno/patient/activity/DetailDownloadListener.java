/*
 * WebView download hook that does not download in the app. It fires an ACTION_VIEW intent for the
 * URL and ignores the user agent, disposition, MIME type and length, so whichever installed app
 * handles the URL takes over.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file linked from the news article is handed to the system, which downloads or opens it.
 */
class DetailDownloadListener implements DownloadListener {
    final NewDetailActivity activity;

    DetailDownloadListener(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
