/*
 * A dialog-styled activity that reads its text and flags from the starting intent and reports a
 * confirm through setResult, so callers must start it for a result.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.telveno.patient.R;

/**
 * 确认框: shows "msg"; "titleIsCancel" hides the title and "cancel" shows a cancel button. The
 * confirm answers the caller by result code: 10 to delete the member "easeonobid" of group "id"
 * ("delgroup"), 50 to quit the group as "easeonobid" ("quit"), else 30 (clear the chat history).
 * Cancel closes without a result.
 */
public class AlertDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		Intent intent = getIntent();
		// Without the flag the title stays; without "cancel" the button keeps whatever visibility
		// the layout gives it.
		if (intent.getBooleanExtra("titleIsCancel", false)) {
			findViewById(R.id.alert_title).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.alert_message)).setText(intent.getStringExtra("msg"));
		View cancel = findViewById(R.id.alert_cancel);
		if (intent.getBooleanExtra("cancel", false)) {
			cancel.setVisibility(View.VISIBLE);
		}
		// The cancel listener is set even when the button is hidden; its click reaches finish()
		// without setResult, so the caller gets RESULT_CANCELED.
		cancel.setOnClickListener(this);
		findViewById(R.id.alert_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.alert_ok) {
			Intent intent = getIntent();
			// Every confirm carries "easeonobid", even when the extra was absent, in which case it
			// is null.
			Intent data = new Intent().putExtra("easeonobid", intent.getStringExtra("easeonobid"));
			// "delgroup" is checked before "quit", so an intent with both flags gets 10.
			if (intent.getBooleanExtra("delgroup", false)) {
				setResult(10, data.putExtra("id", intent.getStringExtra("id")));
			} else if (intent.getBooleanExtra("quit", false)) {
				setResult(50, data);
			} else {
				setResult(30, data);
			}
		}
		finish();
	}
}
