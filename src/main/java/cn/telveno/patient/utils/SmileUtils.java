package cn.telveno.patient.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Chat text with its emoticons. The emoticon codes and their pictures come with the chat screens
 * (the smiley panel); until they are there, text shows as typed.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text);
	}
}
