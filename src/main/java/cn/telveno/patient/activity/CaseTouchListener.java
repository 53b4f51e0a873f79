package cn.telveno.patient.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the note field scrolls the page to its end once the keyboard is up; the field still
 * takes the touch.
 */
class CaseTouchListener implements View.OnTouchListener {
    final ProvideCaseDataActivity activity;

    CaseTouchListener(ProvideCaseDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lifting posts the message, so each tap posts once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The 300 ms delay gives the keyboard time to resize the page before CaseHandler
            // scrolls.
            activity.handler.sendEmptyMessageDelayed(0, 300);
        }
        return false;
    }
}
