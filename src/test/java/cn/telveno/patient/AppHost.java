/*
 * Drives the app under Robolectric against a local BackendServer. server() starts that server once
 * and puts its base URL in the api.baseUrl system property. launch and start build activities
 * through ActivityControllers kept in a shared list, which end() tears down after each test. The
 * app moves forward only inside runUntil, which advances the paused main looper's clock. next and
 * nextScreen turn the intents the app recorded on the shadow application into started activities.
 * loginScreen, register, logIn and signedIn chain these into whole flows, and texts and screenshot
 * read back what a screen shows.
 */
package cn.telveno.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.database.Cursor;
import android.content.ContentValues;
import android.content.ContentProvider;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.telveno.patient.activity.WelcomeActivity;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.BackendServer;

/**
 * The host's part, for the tests and the launcher: the backend stand-in on this machine, the app
 * started from its launcher intent as Android starts it, time and the main thread moved on while
 * the app's background requests run, and what each screen shows.
 */
public final class AppHost {

	/**
	 * Shared by every caller of server(); it is null until the first call creates it and is never
	 * replaced afterwards.
	 */
	private static BackendServer server;

	private AppHost() {
	}

	/** The backend stand-in (one per run), with the app pointed at it. */
	public static synchronized BackendServer server() throws IOException {
		// Only the first call creates, starts and publishes the server, so api.baseUrl is set once
		// and stays the same for the run. synchronized keeps two callers from both seeing null and
		// starting two servers.
		if (server == null) {
			server = new BackendServer(0).start();
			System.setProperty("api.baseUrl", server.baseUrl());
		}
		return server;
	}

	/** The screens started so far; a new start of the app, or the end of a test, ends them. */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	/** Ends every screen still open, as Android does when the app's process ends: call it after each test. */
	public static void end() {
		for (ActivityController<? extends Activity> screen : screens) {
			// Screens that are already destroyed are skipped, so no activity goes through destroy
			// twice.
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		screens.clear();
	}

	/** Starts the manifest's MAIN/LAUNCHER activity, after ending the screens of an earlier start. */
	public static Activity launch() throws Exception {
		end();
		Context context = RuntimeEnvironment.getApplication();
		// The package manager resolves the manifest's MAIN/LAUNCHER entry to an explicit intent
		// that names that activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name its component, because the activity class is loaded by that name;
		// this reflective load is also why the cast is unchecked.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
		screens.add(screen);
		return screen.setup().get();
	}

	/** Lets up to maxMillis of app time pass, in steps, until done says so; false when it never did. */
	public static boolean runUntil(Callable<Boolean> done, long maxMillis) throws Exception {
		// Each step checks done, then advances the clock by 100 ms. With maxMillis 300 the checks
		// fall at 0, 100, 200 and 300, then one last check comes after 400 ms of app time, with
		// 200 ms of real sleep in all.
		for (long t = 0; t <= maxMillis; t += 100) {
			if (done.call()) {
				return true;
			}
			// idleFor runs the main-thread tasks that fall due within the 100 ms. The real sleep
			// then gives background threads wall-clock time to finish and post back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		return done.call();
	}

	/** The next activity that the app asked for, started as Android would, or null when it asked for none. */
	public static Activity next() throws Exception {
		// getNextStartedActivity removes the intent from the shadow application's queue, so each
		// request is started at most once.
		Intent intent = shadowOf(application()).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** Whether the app has asked for another activity. */
	public static boolean hasNext() {
		return shadowOf(application()).peekNextStartedActivity() != null;
	}

	static android.app.Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/** The next activity that the app asks for within 10 s of app time; fails when it asks for none. */
	public static Activity nextScreen() throws Exception {
		// Ten seconds of app time is 101 checked steps of 100 ms.
		if (!runUntil(AppHost::hasNext, 10000)) {
			throw new AssertionError("the app opened no screen");
		}
		return next();
	}

	/** Starts the app and goes on to the login screen (through the first-run guide when it shows). */
	public static Activity loginScreen() throws Exception {
		// server() is called here before launch, so api.baseUrl is already set when the app
		// starts.
		server().setData("version.json", null);
		launch();
		Activity screen = nextScreen();
		// The first screen after the launcher is either the guide or the login screen; only the
		// guide has to be passed.
		if (screen instanceof WelcomeActivity) {
			((ViewPager) screen.findViewById(R.id.welcome_viewpager)).setCurrentItem(2, false);
			screen.findViewById(R.id.welcome_start).performClick();
			screen = nextScreen();
		}
		return screen;
	}

	/** Registers mobile with password through the login screen's register link, with the code that the server sent; back on login. */
	public static Activity register(Activity login, String mobile, String password) throws Exception {
		login.findViewById(R.id.textView_Register).performClick();
		Activity register = nextScreen();
		type(register, R.id.edit_tel, mobile);
		register.findViewById(R.id.text_get_sms_code).performClick();
		// Waits until the server has recorded a code for this mobile. The code is read from the
		// server's accounts, not from any message.
		runUntil(() -> server().accounts.lastCode(mobile) != null, 10000);
		type(register, R.id.edit_sms_code, server().accounts.lastCode(mobile));
		type(register, R.id.edit_password, password);
		type(register, R.id.edit_confirm_password, password);
		((CheckBox) register.findViewById(R.id.check_agreement)).setChecked(true);
		// Success shows as the register screen finishing. It was started from login, which stays
		// open, so the caller goes on using login.
		register.findViewById(R.id.btn_register).performClick();
		runUntil(register::isFinishing, 10000);
		return register;
	}

	/** Types mobile and password into the login screen and logs in; the screen that the app opens next. */
	public static Activity logIn(Activity login, String mobile, String password) throws Exception {
		type(login, R.id.editText_account, mobile);
		type(login, R.id.editText_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
		return nextScreen();
	}

	/** A new account, registered and logged in from the start: the home screen. */
	public static Activity signedIn(String mobile, String password) throws Exception {
		Activity login = loginScreen();
		register(login, mobile, password);
		return logIn(login, mobile, password);
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The texts of the visible text views below root, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE drops out together with its whole subtree, so nothing under a
		// GONE or INVISIBLE parent is listed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// Text wins over hint. An empty field with the hint Mobile is listed as (Mobile), and
			// a text view with neither adds nothing.
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			} else if (hint != null && hint.length() > 0) {
				texts.add("(" + hint + ")");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into target/NAME.png. */
	public static File screenshot(Activity activity, String name) throws IOException {
		return draw(activity.getWindow().getDecorView(), name);
	}

	/** Draws the dialog's window into target/NAME.png. */
	public static File screenshot(Dialog dialog, String name) throws IOException {
		return draw(dialog.getWindow().getDecorView(), name);
	}

	private static File draw(View root, String name) throws IOException {
		// A window that was never laid out has zero size, so it is measured at exactly 480 px wide
		// and at most 800 px tall, then laid out. A window that already has a size keeps it.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, under target/screens, and an earlier file
		// with the same name is overwritten.
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}

	/** The device's media store, asked by Android to scan a camera intent's output file: it answers with the file's own address. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Queries, types, inserts, deletes and updates all answer nothing; only call carries data.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
