package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.fragments.HomePageCameraFragment;
import com.evvalia.fragments.HomePageCommunityFragment;
import com.evvalia.fragments.HomePageMyFragment;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.xiangpai.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The home page: its three tabs open their pages, and a language picked in the settings restarts it
 * in that language.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageAcitvityTest {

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
	public void switchingToAnotherLanguageShowsTheHomePageInIt() {
		LanguageSwitchActivity languages = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
		ListView list = (ListView) languages.findViewById(R.id.language_switch_list);
		shadowOf(list).performItemClick(0);	// 中文
		Intent intent = shadowOf(languages).getNextStartedActivity();
		assertEquals(HomePageAcitvity.class.getName(), intent.getComponent().getClassName());
		assertTrue(languages.isFinishing());

		HomePageAcitvity home = Robolectric.buildActivity(HomePageAcitvity.class, intent).setup().get();
		assertEquals("相机", ((TextView) home.findViewById(R.id.bottom_bar_camera_text)).getText().toString());
	}

	private static void assertOpens(HomePageAcitvity home, int tab, int title, Class<? extends Fragment> page) {
		home.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_page_container);
		assertEquals(page, shown.getClass());
		assertTrue(shown.isVisible());
		assertTrue(home.findViewById(title).isSelected());
	}
}
