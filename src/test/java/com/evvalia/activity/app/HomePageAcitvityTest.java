/*
 * Checks the home page's bottom tabs, what its pages keep across tab changes and a recreate, its
 * keep-screen-on flag, and how a language chosen in the language screen carries into the home page
 * and the screens opened from it. Every test starts with shared storage reported as mounted and
 * ServerStandIn started, and ends by stopping it and putting back the default locale. Tab changes
 * go through assertOpens, which clicks a tab, runs the main looper so the fragment change takes
 * effect, and then checks the page in the container and the selected title. The language tests
 * find texts by walking the view tree with texts.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.activity.community.CommunityUserSettingActivity;
import com.evvalia.activity.device.DeviceFileActivity;

import com.evvalia.fragments.HomePageCameraFragment;
import com.evvalia.fragments.HomePageCommunityFragment;
import com.evvalia.fragments.HomePageMyFragment;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The home page: its three tabs open their pages, and a language picked in the settings restarts it
 * in that language.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageAcitvityTest {

	/**
	 * The default locale as it was before the test; a language switch can change it, and without
	 * restoring it in tearDown later tests would run in that language.
	 */
	private Locale locale;

	@Before
	public void setUp() throws Exception {
		locale = Locale.getDefault();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerStandIn.start();
	}

	@After
	public void tearDown() {
		ServerStandIn.stop();
		Locale.setDefault(locale);
	}

	@Test
	public void theThreeTabsOpen() {
		HomePageAcitvity home = Robolectric.buildActivity(HomePageAcitvity.class).setup().get();
		assertOpens(home, R.id.bottom_bar_tab_community, R.id.bottom_bar_community_text, HomePageCommunityFragment.class);
		assertTrue(home.findViewById(R.id.tab_hot).isSelected());
		assertOpens(home, R.id.bottom_bar_tab_camera, R.id.bottom_bar_camera_text, HomePageCameraFragment.class);
		assertTrue(home.findViewById(R.id.camera_no_device).isShown());
		assertOpens(home, R.id.bottom_bar_tab_my, R.id.bottom_bar_my_text, HomePageMyFragment.class);
		assertTrue(home.findViewById(R.id.button_settings).isShown());
		assertFalse(home.findViewById(R.id.bottom_bar_camera_text).isSelected());
	}

	@Test
	public void thePagesKeepTheirContentAcrossTabsAndARestart() {
		ActivityController<HomePageAcitvity> controller = Robolectric.buildActivity(HomePageAcitvity.class).setup();
		HomePageAcitvity home = controller.get();
		assertOpens(home, R.id.bottom_bar_tab_community, R.id.bottom_bar_community_text, HomePageCommunityFragment.class);
		assertOpens(home, R.id.bottom_bar_tab_my, R.id.bottom_bar_my_text, HomePageMyFragment.class);
		assertOpens(home, R.id.bottom_bar_tab_community, R.id.bottom_bar_community_text, HomePageCommunityFragment.class);
		assertTrue(home.findViewById(R.id.hot_list).isShown());
		assertOpens(home, R.id.bottom_bar_tab_my, R.id.bottom_bar_my_text, HomePageMyFragment.class);
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.user_container)).getChildCount());

		// The recreated activity is a new instance, so home is fetched again; the My page must
		// still be shown once the looper has run.
		home = controller.recreate().get();	// e.g. after the system dropped the app
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.button_settings).isShown());
	}

	@Test
	public void theScreenMayGoDarkOnceTheHomePageIsLeft() {
		ActivityController<HomePageAcitvity> controller = Robolectric.buildActivity(HomePageAcitvity.class).setup();
		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Masking with the flag gives the flag itself while it is set and 0 once it is cleared, so
		// this pair of asserts checks it is on while resumed and off after the pause.
		assertEquals(keepOn, controller.get().getWindow().getAttributes().flags & keepOn);
		controller.pause();
		assertEquals(0, controller.get().getWindow().getAttributes().flags & keepOn);
	}

	@Test
	public void switchingToAnotherLanguageShowsTheHomePageInIt() {
		LanguageSwitchActivity languages = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
		ListView list = (ListView) languages.findViewById(R.id.language_switch_list);
		// Clicking the first row should start the home page and finish the language screen, as the
		// next lines check.
		shadowOf(list).performItemClick(0);	// 中文
		Intent intent = shadowOf(languages).getNextStartedActivity();
		assertEquals(HomePageAcitvity.class.getName(), intent.getComponent().getClassName());
		assertTrue(languages.isFinishing());

		// Building the home page from the started intent opens it as the language screen launched
		// it, so its camera tab title is read in the chosen language.
		HomePageAcitvity home = Robolectric.buildActivity(HomePageAcitvity.class, intent).setup().get();
		assertEquals("相机", ((TextView) home.findViewById(R.id.bottom_bar_camera_text)).getText().toString());
	}

	@Test
	public void inChineseTheScreensAreInChinese() {
		LanguageSwitchActivity languages = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
		shadowOf((ListView) languages.findViewById(R.id.language_switch_list)).performItemClick(0);	// 中文
		HomePageAcitvity home = Robolectric.buildActivity(HomePageAcitvity.class, shadowOf(languages).getNextStartedActivity()).setup().get();

		assertOpens(home, R.id.bottom_bar_tab_camera, R.id.bottom_bar_camera_text, HomePageCameraFragment.class);
		assertTrue(texts(home.findViewById(R.id.camera_no_device).getRootView()).containsAll(Arrays.asList("未连接相机", "连接相机", "本地文件")));

		assertOpens(home, R.id.bottom_bar_tab_my, R.id.bottom_bar_my_text, HomePageMyFragment.class);
		home.findViewById(R.id.button_settings).performClick();
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(CommunityUserSettingActivity.class.getName(), settings.getComponent().getClassName());
		CommunityUserSettingActivity screen = Robolectric.buildActivity(CommunityUserSettingActivity.class, settings).setup().get();
		assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("设置", "未登录", "清除缓存", "切换语言", "关于我们", "登录")));

		screen.findViewById(R.id.user_setting_login_button).performClick();
		CommunityUserLoginActivity login = Robolectric.buildActivity(CommunityUserLoginActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertTrue(texts(login.getWindow().getDecorView()).contains("忘记密码"));
		// The camera file screen is built on its own, with no intent, and still has to show its
		// title in the language set above.
		DeviceFileActivity cameraFiles = Robolectric.buildActivity(DeviceFileActivity.class).setup().get();
		assertTrue(texts(cameraFiles.getWindow().getDecorView()).contains("相机文件"));
	}

	/** The texts of all the text views under the view. */
	private static List<String> texts(View view) {
		// Collects depth first in view order: a view's own text comes before its children's, and
		// buttons count because they are text views; a view that is neither adds nothing.
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static void assertOpens(HomePageAcitvity home, int tab, int title, Class<? extends Fragment> page) {
		home.findViewById(tab).performClick();
		// Fragment transactions run on the main looper, so without idling it the container could
		// still hold the previous page.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_page_container);
		assertEquals(page, shown.getClass());
		assertTrue(shown.isVisible());
		assertTrue(home.findViewById(title).isSelected());
	}
}
