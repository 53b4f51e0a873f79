/*
 * Shows three full-page guide images in a ViewPager. When the user reaches the last page, it
 * reveals a start button that opens the login screen and closes this one. The activity listens to
 * its own pager's page changes. guideViews is filled before the adapter is created and set on the
 * pager.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.telveno.patient.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {

	ViewPager pager;
	List<ImageView> guideViews;
	Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initGuideImages sets the adapter and listener on the
		// pager it finds.
		initViews();
		initGuideImages();
		
	}

	private void initViews() {

		setContentView(R.layout.activity_welcome);
		pager = (ViewPager) findViewById(R.id.welcome_viewpager);
		startButton = (Button) findViewById(R.id.welcome_start);
	}

	private void initGuideImages() {
		guideViews = new ArrayList<ImageView>();
		ImageView iv1 = new ImageView(this);
		iv1.setBackgroundResource(R.drawable.welcome1);
		guideViews.add(iv1);

		ImageView iv2 = new ImageView(this);
		iv2.setBackgroundResource(R.drawable.welcome2);
		guideViews.add(iv2);

		ImageView iv3 = new ImageView(this);
		iv3.setBackgroundResource(R.drawable.welcome3);
		guideViews.add(iv3);

		
		GuidePagerAdapter adapter = new GuidePagerAdapter(this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
	}

	/**
	 * arg0 is the index of the leftmost visible page, so with three images the button shows once
	 * it reaches 2. The check runs on every scroll callback and sets a new click listener each
	 * time. Nothing here hides the button again after scrolling back.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// the start button appears on the last guide page
		if (arg0 == guideViews.size() - 1) {
			startButton.setVisibility(View.VISIBLE);
			startButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);
					startActivity(intent);
					// Finishing removes the welcome screen, so Back from login does not return to
					// it.
					finish();

				}
			});
		}
		

	}

	/**
	 * Page selection and scroll state changes are ignored; only onPageScrolled drives the start
	 * button.
	 */
	@Override
	public void onPageSelected(int arg0) {

	}

	

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
