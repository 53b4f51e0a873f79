/*
 * Static screen built from the activity_jky_team layout; its only logic is the back button, which
 * closes it.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.telveno.patient.R;

/**
 * 青禾团队: who the team is and how to reach its service staff; opened from the home list's second
 * fixed row.
 */
public class JKYTeamActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jky_team);
		// finish returns to whichever screen opened this one.
		findViewById(R.id.relativeLayout_back_jkyTeam).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
