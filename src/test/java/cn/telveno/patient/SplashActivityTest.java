/*
 * Runs the app's launch screen under Robolectric against the backend that AppHost hands out. Each
 * test writes version.json before it launches. The tests check where each launch leads: the guide
 * on a first run and login after it, an update dialog when the offered version is higher, the APK
 * download and the installer intent, and a toast when the server is down. The helpers wait up to
 * 10000 ms for the next screen or for a showing dialog. Two launches in one test share the app's
 * remembered state, so the second launch shows what the first one left behind.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import cn.telveno.patient.activity.LoginActivity;
import cn.telveno.patient.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.server.BackendServer;

/** The start: splash, version check, update dialog, download, and the way on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Runs after every test, whether it passed or failed; each test below expects its first launch
	 * to reach the guide, so nothing may carry over from the test before.
	 */
	@After
	public void end() {
		AppHost.end();
	}

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Fetched before every test; the tests fill it with version.json and files before they
		// launch, and one test stops and restarts it.
		server = AppHost.server();
	}

	/**
	 * Writes the answer that the version check reads: in these tests version 1.0 brings no dialog
	 * and 9.9 brings one; force "1" makes cancel close the app, while "0" lets the app go on; the
	 * note is text that the dialog shows; downloadUrl always names files/test.apk, which only the
	 * download test fills.
	 */
	private void offer(String version, String force) {
		server.setData("version.json", "{\"version\":\"" + version + "\",\"downloadUrl\":\"files/test.apk\","
				+ "\"isForceUpdate\":\"" + force + "\",\"note\":\"新版本说明\"}");
	}

	private static Activity nextScreen() throws Exception {
		// Fails the test when no screen starts within 10000 ms.
		assertTrue(AppHost.runUntil(AppHost::hasNext, 10000));
		return AppHost.next();
	}

	private static AlertDialog updateDialog() throws Exception {
		// Only a dialog that is still showing counts, so a dialog dismissed earlier does not end
		// the wait.
		assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void noNewerVersionShowsTheGuideOnTheFirstRunAndLoginAfter() throws Exception {
		// 1.0 is not newer, so there is no dialog: the launch goes straight to the guide and the
		// splash finishes behind it.
		offer("1.0", "0");
		Activity splash = AppHost.launch();
		assertEquals(WelcomeActivity.class, nextScreen().getClass());
		assertTrue(splash.isFinishing());

		// The second launch skips the guide, which shows only on the first run.
		AppHost.launch();
		assertEquals(LoginActivity.class, nextScreen().getClass());
		// Null here means no AlertDialog was shown in either launch.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionalUpdateCancelledGoesOnAndIsNotAskedAgain() throws Exception {
		// Force "0": the update may be skipped.
		offer("9.9", "0");
		AppHost.launch();
		AlertDialog dialog = updateDialog();
		// The note from version.json must appear among the dialog's texts.
		assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("新版本说明"));
		dialog.findViewById(R.id.bt_updateVersion_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(WelcomeActivity.class, nextScreen().getClass());

		AppHost.launch();
		assertEquals(LoginActivity.class, nextScreen().getClass());
		// This is the same dialog object as before, compared by identity: the second launch showed
		// no new dialog, so a declined optional version is not offered again.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == dialog);
	}

	@Test
	public void forcedUpdateCancelledClosesTheApp() throws Exception {
		// Force "1": the update cannot be skipped.
		offer("9.9", "1");
		Activity splash = AppHost.launch();
		updateDialog().findViewById(R.id.bt_updateVersion_cancel).performClick();
		assertTrue(splash.isFinishing());
		// assertFalse: the 1000 ms wait runs out with no screen started after cancel.
		assertFalse(AppHost.runUntil(AppHost::hasNext, 1000));

		AppHost.launch();
		// A forced update is asked for again on the next launch, even after a cancel.
		assertTrue(updateDialog() != null);
	}

	@Test
	public void updateDownloadsTheApkAndStartsTheInstaller() throws Exception {
		byte[] apk = new byte[300000];
		// The fixed seed 7 gives the same bytes on every run, so a short or altered copy fails the
		// comparison at the end.
		new java.util.Random(7).nextBytes(apk);
		// Served under the name that offer's downloadUrl, files/test.apk, points to.
		server.putFile("test.apk", apk);
		offer("9.9", "1");
		AppHost.launch();
		updateDialog().findViewById(R.id.bt_updateVersion_ok).performClick();

		// The started activity awaited here is the installer, read as an Intent from the
		// application's shadow rather than as a screen.
		assertTrue(AppHost.runUntil(AppHost::hasNext, 10000));
		Intent install = org.robolectric.Shadows.shadowOf(AppHost.application()).getNextStartedActivity();
		// The download is expected at patient.apk in external storage, and the intent's data must
		// name that same path.
		File target = new File(Environment.getExternalStorageDirectory(), "patient.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(target.getPath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void serverDownShowsTheToastAndGoesOn() throws Exception {
		// With the server stopped, the version check fails; finally restarts the server even if an
		// assertion throws, so end and the later tests find it running.
		server.stop();
		try {
			AppHost.launch();
			// A failed check still leads on to the guide, with the network toast shown.
			assertEquals(WelcomeActivity.class, nextScreen().getClass());
			assertEquals("网络异常，检测网络设置！", ShadowToast.getTextOfLatestToast());
		} finally {
			server.start();
		}
	}
}
