/*
 * Drives the app's account screens end to end under Robolectric against a stub server. Each test
 * opens a screen through AppHost, types into fields and clicks. It then checks the latest toast,
 * which screens finished or opened, stored preferences and the server's account records. The
 * helpers wrap common steps: reading the last toast, clicking into the next screen, opening an
 * entry on the fourth home tab, and reading a field's colours. The @After hook calls AppHost.end
 * after every test.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.telveno.patient.activity.AboutUsActivity;
import cn.telveno.patient.activity.ChangePasswordActivity;
import cn.telveno.patient.activity.DisclaimerActivity;
import cn.telveno.patient.activity.FindPwdActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.ImprovePersonaInformationActivity;
import cn.telveno.patient.activity.LoginActivity;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.EncryptUtils;
import cn.telveno.patient.utils.IdCardUtils;
import cn.telveno.patient.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stub.server.Accounts;

/** The account: register, log in, auto-login, passwords, settings, feedback, profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs after every test, whether it passes or fails.
	 */
	@After
	public void end() {
		AppHost.end();
	}

	private static boolean toast(String text) {
		// Only the latest toast is read, so each check has to come before another toast replaces
		// it.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static Accounts.Account account(String mobile) throws Exception {
		return AppHost.server().accounts.byMobile(mobile);
	}

	private static Activity click(Activity screen, int id) throws Exception {
		// For clicks that open a screen. The result is whatever AppHost.nextScreen reports next.
		screen.findViewById(id).performClick();
		return AppHost.nextScreen();
	}

	/** The screen that this entry of the home screen's "me" tab opens. */
	private static Activity meEntry(Activity home, int entry) throws Exception {
		((HomeActivity) home).switchTab(3);
		// Idles the main looper so anything the tab switch queued runs before the entry is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		return click(home, entry);
	}

	/** A field's text and hint colours. */
	private static List<Integer> colours(Activity screen, int id) {
		TextView field = (TextView) screen.findViewById(id);
		// Text colour first, then hint colour, so two fields are equal only if both colours match.
		return Arrays.asList(field.getCurrentTextColor(), field.getCurrentHintTextColor());
	}

	@Test
	public void registerSendsACodeNeedsTheAgreementAndReturnsToLogin() throws Exception {
		Activity login = AppHost.loginScreen();
		Activity register = click(login, R.id.textView_Register);
		// as readable as login's fields
		assertEquals(colours(login, R.id.editText_account), colours(register, R.id.edit_tel));
		// The agreement checkbox's text colour must match the login field's text colour.
		assertEquals(colours(login, R.id.editText_account).get(0), colours(register, R.id.check_agreement).get(0));
		AppHost.type(register, R.id.edit_tel, "13900000001");
		register.findViewById(R.id.text_get_sms_code).performClick();
		// The code request goes to the stub server, so the success toast is awaited with a limit
		// of 10000.
		assertTrue(AppHost.runUntil(() -> toast("验证码发送成功"), 10000));
		// The condition is never true, so the whole 2000 limit passes. The label's number must
		// then be from 50 to 59.
		AppHost.runUntil(() -> false, 2000);
		assertTrue(((TextView) register.findViewById(R.id.text_get_sms_code)).getText().toString().matches("剩余5[0-9]秒"));

		// Enters the code the stub server last issued for this number.
		AppHost.type(register, R.id.edit_sms_code, AppHost.server().accounts.lastCode("13900000001"));
		AppHost.type(register, R.id.edit_password, "secret1");
		AppHost.type(register, R.id.edit_confirm_password, "secret1");
		// With the agreement unchecked, the click is refused at once with a toast and no request.
		register.findViewById(R.id.btn_register).performClick();
		assertTrue(toast("请先阅读并同意用户协议"));
		((CheckBox) register.findViewById(R.id.check_agreement)).setChecked(true);
		// Same click once the box is checked.
		register.findViewById(R.id.btn_register).performClick();
		// Success finishes the register screen, stores the number under login_phone, and leaves
		// login open.
		assertTrue(AppHost.runUntil(register::isFinishing, 10000));
		assertTrue(toast("注册成功"));
		assertEquals("13900000001", PreferenceUtils.getString(register, "login_phone", ""));
		assertFalse(login.isFinishing());
	}

	@Test
	public void logInLandsOnHomeAndRefusesBadInput() throws Exception {
		Activity login = AppHost.loginScreen();
		// Registers through the UI first, so the later valid login has an account.
		AppHost.register(login, "13900000002", "secret2");

		// Bad inputs in turn: an empty account, a number the phone check refuses, then a wrong
		// password.
		AppHost.type(login, R.id.editText_account, "");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast("用户名或者密码不能为空"));
		AppHost.type(login, R.id.editText_account, "12345");
		AppHost.type(login, R.id.editText_pwd, "secret2");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast("请输入正确的手机号码！"));
		AppHost.type(login, R.id.editText_account, "13900000002");
		AppHost.type(login, R.id.editText_pwd, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// Only the server can refuse the wrong password, so its toast is awaited. No screen opens.
		assertTrue(AppHost.runUntil(() -> toast("用户名或密码错误"), 10000));
		assertFalse(AppHost.hasNext());

		assertEquals(HomeActivity.class, AppHost.logIn(login, "13900000002", "secret2").getClass());
		assertTrue(toast("登录成功"));
		assertTrue(login.isFinishing());
		// The stored openId must equal the one the server keeps for the account.
		assertEquals(account("13900000002").openId, AppUtils.getString("openId"));
	}

	@Test
	public void restartLogsInAgainUntilLoggedOut() throws Exception {
		// With the account signed in, a fresh launch must land on home with the login toast.
		AppHost.signedIn("13900000003", "secret3");
		AppHost.launch();
		Activity home = AppHost.nextScreen();
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(toast("登录成功"));

		Activity settings = meEntry(home, R.id.setting_layout);
		// Logging out must open login and store openId as the empty string.
		settings.findViewById(R.id.settings_logout_button).performClick();
		assertEquals(LoginActivity.class, AppHost.nextScreen().getClass());
		assertEquals("", AppUtils.getString("openId"));

		// After logout, a relaunch must stop at login.
		AppHost.launch();
		assertEquals(LoginActivity.class, AppHost.nextScreen().getClass());
	}

	@Test
	public void autoLoginAfterALoginOnAnotherPhoneAsksToLogInAgain() throws Exception {
		AppHost.signedIn("13900000004", "secret4");
		// Logs the same account in over HTTP with a different deviceID, as a second phone would.
		HttpURLConnection other = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "patient/login").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write(("username=13900000004&pwd=" + EncryptUtils.encrypt("secret4")
				+ "&deviceID=another-phone").getBytes(StandardCharsets.UTF_8));
		// The second login must succeed before the app relaunches.
		assertEquals(200, other.getResponseCode());

		AppHost.launch();
		// The app's auto-login must end in a dialog with the signed-in-elsewhere text.
		assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("您的账号已在其他设备登录，请重新登录"));
		// Confirming the dialog opens the login screen.
		dialog.findViewById(R.id.update_dialog_yes).performClick();
		assertEquals(LoginActivity.class, AppHost.nextScreen().getClass());
	}

	@Test
	public void resetThePasswordWithACode() throws Exception {
		Activity login = AppHost.loginScreen();
		AppHost.register(login, "13900000005", "secret5");
		Activity find = click(login, R.id.textView_forgotPwd);
		assertEquals(FindPwdActivity.class, find.getClass());
		assertEquals(colours(login, R.id.editText_account), colours(find, R.id.edit_tel));
		AppHost.type(find, R.id.edit_tel, "13900000005");
		find.findViewById(R.id.text_get_sms_code).performClick();
		assertTrue(AppHost.runUntil(() -> toast("验证码发送成功"), 10000));
		// A wrong code first, refused by the server.
		AppHost.type(find, R.id.edit_sms_code, "wrong");
		AppHost.type(find, R.id.edit_password, "newpass5");
		AppHost.type(find, R.id.edit_confirm_password, "newpass5");
		find.findViewById(R.id.id_find_password_commit).performClick();
		assertTrue(AppHost.runUntil(() -> toast("验证码错误"), 10000));

		// Then the real code. Success finishes the screen, and the new password must log in.
		AppHost.type(find, R.id.edit_sms_code, AppHost.server().accounts.lastCode("13900000005"));
		find.findViewById(R.id.id_find_password_commit).performClick();
		assertTrue(AppHost.runUntil(() -> toast("重置密码成功"), 10000));
		assertTrue(find.isFinishing());
		assertEquals(HomeActivity.class, AppHost.logIn(login, "13900000005", "newpass5").getClass());
	}

	@Test
	public void changeThePasswordFromSettings() throws Exception {
		Activity settings = meEntry(AppHost.signedIn("13900000006", "secret6"), R.id.setting_layout);
		Activity change = click(settings, R.id.settings_change_password_layout);
		assertEquals(ChangePasswordActivity.class, change.getClass());
		// The mismatched confirmation is refused before any request, so its toast is checked at
		// once. The wrong old password needs the server and is awaited.
		AppHost.type(change, R.id.change_password_old, "wrong6");
		AppHost.type(change, R.id.change_password_new, "newpass6");
		AppHost.type(change, R.id.change_password_confirm, "newpass7");
		change.findViewById(R.id.change_password_submit).performClick();
		assertTrue(toast("两次输入密码不一致"));
		AppHost.type(change, R.id.change_password_confirm, "newpass6");
		change.findViewById(R.id.change_password_submit).performClick();
		assertTrue(AppHost.runUntil(() -> toast("原密码错误"), 10000));
		AppHost.type(change, R.id.change_password_old, "secret6");
		change.findViewById(R.id.change_password_submit).performClick();
		assertTrue(AppHost.runUntil(() -> toast("修改成功"), 10000));
		assertTrue(change.isFinishing());
		// The stub account holds EncryptUtils.encrypt output, so the test compares encrypted
		// forms.
		assertEquals(EncryptUtils.encrypt("newpass6"), account("13900000006").pwd);
	}

	@Test
	public void settingsCheckTheVersionShowThePagesAndShare() throws Exception {
		Activity settings = meEntry(AppHost.signedIn("13900000007", "secret7"), R.id.setting_layout);
		// The version check must answer with the already-latest toast.
		settings.findViewById(R.id.settings_version_layout).performClick();
		assertTrue(AppHost.runUntil(() -> toast("当前版本为最新版本"), 10000));

		WebView about = (WebView) click(settings, R.id.settings_about_us_layout).findViewById(R.id.statement_webView);
		String page = shadowOf(about).getLastLoadedUrl();
		// The about page comes from the stub server's html path, and fetching it must return 200.
		assertEquals(AppHost.server().baseUrl() + "html/aboutUs.html", page);
		HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
		assertEquals(200, get.getResponseCode());

		Activity agreement = click(settings, R.id.settings_disclaimer_layout);
		assertEquals(DisclaimerActivity.class, agreement.getClass());
		// The agreement is a bundled asset, and its first byte must read above zero.
		assertEquals("file:///android_asset/index.html", shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertTrue(agreement.getAssets().open("index.html").read() > 0);

		settings.findViewById(R.id.settings_share_layout).performClick();
		// Share starts a chooser wrapping an ACTION_SEND intent whose text names the download
		// page.
		Intent chooser = shadowOf(AppHost.application()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("download.html"));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		Activity feedback = meEntry(AppHost.signedIn("13900000008", "secret8"), R.id.feedback_layout);
		// An empty submit is refused locally.
		feedback.findViewById(R.id.id_help_feedback_submit).performClick();
		assertTrue(toast("请输入您的宝贵建议"));
		AppHost.type(feedback, R.id.id_help_feedback_content, "预约页面希望能显示排队人数");
		feedback.findViewById(R.id.id_help_feedback_submit).performClick();
		assertTrue(AppHost.runUntil(() -> toast("提交成功"), 10000));
		assertTrue(feedback.isFinishing());
		// Each feedback entry holds the account first and the text second, and one entry must
		// match both.
		assertTrue(AppHost.server().accounts.feedback.stream().anyMatch(f -> f[0].equals("13900000008")
				&& f[1].equals("预约页面希望能显示排队人数")));
	}

	@Test
	public void completeTheProfileTakesTheAgeFromTheIdCard() throws Exception {
		Activity home = AppHost.signedIn("13900000009", "secret9");
		// status is "1" before the profile is filled and must be "0" after saving.
		assertEquals("1", AppUtils.getString("status"));
		Activity improve = meEntry(home, R.id.personal_info_layout);
		assertEquals(ImprovePersonaInformationActivity.class, improve.getClass());
		AppHost.type(improve, R.id.improve_name, "张三");
		// The expected age comes from IdCardUtils.getAge on this same 15-digit number, not from a
		// fixed value.
		AppHost.type(improve, R.id.improve_id_card, "320102650315123");
		AppHost.type(improve, R.id.improve_province, "北京");
		((RadioButton) improve.findViewById(R.id.improve_female)).setChecked(true);
		improve.findViewById(R.id.improve_save).performClick();
		assertTrue(AppHost.runUntil(improve::isFinishing, 10000));
		assertTrue(toast("保存成功"));
		String age = String.valueOf(IdCardUtils.getAge("320102650315123"));
		assertEquals(age, AppUtils.getString("age"));
		// Choosing female must store sex as "0".
		assertEquals("0", AppUtils.getString("sex"));
		assertEquals("0", AppUtils.getString("status"));

		// Clears the local user data and relaunches. The name and age on the fourth tab must still
		// match what was saved.
		AppUtils.clearUserData();
		AppHost.launch();
		Activity again = AppHost.nextScreen();
		assertEquals(HomeActivity.class, again.getClass());
		((HomeActivity) again).switchTab(3);
		// Idles so the tab's views are filled before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", ((TextView) again.findViewById(R.id.name_text)).getText().toString());
		assertEquals(age, ((TextView) again.findViewById(R.id.age_text)).getText().toString());
	}
}
