/*
 * Splash screen that decides when to open the home page and what update details to pass to it.
 * onCreate starts a worker thread that reads the remote version description through AutoUpdate and
 * compares its version_code with the installed one. The worker then tries a silent login and posts
 * MSG_GOTO_HOMEPAGE with the result after one second. A plain MSG_GOTO_HOMEPAGE is also queued for
 * three seconds as a fallback. handleMessage unpacks whichever message arrives, and
 * gotoMainActivity opens the home page only once.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evvalia.autoupdate.AutoUpdate;
import com.evvalia.autoupdate.Config;
import com.evvalia.community.SnsApiManager;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.xiangpai.R;

public class WelcomeActivity extends TNormalActivity{
    
    private static final int MSG_GOTO_HOMEPAGE = 1;
    
    private RelativeLayout mBgLayout = null;
    
    /**
     * Set by the first gotoMainActivity call, so a later MSG_GOTO_HOMEPAGE does not start a second
     * home page.
     */
    private boolean mHasGotoMainActivity = false;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_GOTO_HOMEPAGE:
			// Message.getData creates an empty Bundle when none was set, so the fallback message
			// also lands here. It reads a null path and name and arg1 and arg2 of 0, which open
			// the home page with no update.
			Bundle data = msg.getData();
			if (data != null) {
				String apkPath = data
						.getString("update_apk_path");
				String apkName = data
						.getString("update_apk_name");

				boolean hasNewVersion = false;
				if (msg.arg1 != 0) {
					hasNewVersion = true;
				}
				gotoMainActivity(hasNewVersion, msg.arg2, apkPath, apkName);

			} else {

				gotoMainActivity(false, 0, null, null);
			}
			break;
		}
	}

     /**
      * True only when a connect device exists and either its Wi-Fi is available or the phone is on
      * 3G/4G. With no connect device it returns false even on a mobile connection.
      */
     private boolean shouldAutoLogin(){
          ConnectDevice cd = WifiManager.getInstance().getConnectDevice();
          if (cd != null && (cd.isAvaiableWifi() || WifiManager.isConnectTo3G4G(this))) {
              return true;
          }
          return false;
    }
    
    /**
     * Runs on the worker thread before the home page message is posted. It stops early if a user
     * is already logged in, if shouldAutoLogin fails, if the stored username or password is empty,
     * or if the last stored login did not succeed. Otherwise it starts AutoLoginThread and does
     * not wait for it.
     */
    private void autoLogin(){
    	if (SnsApiManager.getLoginUser() != null) {
    		return;
    	}
		if (!shouldAutoLogin()) {
			return;
		}
		
        String userName = WRControlManager.getInstance(this).getString(
                "last_login_username", "");
        String password = WRControlManager.getInstance(this).getString(
                "last_login_password", "");
        boolean hasLogin = WRControlManager.getInstance(this).getBoolean(
            "last_login_success", false);

        if (userName == null || userName.length() == 0) {
            return;
        }
        if (password == null || password.length() == 0) {
            return;
        }

        if (!hasLogin) {
            return;
        }
        new SnsApiManager.AutoLoginThread(userName, password).start();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

		mBgLayout = findRelativeLayout(R.id.welcome_bg_image);
		
        // Values assigned before an exception are kept. If version_code "12" beats a local 11,
        // hasNewVersion becomes 1, and a bad hint_type that throws afterwards leaves hintType at
        // 0. If version_code itself fails to parse, everything stays null or 0.
        Thread autoUpdateThread = new Thread() {
            public void run() {
                String newVersionPath = null;
                String newVersionName = null;
                int hasNewVersion = 0;
                int hintType = 0;
                try {
                    String url = "http://download.example/download/xplore/" + Config.UPDATE_VERJSON;
                    AutoUpdate autoUpdate = new AutoUpdate(WelcomeActivity.this, url,
                        Config.APP_PACKAGE_NAME);
                    autoUpdate.getServiceContent();
                    String newVersion = autoUpdate
                        .getValueFromContentByKey("version_code");
                    int newVersionCode = Integer.parseInt(newVersion);
                    newVersionName = autoUpdate
                        .getValueFromContent("new_apk_name");
                    newVersionPath = autoUpdate
                        .getValueFromContent("new_apk_path");
                    String hintTypeStr = autoUpdate
                        .getValueFromContent("hint_type");
                    int localVersionCode = autoUpdate.getLocalAppVersionCode();
                    if (newVersionCode > localVersionCode) {
                        hasNewVersion = 1;
                    }
                    if (hintTypeStr != null) {
                        hintType = Integer.parseInt(hintTypeStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            	autoLogin();
            	
                // Drops the three-second fallback if it has not fired yet, so this message with
                // update details replaces it. If the fallback already fired, mHasGotoMainActivity
                // turns this message into a no-op.
                mHandler.removeMessages(MSG_GOTO_HOMEPAGE);
                Message msg = Message.obtain(mHandler, MSG_GOTO_HOMEPAGE,
                    hasNewVersion, hintType);
                Bundle bundle = new Bundle();
                bundle.putString("update_apk_path",
                    newVersionPath);
                bundle.putString("update_apk_name",
                    newVersionName);
                msg.setData(bundle);
                mHandler.sendMessageDelayed(msg, 1000);

            }

        };
        autoUpdateThread.start();

		mHandler.sendEmptyMessageDelayed(MSG_GOTO_HOMEPAGE, 3 * 1000);
	}

	private static class WelcomeBgThread extends Thread {
	}

	@Override
	public void onClick(View v) {

	}

    /**
     * Passes the update flag, hint type, APK name and path as extras. finish removes the splash
     * from the back stack.
     */
    private void gotoMainActivity(boolean hasNewVersion, int hintType,
        String apkPath, String apkName) {
        if (!mHasGotoMainActivity) {
            mHasGotoMainActivity = true;
            Intent intent = new Intent(WelcomeActivity.this,
                HomePageAcitvity.class);
            intent.putExtra("update_has_new_version",
                hasNewVersion);
            intent.putExtra("update_hint_type",
                hintType);
            intent.putExtra("update_apk_name",
                apkName);
            intent.putExtra("update_apk_path",
                apkPath);
            startActivity(intent);
            finish();
        }
    }

	/**
	 * Slides the view left by its own width over 2000 ms after an 800 ms delay. setFillAfter keeps
	 * it at the end position instead of snapping back.
	 */
	private AnimationSet createLeftAnimation() {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation slideAnimaion = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		set.setFillAfter(true);
		set.addAnimation(slideAnimaion);
		set.setStartOffset(800);
		set.setDuration(2000);
		return set;

	}

	/**
	 * Same timing as createLeftAnimation, moving right by one own width.
	 */
	private AnimationSet createRihgtAnimation() {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation slideAnimaion = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		set.setFillAfter(true);
		set.addAnimation(slideAnimaion);
		set.setStartOffset(800);
		set.setDuration(2000);
		return set;
	}


}
