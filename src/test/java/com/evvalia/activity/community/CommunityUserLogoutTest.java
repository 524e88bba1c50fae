package com.evvalia.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.net.ShareManager;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.xiangpai.R;
import com.sydatro.api.ErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging out from the settings screen (its login button reads "log out" while someone is logged
 * in): the session ends here and on the stand-in server, and the login is no longer replayed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityUserLogoutTest {

	@Before
	public void startServer() throws Exception {
		// Runs before the server starts, so each test begins without a login left over from an
		// earlier one.
		CommunityUserAccountTest.forgetLastLogin();
		ServerStandIn.start();
	}

	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	@Test
	public void logsOutFromTheSettings() throws Exception {
		ServerStandIn.addUser("13800000001", "secret1", "ann");
		assertEquals(ErrorCode.SUCCESS, ShareManager.login("13800000001", "secret1"));
		CommunityUserSettingActivity settings = Robolectric.buildActivity(CommunityUserSettingActivity.class).setup().get();
		settings.findViewById(R.id.user_setting_login_button).performClick();

		// Logging out closes the settings screen, so its finishing marks the point where the
		// session has ended.
		CommunityUserAccountTest.waitUntilFinishing(settings);
		assertNull(ShareManager.getCurrentUser());
		// The default is true, so this passes only if the key was written as false; a missing key
		// fails.
		assertFalse(PreferenceStoreHolder.getInstance(RuntimeEnvironment.getApplication()).getBoolean("last_login_success", true));
	}
}
