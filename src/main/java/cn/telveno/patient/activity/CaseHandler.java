package cn.telveno.patient.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Scrolls the case material page to its end, so the note being typed stays above the keyboard.
 */
class CaseHandler extends Handler {
    final ProvideCaseDataActivity activity;

    CaseHandler(ProvideCaseDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message causes the scroll; its what value is ignored.
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
