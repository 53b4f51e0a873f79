/*
 * Maps emoticon codes to drawables by reflection: a static block reads every public field named
 * ee_N into a code-to-name map, and getSmiledText looks up each name as a drawable, then lays an
 * ImageSpan over every place the code appears. Adding an emoticon takes a public ee_N field plus a
 * drawable of the same name.
 */
package cn.telveno.patient.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Chat text with its emoticons: each code below (the field ee_N) shows as the picture drawable/ee_N.
 * The smiley panel inserts a code by its field's name.
 */
public class SmileUtils {

	/**
	 * The field name is also the drawable name, so renaming a field breaks its picture.
	 */
	public static final String ee_1 = "[):]";
	public static final String ee_2 = "[:D]";
	public static final String ee_3 = "[;)]";
	public static final String ee_4 = "[:-o]";
	public static final String ee_5 = "[:p]";
	public static final String ee_6 = "[(H)]";
	public static final String ee_7 = "[:@]";
	public static final String ee_8 = "[:s]";
	public static final String ee_9 = "[:$]";
	public static final String ee_10 = "[:(]";
	public static final String ee_11 = "[:'(]";
	public static final String ee_12 = "[:|]";
	public static final String ee_13 = "[(a)]";
	public static final String ee_14 = "[8o|]";
	public static final String ee_15 = "[8-|]";
	public static final String ee_16 = "[+o(]";
	public static final String ee_17 = "[<o)]";
	public static final String ee_18 = "[|-)]";
	public static final String ee_19 = "[*-)]";
	public static final String ee_20 = "[:-#]";
	public static final String ee_21 = "[:-*]";
	public static final String ee_22 = "[^o)]";
	public static final String ee_23 = "[8-)]";
	public static final String ee_24 = "[(|)]";
	public static final String ee_25 = "[(u)]";
	public static final String ee_26 = "[(S)]";
	public static final String ee_27 = "[(*)]";
	public static final String ee_28 = "[(#)]";
	public static final String ee_29 = "[(R)]";
	public static final String ee_30 = "[({)]";
	public static final String ee_31 = "[(})]";
	public static final String ee_32 = "[(k)]";
	public static final String ee_33 = "[(F)]";
	public static final String ee_34 = "[(W)]";
	public static final String ee_35 = "[(D)]";

	/** Emoticon code -> name of its picture. */
	private static final Map<String, String> emoticons = new HashMap<String, String>();

	static {
		// getFields returns public fields only, so a code only takes part if its field is public
		// and named ee_.
		for (Field field : SmileUtils.class.getFields()) {
			if (field.getName().startsWith("ee_")) {
				try {
					// The fields are static, so get(null) reads them. Two fields with the same
					// code would keep only one name, whichever came last.
					emoticons.put((String) field.get(null), field.getName());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * True only for an exact code, brackets included, such as "[:D]".
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}

	/** The text with each emoticon code shown as its picture. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = new SpannableString(text);
		String plain = text.toString();
		for (Map.Entry<String, String> entry : emoticons.entrySet()) {
			// Looked up by name at run time, once for each code on every call.
			int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
			// Searches the plain copy, so spans already on the text do not affect matching.
			int start = plain.indexOf(entry.getKey());
			while (start >= 0) {
				spannable.setSpan(new ImageSpan(context, resId), start, start + entry.getKey().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The next search starts after the match, so matches never overlap: "[:D][:D]"
				// gets spans at 0 to 4 and 4 to 8.
				start = plain.indexOf(entry.getKey(), start + entry.getKey().length());
			}
		}
		return spannable;
	}
}
