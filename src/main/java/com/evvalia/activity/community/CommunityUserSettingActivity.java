/*
 * Settings screen for the community account. It shows the signed-in user's nickname and avatar, a
 * playback decode toggle backed by a stored preference, and rows that open other screens or start
 * background work. onCreate sets the layout, then init looks up the views and builds syncDialog,
 * and then initViews attaches the toggle listener. onResume reads the current user again each time
 * the screen returns. Background threads and tasks report back through handler messages, which
 * onMessage turns into toasts or the download dialog.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sydatro.api.User;
import com.evvalia.activity.app.AppHelpActivity;
import com.evvalia.activity.app.BaiduMapDownloadNewActivity;
import com.evvalia.activity.app.LanguageSwitchActivity;
import com.evvalia.activity.app.XploreAboutUsActivity;
import com.evvalia.activity.app.XploreFileSeviceActivity;
import com.evvalia.activity.app.XploreWaitActivity;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.DownloadDialog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tviews.ImageLoadTask;
import com.evvalia.tviews.XploreImageView;
import com.evvalia.xiangpai.R;

public class CommunityUserSettingActivity extends XploreWaitActivity {

	/**
	 * These are the handler "what" codes that onMessage switches on. CacheClearThread sends 1 and 2
	 * (clearing, cleared), FirmwareVersionCheckTask 3 and 4 (version read, none found).
	 */
	private static final int MSG_CLEARING_CACHE	= 1;
	private static final int MSG_CACHE_CLEARED	= 2;
	private static final int MSG_FIRMWARE_FOUND	= 3;
	private static final int MSG_NO_FIRMWARE	= 4;

    private ToggleButton		playerDecodeToggle	= null;
    private XploreImageView     avatarView			= null;
    private TextView            nicknameView		= null;
    private Button				loginButton = null;
    private NormalDialog        waitDialog3         = null;
    /**
     * Refreshed from ShareManager on every onResume. Null means nobody is signed in, and then
     * profile and login taps lead to the login screen.
     */
    User currentUser = null;
    
	/**
	 * Pixel size worked out in init from 50dp. It is -1 until then.
	 */
	private int avatarSize = -1;
	private int thumbnailSize = -1;

    DownloadDialog firmwareDownloadDialog = null;
    String firmwareUrl = null;
    String firmwareFileName = null;

    private NormalDialog		syncDialog			= null;
    boolean tokenSaved	= false;
    
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.back_button);
		loginButton = findClickableButton(R.id.user_setting_login_button);
		findClickableLinearLayout(R.id.user_group);
		findClickableLinearLayout(R.id.baidumap_group);
		findClickableLinearLayout(R.id.offline_group);
		findClickableLinearLayout(R.id.filemanager_group);
		findClickableLinearLayout(R.id.about_group);
		findClickableLinearLayout(R.id.cache_group);
		findClickableLinearLayout(R.id.language_group);
		findClickableLinearLayout(R.id.help_group);

        avatarView = (XploreImageView) findViewById(R.id.user_setting_avatar_view);
        nicknameView = findTextView(R.id.user_setting_user_nickname_view);
        playerDecodeToggle = (ToggleButton) findViewById(R.id.player_decode_toggle);
        // With a default of 1, a device that has no stored value starts with the toggle checked.
        // Any value other than 1 leaves it unchecked.
        boolean mode = PreferenceStoreHolder.getInstance(this).getInt(
				"player_decode_mode", 1) == 1;
		// This is set before initViews adds DecodeModeCheckListener, so restoring the stored state
		// does not fire the listener.
		playerDecodeToggle.setChecked(mode);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// applyDimension scales by screen density, and the cast drops any fraction. For example,
		// 50dp at density 2.0 gives 100 px, and at density 1.5 it gives 75 px.
		avatarSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
		thumbnailSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
        // The dialog is created once here and reused each time MSG_FIRMWARE_FOUND reports a
        // nonzero arg1.
        syncDialog = new NormalDialog(this, getString(R.string.setting_checking_update));
        syncDialog.setOkListener(new FirmwareDownloadClickListener(this));
	}

    // Turns "x.y.z" into x * 100 + y * 10 + z; anything else gives 0
    private int parseVersionCode(String versionCode)
    {
        int result = 0;
        if(versionCode != null)
        {
            String[] splits = versionCode.split("\\.");
            if(splits != null && splits.length == 3)
            {
                result = Integer.valueOf(splits[0]) * 100 +
                        Integer.valueOf(splits[1]) * 10 +
                        Integer.valueOf(splits[2]);
            }
        }
        return result;
    }

    /**
     * A signed-out user goes to the login screen. Otherwise the current User is passed as
     * "user_info" to the profile edit screen.
     */
    private void openProfile() {
        if (currentUser == null) {
            this.openActivity(CommunityUserLoginActivity.class);
            return;
        }

        Intent intent = new Intent(this, CommunityUserInfoEditActivity.class);
        intent.putExtra("user_info", currentUser);
        startActivity(intent);
	}

	private void openMap() {
		this.openActivity(BaiduMapDownloadNewActivity.class);
	}

    /**
     * The clear-cache dialog is built on the first tap of the offline row and reused on later
     * taps. Its OK button runs CacheClearClickListener.
     */
    private void showWaitDialog2() {
        if (waitDialog3 == null) {
            waitDialog3 = new NormalDialog(this, getString(R.string.clear_cache));
            waitDialog3.setOkListener(new CacheClearClickListener(this));
        }
        waitDialog3.show();
    }

	private void openFileService() {
		this.openActivity(XploreFileSeviceActivity.class);
	}

	private void openAboutUs() {
		this.openActivity(XploreAboutUsActivity.class);
	}

	private void openLanguageSwitch() {
		this.openActivity(LanguageSwitchActivity.class);
	}

	private void openHelp() {
		this.openActivity(AppHelpActivity.class);
	}

	/**
	 * This runs FirmwareVersionCheckTask on AsyncTask's default serial executor, so it queues
	 * behind any other task started the same way.
	 */
	private void clearCache() {
        AsyncTask.execute(new FirmwareVersionCheckTask(this));
	}

    /**
     * When no user is signed in, the login screen is opened. LogoutThread is started in both
     * cases.
     */
    private void startSync() {
        if (currentUser == null) {
            this.openActivity(CommunityUserLoginActivity.class);
        }

        (new LogoutThread(this)).start();
    }

	@Override
	protected void onMessage(Message msg) {
		// The base class handles the message first. Codes not listed here fall to the empty
		// default.
		super.onMessage(msg);
		switch (msg.what) {
			case MSG_CLEARING_CACHE: {
				Logger.showSingleToast(this, getString(R.string.clear_cache_ing));
				} break;
			case MSG_CACHE_CLEARED: {
				Logger.showSingleToast(this, getString(R.string.clear_cache_finish));
				} break;
			case MSG_FIRMWARE_FOUND: {
				// A nonzero arg1 shows the download dialog. Zero shows the setting_new_version
				// toast instead.
				if (msg.arg1 != 0) {
					syncDialog.show();
				} else {
					Logger.showSingleToast(this, getString(R.string.setting_new_version));
				}
				} break;
			case MSG_NO_FIRMWARE: {
				Logger.showSingleToast(this, getString(R.string.no_new_firmware_file));
				} break;
			default: {
				} break;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		playerDecodeToggle.setOnCheckedChangeListener(new DecodeModeCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		// Each id here is one that init passed to findClickableButton or
		// findClickableLinearLayout.
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			break;
		case R.id.user_group:
			openProfile();
			break;
		case R.id.baidumap_group:
			openMap();
			break;
		case R.id.offline_group:
			showWaitDialog2();
			break;
		case R.id.filemanager_group:
			openFileService();
			break;
		case R.id.about_group:
			openAboutUs();
			break;
		case R.id.cache_group:
			clearCache();
			break;
		case R.id.language_group:
			openLanguageSwitch();
			break;
		case R.id.help_group:
			openHelp();
			break;
		case R.id.user_setting_login_button:
			startSync();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The layout must be set before init looks up its views, and init must
		// run before initViews, which uses the toggle that init found.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_user_setting);
		init();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Because this runs on every resume, coming back from login, logout or profile editing
        // updates the button label, nickname and avatar.
        currentUser = ShareManager.getCurrentUser();
        if (currentUser == null) {
            loginButton.setText(getString(R.string.user_login_login));
        } else {
            loginButton.setText(getString(R.string.cancel_login));
        }

        if (currentUser != null) {
            nicknameView.setText(currentUser.nickname);
            // A cached bitmap at avatarSize is shown directly. Otherwise the default image is
            // shown at once, and an ImageLoadTask is given avatarUrl to load into avatarView at
            // avatarSize.
            Bitmap bitmap = BitmapCache.loadBitmap(currentUser.avatarUrl, avatarSize);
            if (null != bitmap) {
                avatarView.setImageBitmap(bitmap);
            } else {
                bitmap = BitmapUtils.decodeResource(getResources(), R.drawable.default_dp_600);
                avatarView.setImageBitmap(bitmap);
                ImageLoadTask task = new ImageLoadTask(avatarView, avatarSize);
                task.execute(currentUser.avatarUrl);
            }
        }
	}
}
