/*
 * Hosts a three-tab home screen (community, camera, my) that swaps one fragment into a container.
 * onCreate reads update extras, builds the tabs, creates all three fragments, restores the last
 * viewed page from preferences, shows any update hint and registers the home-watcher receiver,
 * which onDestroy unregisters. Tab clicks go through switchPageChecked: while the camera page is
 * current and its player is busy, the switch is wrapped in a runnable run under the wait dialog,
 * otherwise selectPage runs at once. selectPage stores the page and may start a background
 * account-save thread from stored credentials. Screen and home-key broadcasts reach the camera
 * fragment only while page 1 shows.
 */
package com.evvalia.activity.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sydatro.api.User;
import com.evvalia.application.TMApplication;
import com.evvalia.fragments.HomePageCameraFragment;
import com.evvalia.fragments.HomePageCommunityFragment;
import com.evvalia.fragments.HomePageMyFragment;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.net.AccountSaveThread;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.fragment.TNormalFragment;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.util.WindowUtils;
import com.evvalia.b.UpdateDialog;

import java.io.File;
import com.evvalia.xiangpai.R;

public class HomePageAcitvity extends XploreFragmentActivity {
	/**
	 * Sizes the tabs array; index 0 is community, 1 camera, 2 my, matching the page numbers used
	 * everywhere else.
	 */
	private static final int PAGE_COUNT = 3;
	private TabHighlighter communityTab = null;
	private TabHighlighter cameraTab = null;
	private TabHighlighter myTab = null;
	private TabHighlighter[] tabs = null;
	HomePageCameraFragment cameraFragment = null;
	private HomePageCommunityFragment communityFragment = null;
	private HomePageMyFragment myFragment = null;
	private boolean hasNewVersion = false;
	private int updateHintType = 0;	// 0 = toast, 1 = dialog

	/**
	 * Starts at -1 so the first selectPage call never hits its same-page early return.
	 */
	private int currentPage = -1;
	String apkPath = null;
	String apkName = null;
	private TransparentWaitDialog loadingDialog = null;
	private UpdateDialog downloadDialog = null;
	private long lastBackPressTime = 0;	// the last time for press back key

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		((TMApplication)getApplication()).initSdks();
		// get extra for update
		if (getIntent() != null) {
			// Each extra falls back to false, 0 or null when the launching intent lacks it.
			hasNewVersion = getIntent().getBooleanExtra("update_has_new_version", false);
			updateHintType = getIntent().getIntExtra("update_hint_type", 0);
			apkPath = getIntent().getStringExtra("update_apk_path");
			apkName = getIntent().getStringExtra("update_apk_name");
		}
		initViews();
		initListeners();
		// Init fragments
		communityFragment = new HomePageCommunityFragment();
		cameraFragment = new HomePageCameraFragment();
		myFragment = new HomePageMyFragment();
		// Select default page
		int lastPage = 1;
		// With nothing stored, the camera page (1) opens first.
		lastPage = PreferenceStoreHolder.getInstance(this).getInt("last_see_page", 1);
		if (lastPage >= 2) {
			// Clamp to the last page index.
			lastPage = 2;
		}
		// currentPage is still -1 here, so the busy-player check fails and this goes straight to
		// selectPage.
		switchPageChecked(lastPage);
		// Show update hint
		showUpdateHint();

		// Registered after a page is chosen, so forwarded screen and home events already see a
		// valid currentPage.
		registerHomeKeyReceiver(this);
	}
	
	@Override
	protected void onDestroy() {
		unregisterHomeKeyReceiver(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with keepScreenOn in onResume so the screen is held on only while this activity is
		// in the foreground.
		WindowUtils.allowScreenOff(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		WindowUtils.keepScreenOn(this);
	}

	@Override
	protected void initViews() {
		View blankBar = findViewById(R.id.home_page_blank_paddingbar);
		ViewGroup.LayoutParams params = blankBar.getLayoutParams();
		if (params != null) {
			params.height = 1;
		} else {
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		}
		// Array order must match page indices, because updateTabState picks the highlighted tab by
		// index.
		tabs = new TabHighlighter[PAGE_COUNT];
		communityTab = new TabHighlighter(findClickableLinearLayout(R.id.bottom_bar_tab_community),
				findClickableButton(R.id.bottom_bar_community_image), findTextView(R.id.bottom_bar_community_text));
		cameraTab = new TabHighlighter(findClickableLinearLayout(R.id.bottom_bar_tab_camera),
				findClickableButton(R.id.bottom_bar_camera_image), findTextView(R.id.bottom_bar_camera_text));
		myTab = new TabHighlighter(findClickableLinearLayout(R.id.bottom_bar_tab_my),
				findClickableButton(R.id.bottom_bar_my_image), findTextView(R.id.bottom_bar_my_text));
		tabs[0] = communityTab;
		tabs[1] = cameraTab;
		tabs[2] = myTab;
		loadingDialog = new TransparentWaitDialog(this);
		// Not cancelable, so the user cannot dismiss it while a queued runnable is still pending.
		loadingDialog.setCancelable(false);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		// Both the tab layout and its image map to the same page, so either touch target switches
		// pages.
		switch (v.getId()) {
		case R.id.bottom_bar_tab_community:
		case R.id.bottom_bar_community_image:
			switchPageChecked(0);
			break;
		case R.id.bottom_bar_tab_camera:
		case R.id.bottom_bar_camera_image:
			switchPageChecked(1);
			break;
		case R.id.bottom_bar_tab_my:
		case R.id.bottom_bar_my_image:
			switchPageChecked(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// On the camera page with a busy player, back runs HomePageRefreshRunnable under the wait
		// dialog instead of counting toward exit.
		if (currentPage == 1 && cameraFragment != null && !cameraFragment.isPlayerIdle()) {
			loadingDialog.runWithDialog(new HomePageRefreshRunnable(this));
		} else {
			long now = System.currentTimeMillis();
			// Double press: a press at t=10000 stores the time and shows the toast; a press at
			// 11500 gives 1500 < 2000 and exits and releases the SDKs; a press at 12500 would
			// restart the window and toast again.
			if (now - lastBackPressTime < 2000) {
				// Second press within two seconds: exit
				super.onBackPressed();
				((TMApplication)getApplication()).releaseSdks();
			} else {
				lastBackPressTime = now;
				Logger.showSingleToast(this, getString(R.string.home_page_press_back_again));
			}
		}
	}

	/**
	 * Keeps page changes from running directly while the camera player is busy; the deferred
	 * runnable receives the target page.
	 */
	private void switchPageChecked(int newPage) {
		if (currentPage == 1 && cameraFragment != null && !cameraFragment.isPlayerIdle()) {
			loadingDialog.runWithDialog(new HomePageUpdateRunnable(this, newPage));
		} else {
			selectPage(newPage);
		}
	}

	/**
	 * Change page to the specified page, update the state of tabs and save
	 * the current page to preference.
	 */
	public void selectPage(int page) {
		// Re-selecting the shown page skips the fragment swap, the preference write and the login
		// attempt.
		if (currentPage == page) {
			return;
		}
		// For a page outside 0..2 the fragment stays null, while currentPage and the stored page
		// still take the value.
		TNormalFragment fragment = null;
		if (page == 0) {
			fragment = communityFragment;
		} else if (page == 1) {
			fragment = cameraFragment;
		} else if (page == 2) {
			fragment = myFragment;
		}
		currentPage = page;
        replaceFragment(R.id.home_page_container, fragment, null);
        // Highlights only the new tab and clears the other two.
        updateTabState(currentPage, true);
        // Save this page, in case that the activity is killed. The activity
        // will automatically open the last remain activity when onCreate
        // function called next time.
        PreferenceStoreHolder.getInstance(this).putInt("last_see_page", currentPage);
        // Test: if user not login, try to auto login
        User user = ShareManager.getCurrentUser();
        System.out.println("login user = " + user);
        // Auto login runs only with no current user and a Wi-Fi connection reported by
        // ApWifiManager.
        if (ShareManager.getCurrentUser() == null && isDeviceConnected()) {
        	String lastUserName = PreferenceStoreHolder.getInstance(this).getString("last_login_username", "");
        	String lastPassword = PreferenceStoreHolder.getInstance(this).getString("last_login_password", "");
        	boolean lastLoginSuccess = PreferenceStoreHolder.getInstance(this).getBoolean("last_login_success", false);
        	// Needs a non-empty stored username and password and a previous successful login;
        	// otherwise no thread starts.
        	if (lastUserName != null && lastUserName.length() != 0 && lastPassword != null && lastPassword.length() != 0
        			&& lastLoginSuccess) {
        		AccountSaveThread thread = new AccountSaveThread(lastUserName, lastPassword);
        		thread.start();
        	}
        }
	}

	private void updateTabState(int page, boolean selected) {
		// For page 1 with selected true, tabs 0 and 2 get false and tab 1 gets true.
		for (int i = 0; i < tabs.length; i++) {
			if (i != page) {
				tabs[i].setSelectedState(!selected);
			} else {
				tabs[i].setSelectedState(selected);
			}
		}
	}

	private HomePageAcitvity$HomeWatcherReceiver homeWatcherReceiver = null;
	private void registerHomeKeyReceiver(Context context) {
		// The null check stops a second registration if this is called again.
		if (homeWatcherReceiver == null) {
			Logger.logInfo("", "registerHomeKeyReceiver");
	        homeWatcherReceiver = new HomePageAcitvity$HomeWatcherReceiver(this);
	        // The filter takes close-system-dialogs, screen on/off and user-present; the receiver
	        // acts on only the first three.
	        final IntentFilter homeFilter =  new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
	        homeFilter.addAction(Intent.ACTION_SCREEN_ON);
	        homeFilter.addAction(Intent.ACTION_USER_PRESENT);
	        context.registerReceiver(homeWatcherReceiver, homeFilter);
		}
    }

	void downloadApk(String name, String path) {
		// A null name returns before the dialog is shown or any file path is built.
		if (name == null) {
			return;
		}
		// Created once and then reused for later downloads.
		if (downloadDialog == null) {
			downloadDialog = new UpdateDialog(this, "download");
			downloadDialog.setCancelable(false);
		}
		downloadDialog.show();
		File dir = AppFileManager.getInstance().getDownloadDir();
		
		Logger.logDebug("HomePage", "apkName = " + name);
		// Only the last path segment of the name is kept, so "a/b/app.apk" is saved as app.apk in
		// the download directory.
		File file = new File(dir, new File(name).getName());
		Logger.logDebug("HomePage", "apkPath = " + path);
		
		downloadDialog.startDownload(path, file.getAbsolutePath());
	}

	private void unregisterHomeKeyReceiver(Context context) {
		Logger.logInfo("", "unregisterHomeKeyReceiver");
		// Unregisters only when registration happened; the field is not cleared afterwards.
		if (null != homeWatcherReceiver) {
			context.unregisterReceiver(homeWatcherReceiver);
		}
    }

	/**
	 * Called by the receiver for the home key. It forwards to the camera fragment only while page
	 * 1 shows, then drops an active type-1 device that passes isOurDevice and rejoins the last
	 * network.
	 */
	final void onHomeKeyPressed() {
		// The camera fragment is notified only while it is the visible page.
		if (currentPage == 1) {
			cameraFragment.onHomeKeyPressed();
		}
		if (ApWifiManager.getInstance() != null) {
			ConnectDevice device = ApWifiManager.getInstance().getActiveDevice();
			// Only an active device of type 1 that isOurDevice accepts for its MAC and SSID is
			// dropped, and the previous network is re-enabled.
			if (device != null && device.type == 1 
					&& ConnectDevice.isOurDevice(device.deviceMac, device.ssid)) {
				// disconnect our device wifi
				ApWifiManager.getInstance().disconnectCurrentDevice();
				ApWifiManager.getInstance().enableLastNetwork();
			}
		}
	}
	
	private boolean isDeviceConnected() {
		ApWifiManager apManager = ApWifiManager.getInstance();
		// Wi-Fi connection state from ApWifiManager stands in for device connectivity in the
		// auto-login check.
		if (apManager.isWifiConnected()) {
			return true;
		} else {
			return false;
		}
	}

	protected void onScreenOff() {
		// Screen events reach the camera fragment only while page 1 is current.
		if (currentPage == 1) {
			cameraFragment.onScreenOff();
		}
	}

	protected void onScreenOn() {
		if (currentPage == 1) {
			cameraFragment.onScreenOn();
		}
	}
	
	private void showUpdateHint() {
		if (hasNewVersion) {
			// Type 0 shows a toast, type 1 shows a dialog whose OK goes to
			// HomePageRefreshClickListener, and any other type shows nothing.
			if (updateHintType == 0) {
				Logger.showSingleToast(this, getString(R.string.home_page_new_version_detected));
			} else if (updateHintType == 1) {
				NormalDialog dialog = new NormalDialog(this, getString(R.string.home_page_new_version_detected_force));
				dialog.setOkListener(new HomePageRefreshClickListener(this));
				dialog.show();
			}
		}
	}
}
