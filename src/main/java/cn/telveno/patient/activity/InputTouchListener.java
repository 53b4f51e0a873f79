/*
 * On any touch of ChatActivity's input area, hides the soft keyboard, shows the input bar and
 * collapses the emoji, emoji-tab and more panels and the extra button.
 */
package cn.telveno.patient.activity;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    InputTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 隐藏软键盘
        activity.hideSoftInput();
        activity.emojiLayout.setVisibility(View.GONE);
        activity.inputBar.setVisibility(View.VISIBLE);
        activity.extraButton.setVisibility(View.INVISIBLE);
        activity.moreLayout.setVisibility(View.GONE);
        activity.emojiTabLayout.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}
