/*
 * Shows the clear icon in the right compound slot only while there is text. A touch released over
 * that slot empties the field.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import cn.telveno.patient.R;

/**
 * An input with a clear button at its right end while it holds text; a tap on the button empties
 * it. markInvalid shakes it to point at a value that was refused.
 */
public class CleanableEditText extends EditText {

	private final Drawable clearIcon;

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(R.drawable.et_delete);
		// setCompoundDrawables uses the bounds as they are, so they must be set first.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// Starts hidden. The watcher below switches the icon on every text change.
		showClearIcon(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClearIcon(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClearIcon(boolean show) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables, so only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A non-null right slot means the icon is showing. The total right padding includes the
		// drawable's width, so x past width minus that padding is on the icon.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// Setting empty text fires the watcher, which hides the icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Shakes the input sideways a few times. */
	public void markInvalid() {
		// Moves 10 pixels right and back, 100 ms per run, 5 repeats in REVERSE mode.
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(100);
		shake.setRepeatCount(5);
		shake.setRepeatMode(TranslateAnimation.REVERSE);
		startAnimation(shake);
	}
}
