/*
 * Hosts ImageGridFragment as the whole content view of a plain fragment activity.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.telveno.patient.fragment.ImageGridFragment;

public class ImageGridActivity extends FragmentActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After the activity is recreated, the fragment manager restores the tagged fragment
		// itself. A new one is added only when no fragment has this tag, so two grids are never
		// stacked.
		if (getSupportFragmentManager().findFragmentByTag(
				"ImageGridActivity") == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(android.R.id.content, new ImageGridFragment(),
					"ImageGridActivity");
			transaction.commit();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are only passed on to the superclass, which forwards them to any fragment that
		// started the request.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
