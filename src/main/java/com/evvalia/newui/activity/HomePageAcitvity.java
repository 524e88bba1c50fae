/*
 * Hosts a home screen whose centre area shows one of three fragment pages, switched by three
 * bottom buttons whose index matches the fragment array index. On creation it reads update hints
 * from the launching intent, reopens the page saved under "last_see_page", and may offer an APK
 * download into the app's root directory. Each real page change saves the index and, if no user is
 * logged in and a network is usable, may start a background login with stored credentials. A
 * receiver registered for the activity's lifetime disconnects a matching Wi-Fi device when the
 * home key closes system dialogs.
 */
package com.evvalia.newui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.application.TMApplication;
import com.evvalia.autoupdate.DownloadDialog;
import com.evvalia.community.SnsApiManager;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.newui.activity.fragment.HomePageCommunityFragment;
import com.evvalia.newui.activity.fragment.HomePageLiveFragment;
import com.evvalia.newui.activity.fragment.HomePageMoreFragment;
import com.evvalia.tools.activitytools.TNormalFragmentActivity;
import com.evvalia.tools.fragment.TFragment;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.IOException;

public class HomePageAcitvity extends TNormalFragmentActivity {
	private static final int FRAGMENT_COUNT = 3;

	private BottomButton mXploreButton = null;
	private BottomButton mLiveButton = null;
	private BottomButton mMoreButton = null;
	private BottomButton[] mBottomButtons = null;

	/**
	 * Filled in onCreate in the same order as mBottomButtons, so index 0, 1 and 2 name both a page
	 * and its button.
	 */
	private TFragment[] mFragments = new TFragment[FRAGMENT_COUNT];
	
	private boolean mUpdateHasNewVersion = false;
	private int mUpdateHintType = 0;
	
	/**
	 * Starts at -1 so the first changeToNewPage call never matches and always loads a page.
	 */
	private int mCurrentIndex = -1;
	
	private String mUpdateApkPath = null;
	private String mUpdateApkName = null;
	
	private DownloadDialog mDownloadDialog = null;
	
	private long mLastPressedBackTime = 0;
	
	private HomeWatcherReceiver mHomeKeyReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		((TMApplication)getApplication()).initTools();
		if (getIntent() != null) {
			mUpdateHasNewVersion = getIntent().getBooleanExtra("update_has_new_version", false);
			mUpdateHintType = getIntent().getIntExtra("update_hint_type", 0);
			
			mUpdateApkPath = getIntent().getStringExtra("update_apk_path");
			mUpdateApkName = getIntent().getStringExtra("update_apk_name");
		}
		setupViews();
		setListeners();
		mFragments[0] = new HomePageCommunityFragment();
		mFragments[1] = new HomePageLiveFragment();
		mFragments[2] = new HomePageMoreFragment();
		
		// Defaults to page 1; saved values of 2 or more are capped to 2, the last valid index.
		int lastSeePage = WRControlManager.getInstance(this).getInt(
				"last_see_page", 1);
		if (lastSeePage >= 2) {
			lastSeePage = 2;
		}
		// Because mCurrentIndex is still -1 here, the live-page veto in replaceCurrentFragment is
		// skipped on this first load.
		replaceCurrentFragment(lastSeePage);
		showUpdate();
		registerHomeKeyReceiver(this);
	}
	
	@Override
	protected void onDestroy() {
		unregisterHomeKeyReceiver(this);
		((TMApplication)getApplication()).uninitTools();
		super.onDestroy();
	}
	
	private void showUpdate() {
		if (mUpdateHasNewVersion) {
			// Hint type 0 gives only a toast, 1 a confirm dialog that starts the download; any
			// other type shows nothing.
			if (mUpdateHintType == 0) {
				TLog.Toast(this, getString(R.string.new_version_hint_0));
			} else if (mUpdateHintType == 1) {
				NormalDialog normalDialog = new NormalDialog(this, 
						getString(R.string.has_new_version_udpate));
				normalDialog.setOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						autoUpdate(mUpdateApkName, mUpdateApkPath);
					}
				});
				normalDialog.show();
			}
		}
	}
	
	private void autoUpdate(String apkName, String apkPath) {
		File dir = AppFileManager.getInstance().getCarCorderRoot();
		TLog.d("HomePage", "apkName = " + apkName);
		// Without a name there is no target file, so nothing is shown or downloaded.
		if (apkName == null) {
			return;
		}
		File childFile = new File(dir, apkName);
		// The name is joined to the app root and the download is refused unless the result stays
		// inside it, so a name such as "../x" is dropped.
		if (!isInsideDir(dir, childFile)) {
			return;
		}
		// One dialog is created lazily and reused on later calls; it cannot be cancelled while
		// shown.
		if (mDownloadDialog == null) {
			mDownloadDialog = new DownloadDialog(this, "download");
			mDownloadDialog.setCancelable(false);
		}
		mDownloadDialog.show();
		TLog.d("HomePage", "apkPath = " + apkPath);
		mDownloadDialog.startDownload(apkPath, childFile.getAbsolutePath());
	}

	/**
	 * Compares canonical paths, so "." and ".." segments and links are resolved before the check.
	 * A null dir falls back to the canonical path of an empty path. Any IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File child) {
		try {
			String basePath = (dir != null ? dir : new File("")).getCanonicalPath();
			String childPath = child.getCanonicalPath();
			// The trailing separator keeps a sibling such as "/a/bc" from passing as inside
			// "/a/b"; the directory itself also fails, since its path lacks the separator.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return childPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();	
	}

	@Override
	protected void setupViews() {
		View topDivider = (View)findViewById(R.id.bottom_layout_top_divider);
		ViewGroup.LayoutParams topDividerParams = topDivider.getLayoutParams();
		if (topDividerParams != null) {
			// Sets the bottom divider to 1 pixel when the view already has layout params.
			topDividerParams.height = 1;
		} else {
			topDividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		}
		
		mBottomButtons = new BottomButton[FRAGMENT_COUNT];
		// Both the layout and its button get this activity as click listener, so onClick handles
		// either id for the same page.
		mXploreButton = new BottomButton(findLinearLayoutAndSetListenerThis(R.id.homepage_xplore_button_layout),
				findButtonAndSetListenerThis(R.id.homepage_xplore_button),
				findTextView(R.id.homepage_xplore_text));
		mLiveButton = new BottomButton(findLinearLayoutAndSetListenerThis(R.id.homepage_device_button_layout),
				findButtonAndSetListenerThis(R.id.homepage_device_button),
				findTextView(R.id.homepage_device_text));
		
		mMoreButton = new BottomButton(findLinearLayoutAndSetListenerThis(R.id.homepage_user_more_button_layout),
				findButtonAndSetListenerThis(R.id.homepage_user_more_button),
				findTextView(R.id.homepage_user_more_text));

		mBottomButtons[0] = mXploreButton;
		mBottomButtons[1] = mLiveButton;
		mBottomButtons[2] = mMoreButton;
	}

	
	@Override
	protected void setListeners() {
	}
	
	/**
	 * Groups the three views of one bottom tab so their selected state always changes together.
	 */
	private static class BottomButton {
		private LinearLayout mLayout = null;
		private TextView mText = null;
		private TextView mButton = null;
		
		public void setSelected(boolean selected) {
			mLayout.setSelected(selected);
			mText.setSelected(selected);
			mButton.setSelected(selected);
		}
		
		public BottomButton(LinearLayout layout, Button button, TextView text) {
			mLayout = layout;
			mText = text;
			mButton = button;
		}
	}
	
	/**
	 * With selected true, the item at position is selected and every other item cleared; for
	 * example position 1 gives false, true, false.
	 */
	private void setBottomButtonSelected(int position, boolean selected) {
		for (int i=0; i<mBottomButtons.length; i++) {
			if (i != position) {
				mBottomButtons[i].setSelected(!selected);
			} else {
				mBottomButtons[i].setSelected(selected);
			}
		}
	}
	
	/**
	 * Auto-login needs a known connect device plus either usable Wi-Fi on it or a 3G/4G link.
	 */
	private boolean shouldAutoLogin() {
		ConnectDevice cd = WifiManager.getInstance().getConnectDevice();
		if (cd == null || (!cd.isAvaiableWifi() && !WifiManager.isConnectTo3G4G(this))) {
			return false;
		}
		return true;
	}
	/**
	 * When leaving the live page, that fragment may refuse the switch; it then receives the target
	 * index through doBeforeCancel and the page stays as is. changeToNewPage is public and
	 * switches without this check.
	 */
	private void replaceCurrentFragment(int index) {
		if (mCurrentIndex == 1) {
			HomePageLiveFragment fragment = (HomePageLiveFragment) mFragments[1];
			if (fragment != null && !fragment.shouldCancel()) {
				fragment.doBeforeCancel(index);
				return;
			}
		}
		changeToNewPage(index);	
	}
	
	public void changeToNewPage(int newPageIndex) {
		// Choosing the page already shown does nothing, so no reload, save or login attempt
		// happens.
		if (mCurrentIndex != newPageIndex) {
			mCurrentIndex = newPageIndex;
			replaceFragment(R.id.hompepage_center_layout, mFragments[mCurrentIndex], null);
			setBottomButtonSelected(mCurrentIndex, true);
			// Saved on every switch so the next onCreate reopens this page.
			WRControlManager.getInstance(this).putInt("last_see_page", mCurrentIndex);
			if (SnsApiManager.getLoginUser() == null && shouldAutoLogin()) {
				String username = WRControlManager.getInstance(this).getString(
						"last_login_username", "");
				String password = WRControlManager.getInstance(this).getString(
						"last_login_password", "");
				boolean lastLoginSuccess = WRControlManager.getInstance(this).getBoolean(
						"last_login_success", false);
				// Login is tried only with a non-empty username and password whose last login
				// succeeded; it runs on its own thread, off the UI thread.
				if (username != null && username.length() != 0 && password != null &&
						password.length() != 0 && lastLoginSuccess) {
					SnsApiManager.AutoLoginThread alt = new SnsApiManager.AutoLoginThread(username, password);
					alt.start();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each page has two ids, the tab layout and its button, mapped to the same index.
		switch (v.getId()) {
		case R.id.homepage_xplore_button_layout:
		case R.id.homepage_xplore_button:
			replaceCurrentFragment(0);
			break;
		case R.id.homepage_device_button_layout:
		case R.id.homepage_device_button:
			replaceCurrentFragment(1);
			break;
		case R.id.homepage_user_more_button_layout:
		case R.id.homepage_user_more_button:
			replaceCurrentFragment(2);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		// A second back press within 2000 ms of the previous one closes the activity; otherwise
		// the time is recorded and a hint toast shown, so presses 1.5 s apart exit but 3 s apart
		// only show the hint again.
		if (now - mLastPressedBackTime < 2 * 1000) {
			super.onBackPressed();
		} else {
			mLastPressedBackTime = now;
			TLog.Toast(this, getString(R.string.pressed_back_again_to_exit));
		}
	}
	
	/**
	 * An inner, non-static class so onReceive can call the activity's disConnectDevice.
	 */
	public class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String LOG_TAG = "HomeReceiver";
	    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
	    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        TLog.i(LOG_TAG, "onReceive: action: " + action);
	        // The reason extra tells which system action closed the dialogs; only the home-key
	        // reason has an effect, the others are only logged.
	        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	            // android.intent.action.CLOSE_SYSTEM_DIALOGS
	            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
	            TLog.i(LOG_TAG, "reason: " + reason);

	            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
	                // short press home key
	                TLog.i(LOG_TAG, "homekey");	
	                disConnectDevice();
	            }
	            else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
	                // long press home key or activity switch
	                TLog.i(LOG_TAG, "long press home key or activity switch");
	            }
	            else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
	                // lock
	            	TLog.i(LOG_TAG, "lock");
	            }
	            else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
	            	TLog.i(LOG_TAG, "assist");
	            }
	        }
	    }
	}
	
	private void registerHomeKeyReceiver(Context context) {
		// The null check means repeated calls register only one receiver.
		if (mHomeKeyReceiver == null) {
			TLog.i("", "registerHomeKeyReceiver");
			mHomeKeyReceiver = new HomeWatcherReceiver();
			final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.registerReceiver(mHomeKeyReceiver, homeFilter);
		}
	}
	
	/**
	 * Called from onDestroy, so the receiver lives exactly as long as the activity.
	 */
	private void unregisterHomeKeyReceiver(Context context) {
		TLog.i("", "unregisterHomeKeyReceiver");
		if (mHomeKeyReceiver != null) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}
	
	private void disConnectDevice() {
		if (WifiManager.getInstance() != null) {
			ConnectDevice connectDevice = WifiManager.getInstance().getConnectDevice();
			// Disconnects only a device whose type is 1 and whose MAC and SSID pass isOurDevice,
			// then asks the manager to join another available network.
			if (connectDevice != null && connectDevice.type == 1 &&
					ConnectDevice.isOurDevice(connectDevice.deviceMac, connectDevice.ssid)) {
				WifiManager.getInstance().disCurrentConnectDevice();
				WifiManager.getInstance().connectAvaibleNetwork();
			}
		}
	}
}
