/*
 * Walks the app forward on its own without tapping anything. It prints each screen, and any alert
 * dialog that is showing, with a screenshot, and stops when no new screen is requested or after
 * ten screens.
 */
package cn.telveno.patient;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * Starts the app as Android does, with the backend stand-in running, and shows each screen that it
 * reaches: the activity's class, its visible texts and a screenshot under target/screens. It taps
 * nothing. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		System.out.println("backend stand-in at " + AppHost.server().baseUrl());
		Activity screen = AppHost.launch();
		for (int n = 1; screen != null && n <= 10; n++) {
			show(screen, n);
			// Waits up to 10 s of app time for either a requested activity or a showing alert
			// dialog.
			AppHost.runUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return AppHost.hasNext() || dialog() != null;
				}
			}, 10000);
			Dialog dialog = dialog();
			if (dialog != null) {
				System.out.println("dialog: " + AppHost.texts(dialog.getWindow().getDecorView()) + "  "
						+ AppHost.screenshot(dialog, n + "-dialog"));
			}
			// This is null when only a dialog appeared or nothing did, which ends the walk.
			screen = AppHost.next();
		}
	}

	private static void show(Activity screen, int n) throws Exception {
		// Screenshot names carry the step number, for example 1-WelcomeActivity, so a screen
		// reached twice does not overwrite its earlier picture.
		String name = n + "-" + screen.getClass().getSimpleName();
		System.out.println("screen " + n + ": " + screen.getClass().getName() + " "
				+ AppHost.texts(screen.getWindow().getDecorView()) + "  " + AppHost.screenshot(screen, name));
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert dialog may already be dismissed; only a dialog that is showing counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
}
