/*
 * Turns taps on the expression grid into edits of the chat input. A named item is looked up by
 * reflection as a static String field of SmileUtils, and its text is appended as smiley text. The
 * delete item removes either a whole bracketed expression or one character before the cursor. Taps
 * do nothing while the extension layout is visible, and any exception, such as a name with no
 * matching field, is swallowed.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.adapter.ExpressionAdapter;
import cn.telveno.patient.utils.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;
    final ExpressionAdapter expressionAdapter;
    
    SmileItemClickListener(ChatActivity activity, ExpressionAdapter expressionAdapter) {
        this.activity = activity;
        this.expressionAdapter = expressionAdapter;
    }
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String filename = expressionAdapter.getItem(position);
		try {
			if (activity.extensionLayout.getVisibility() != View.VISIBLE) {
				
				if (filename != "delete_expression") {
					// the item name is the name of a constant in SmileUtils holding the emoji text
					Class clz = Class.forName("cn.telveno.patient.utils.SmileUtils");
					Field field = clz.getField(filename);
					activity.inputEdit.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
				} else {
					if (!TextUtils.isEmpty(activity.inputEdit.getText())) {
						
						int selectionStart = activity.inputEdit.getSelectionStart();
						// With the cursor at position 0 there is nothing before it, so nothing is
						// deleted.
						if (selectionStart > 0) {
							String body = activity.inputEdit.getText().toString();
							String tempStr = body.substring(0, selectionStart);
							// Example: text "hi[x]" with the cursor at 5 finds "[" at 2; if "[x]"
							// is a SmileUtils key, characters 2 to 5 go, otherwise only the
							// character at 4. With no "[" before the cursor, only one character is
							// removed.
							int i = tempStr.lastIndexOf("[");
							if (i != -1) {
								CharSequence cs = tempStr.substring(i, selectionStart);
								if(SmileUtils.containsKey(cs.toString()))
									activity.inputEdit.getEditableText().delete(i, selectionStart);
								else
									activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
							} else {
								activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
							}
						}
					}

				}

			}
		} catch (Exception e) {
		}
	}
}
