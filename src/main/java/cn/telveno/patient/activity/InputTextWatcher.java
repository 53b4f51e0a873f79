/*
 * Switches ChatActivity between voice and text sending as the input text changes. Any non-empty
 * text hides the voice button and shows the send button. Empty text reverses this. Only
 * onTextChanged does anything.
 */
package cn.telveno.patient.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {

    final ChatActivity activity;

    InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike, so clearing the field by any
        // means brings the voice button back.
        if (!TextUtils.isEmpty(s)) {
            // activity voice button invisible.
            activity.voiceButton.setVisibility(View.GONE);
            // set send button visible.
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            // activity voice button visible.
            activity.voiceButton.setVisibility(View.VISIBLE);
            // set send button invisible.
            activity.sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
