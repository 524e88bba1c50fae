/*
 * Drives the login, register and forgotten-password screens under Robolectric against
 * ServerStandIn, which each test starts after clearing the stored last login. Tests type into
 * fields and click, then run the main looper in 20 ms steps, at most 500 times or about ten
 * seconds, until the screen finishes or a toast appears, because the screens talk to the server on
 * other threads. Outcomes are read from toasts, from the activity's result and from a fresh
 * SnsApiClient login; SMS codes come from SMSSDK.getSentCode, and the sent code with "1" appended
 * serves as the wrong one.
 */
package com.evvalia.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.net.ShareManager;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.xiangpai.R;
import com.sydatro.api.ErrorCode;
import com.sydatro.api.SnsApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens against the stand-in server: registering with the SMS code, logging in,
 * resetting a forgotten password (a wrong SMS code refused by both); an empty password, and a
 * wrong one told as such.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityUserAccountTest {
	/**
	 * The one account number, also the key under which the SMS code is looked up with country code
	 * 86.
	 */
	private static final String PHONE = "13800000001";

	/** PreferenceStoreHolder outlives the application of each test: forget the last login. */
	static void forgetLastLogin() {
		// The three login keys are removed from the holder of the current application, so a login
		// screen built next has no saved user.
		PreferenceStoreHolder store = PreferenceStoreHolder.getInstance(RuntimeEnvironment.getApplication());
		store.remove("last_login_username");
		store.remove("last_login_password");
		store.remove("last_login_success");
	}

	@Before
	public void startServer() throws Exception {
		// Cleared before the server starts, so no test inherits a saved login from the test before
		// it.
		forgetLastLogin();
		ServerStandIn.start();
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	/** Runs the main looper until the activity finishes (the screens' threads talk to the server). */
	static void waitUntilFinishing(Activity activity) throws InterruptedException {
		// At most 500 rounds of idling plus a 20 ms sleep, about ten seconds, before the assert
		// fails the test.
		for (int i = 0; i < 500 && !activity.isFinishing(); ++i) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(activity.isFinishing());
	}

	/** Clicks the button and runs the main looper until a toast shows; the screen stays open. */
	private static void clickUntilToast(Activity activity, int id) throws InterruptedException {
		// A toast from an earlier step is not this click's answer.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		// Ends at the first toast or after 500 rounds; if no toast shows, only the check that the
		// screen is still open follows.
		for (int i = 0; i < 500 && null == ShadowToast.getLatestToast(); ++i) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse(activity.isFinishing());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Opens the login screen, clicks the entry with entryId, checks that the started Intent names
	 * screen, and builds that screen from the Intent, with its extras.
	 */
	private static <T extends Activity> T openFromLogin(int entryId, Class<T> screen) {
		Activity login = Robolectric.buildActivity(CommunityUserLoginActivity.class).setup().get();
		login.findViewById(entryId).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void registersWithTheCodeSentByTheSms() throws Exception {
		CommunityUserRegisterActivity register = openFromLogin(R.id.register_entry, CommunityUserRegisterActivity.class);
		type(register, R.id.input_register_phone, PHONE);
		// Sending the code disables the send button, which is checked after the looper idles.
		register.findViewById(R.id.btn_send_register_code).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(register.findViewById(R.id.btn_send_register_code).isEnabled());
		// The sent code with "1" appended can't match, so registering is refused with a toast and
		// the screen stays open.
		type(register, R.id.input_register_code, SMSSDK.getSentCode("86", PHONE) + "1");
		type(register, R.id.input_register_password, "secret1");
		clickUntilToast(register, R.id.btn_register);
		assertEquals(-3006, new SnsApiClient().login(PHONE, "secret1"));	// no such user: none was made
		// The right code is typed over the wrong one and the same form is sent again.
		type(register, R.id.input_register_code, SMSSDK.getSentCode("86", PHONE));
		register.findViewById(R.id.btn_register).performClick();

		waitUntilFinishing(register);
		assertEquals(register.getString(R.string.register_result_success), ShadowToast.getTextOfLatestToast());
		assertEquals(ErrorCode.SUCCESS, new SnsApiClient().login(PHONE, "secret1"));
	}

	@Test
	public void logsIn() throws Exception {
		// addUser puts the account straight into the server, with no SMS step.
		ServerStandIn.addUser(PHONE, "secret1", "ann");
		CommunityUserLoginActivity login = Robolectric.buildActivity(CommunityUserLoginActivity.class).setup().get();
		type(login, R.id.input_login_username, PHONE);
		type(login, R.id.input_login_password, "secret1");
		login.findViewById(R.id.btn_login).performClick();

		waitUntilFinishing(login);
		// Logging in closes the screen with RESULT_OK for its caller, and ShareManager then holds
		// the user.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("ann", ShareManager.getCurrentUser().nickname);
	}

	@Test
	public void resetsAForgottenPasswordWithTheSmsCode() throws Exception {
		ServerStandIn.addUser(PHONE, "oldpass", "ann");
		CommunityForgetPasswordActivity reset = openFromLogin(R.id.forget_password_entry, CommunityForgetPasswordActivity.class);
		type(reset, R.id.activity_forget_password_phone_edittext, PHONE);
		reset.findViewById(R.id.activity_forget_password_get_verify_code_button).performClick();
		// As in registering, a wrong code comes first and must be refused with the
		// reset_password_failed toast.
		type(reset, R.id.activity_forget_password_verify_code_edittext, SMSSDK.getSentCode("86", PHONE) + "1");
		type(reset, R.id.activity_forget_password_password_edittext, "newpass");
		clickUntilToast(reset, R.id.activity_forget_password_ok_button);
		assertEquals(reset.getString(R.string.reset_password_failed), ShadowToast.getTextOfLatestToast());
		type(reset, R.id.activity_forget_password_verify_code_edittext, SMSSDK.getSentCode("86", PHONE));
		reset.findViewById(R.id.activity_forget_password_ok_button).performClick();

		waitUntilFinishing(reset);
		assertEquals(reset.getString(R.string.reset_password_successed), ShadowToast.getTextOfLatestToast());
		assertEquals(ErrorCode.SUCCESS, new SnsApiClient().login(PHONE, "newpass"));
	}

	@Test
	public void anEmptyPasswordIsAskedForBeforeLoggingIn() throws Exception {
		ServerStandIn.addUser(PHONE, "secret1", "ann");
		CommunityUserLoginActivity login = Robolectric.buildActivity(CommunityUserLoginActivity.class).setup().get();
		type(login, R.id.input_login_username, PHONE);
		// With no password typed, the screen answers with the input_password_tip toast; the 200 ms
		// sleep and the idle give any request time to land, and no user is logged in.
		login.findViewById(R.id.btn_login).performClick();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(login.getString(R.string.input_password_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(ShareManager.getCurrentUser());
	}

	@Test
	public void aWrongPasswordIsToldAsSuch() throws Exception {
		ServerStandIn.addUser(PHONE, "secret1", "ann");
		CommunityUserLoginActivity login = Robolectric.buildActivity(CommunityUserLoginActivity.class).setup().get();
		type(login, R.id.input_login_username, PHONE);
		type(login, R.id.input_login_password, "secret2");
		login.findViewById(R.id.btn_login).performClick();
		// Polls like clickUntilToast but without resetting toasts first.
		for (int i = 0; i < 500 && null == ShadowToast.getLatestToast(); ++i) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		// A wrong password is shown with the exception_user_password_format text, and the screen
		// stays open.
		assertEquals(login.getString(R.string.exception_user_password_format), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}
}
