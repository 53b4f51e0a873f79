/*
 * Switches the background of ChatActivity's input layout between the focused and normal drawables
 * as the watched view gains or loses focus.
 */
package cn.telveno.patient.activity;

import android.view.View;

import cn.telveno.patient.R;

class InputFocusListener implements View.OnFocusChangeListener {

    final ChatActivity activity;

    InputFocusListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.inputLayout.setBackgroundResource(R.drawable.chat_input_focused);
        } else {
            activity.inputLayout.setBackgroundResource(R.drawable.chat_input_normal);
        }
    }
}
