/*
 * Reaches the first-run guide through a launch and checks its pager: there are three pages, the
 * start button stays hidden until the last page, and pressing it opens login and finishes the
 * guide.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.telveno.patient.activity.LoginActivity;
import cn.telveno.patient.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide: three pages, and the start button on the last one opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@After
	public void end() {
		AppHost.end();
	}

	@Test
	public void threeGuidePagesThenTheStartButtonOpensLogin() throws Exception {
		// An empty object offers no version, so the launch goes on to the guide.
		AppHost.server().setData("version.json", "{}");
		AppHost.launch();
		assertTrue(AppHost.runUntil(AppHost::hasNext, 10000));
		Activity welcome = AppHost.next();
		assertEquals(WelcomeActivity.class, welcome.getClass());

		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
		View start = welcome.findViewById(R.id.welcome_start);
		assertEquals(3, pager.getAdapter().getCount());
		// false skips the smooth scroll, so the next line reads the state of the new page at once.
		pager.setCurrentItem(1, false);
		// Index 1 of the pages 0 to 2 is not the last page, so the start button is GONE.
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(2, false);
		assertEquals(View.VISIBLE, start.getVisibility());

		start.performClick();
		// There is no wait here: the click has already started login.
		assertEquals(LoginActivity.class, AppHost.next().getClass());
		assertTrue(welcome.isFinishing());
	}
}
