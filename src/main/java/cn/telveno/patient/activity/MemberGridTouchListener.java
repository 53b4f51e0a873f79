/*
 * Leaves member delete mode when the grid is touched. A press while deleteMode is on turns it off,
 * redraws the grid and consumes the event, so the press triggers nothing else. A press outside
 * delete mode and every other action pass through unconsumed.
 */
package cn.telveno.patient.activity;

import android.view.MotionEvent;
import android.view.View;

class MemberGridTouchListener implements View.OnTouchListener {

    final ChatMsgSttingActivity activity;

    MemberGridTouchListener(ChatMsgSttingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.memberAdapter.deleteMode) {
                    activity.memberAdapter.deleteMode = false;
                    activity.memberAdapter.notifyDataSetChanged();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
