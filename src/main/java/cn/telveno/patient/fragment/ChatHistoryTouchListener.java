/*
 * Hides the soft keyboard on every touch of the chat-history view and returns false, so the touch
 * is not consumed and the view still scrolls and handles clicks.
 */
package cn.telveno.patient.fragment;

import android.view.MotionEvent;
import android.view.View;

class ChatHistoryTouchListener implements View.OnTouchListener {
    final ChatAllHistoryFragment fragment;

    ChatHistoryTouchListener(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.fragment.hideSoftKeyboard();
        return false;
    }
}
