/*
 * About screen showing the installed version name, contact entries and a check-update action.
 * Tapping phone, web or email opens a confirmation NormalDialog, built on first use, whose OK
 * button fires the matching intent. Check-update runs a worker thread that stores the remote
 * version code, APK name and path in fields, then posts a message. The handler compares the codes
 * on the main thread and, if the remote one is newer, offers autoUpdate, which downloads the APK
 * into the app's file root.
 */
package com.evvalia.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evvalia.autoupdate.AutoUpdate;
import com.evvalia.autoupdate.Config;
import com.evvalia.autoupdate.DownloadDialog;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.xiangpai.R;

import java.io.File;

public class XClanAboutUsActivity extends TNormalActivity {
	
	private static final int MSG_GET_VERSION_FINISH = 1;
	private static final int MSG_GET_VERSION_FAILED = 2;

	
	private NormalDialog mPhoneDialog = null;
	private NormalDialog mWebDialog = null;
	private NormalDialog mEmailDialog = null;
	
	private DownloadDialog mDownloadDialog = null;
	
	/**
	 * Both start at -1. The worker thread fills these fields before it posts
	 * MSG_GET_VERSION_FINISH, so the handler reads the values of the check that just finished.
	 */
	private int mNewVersionCode = -1;
	private int mOldVersionCode = -1;
	private String mNewApkName = null;
	private String mNewApkPath = null;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_VERSION_FAILED:
				TLog.Toast(XClanAboutUsActivity.this, getString(R.string.get_version_failed));
				break;
			case MSG_GET_VERSION_FINISH:
				// A remote code of 12 against an installed 11 offers the update dialog, while 11
				// against 11 shows the up-to-date toast.
				if (mNewVersionCode > mOldVersionCode){
					NormalDialog dialog = new NormalDialog(XClanAboutUsActivity.this, getString(R.string.has_new_version_udpate));
					dialog.setOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							autoUpdate();
						}
					});
					dialog.show();
		            
				} else {
					TLog.Toast(XClanAboutUsActivity.this, getString(R.string.is_new_version));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_x_clan_about_us_layout);
		
		setupViews();
		setListeners();

	}
	
	@Override
	protected void setupViews() {
		findButtonAndSetListenerThis(R.id.back_button);
		
		findViewAndSetListenerThis(R.id.phone_number_value);
		findViewAndSetListenerThis(R.id.web_url_value);
		findViewAndSetListenerThis(R.id.email_value);
		findViewAndSetListenerThis(R.id.check_update_button);
		
		TextView versionTextView = findTextView(R.id.version_name_textview);
		versionTextView.setText(getAppVersionName(this));
	}
	
	@Override
	protected void setListeners() {
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in, and the user still has to place the
	 * call.
	 */
	private void callPhone(){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.phone_number_value))); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		startActivity(intent);
	}
	
	private void gotoWeb(){
		Uri uri = Uri.parse(getString(R.string.web_url_value));  
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		startActivity(intent); 
	}
	
	private void gotoEmail(){
		// SENDTO with a mailto: URI limits the choice to email apps and fills in the recipient.
		Intent data=new Intent(Intent.ACTION_SENDTO);  
		data.setData(Uri.parse("mailto:" + getString(R.string.email_value)));
		startActivity(data);
	}
	
	private void onClickPhone(){
		if (mPhoneDialog == null){
			mPhoneDialog = new NormalDialog(this, getString(R.string.do_you_want_to_call_phone));
			mPhoneDialog.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone();
				}
			});
		}
		mPhoneDialog.show();
	}
	
	private void onClickWeb(){
		if (mWebDialog == null){
			mWebDialog = new NormalDialog(this, getString(R.string.do_you_want_to_go_web));
			mWebDialog.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoWeb();
				}
			});
		}
		mWebDialog.show();
	}
	
	private void onClickEmail(){
		if (mEmailDialog == null){
			mEmailDialog = new NormalDialog(this, getString(R.string.do_you_want_to_write_email));
			mEmailDialog.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoEmail();
				}
			});
		}
		mEmailDialog.show();
	}
	
	/**
	 * Only reached from the update dialog after a finished check, so the APK name and path come
	 * from that check. The download dialog is built once and is not cancelable, so it stays up
	 * while the download runs. The file is saved under getCarCorderRoot with the remote APK name.
	 */
	private void autoUpdate() {
        if (mDownloadDialog == null) {
        	mDownloadDialog = new DownloadDialog(this, "download");
        	mDownloadDialog.setCancelable(false);
        }
        mDownloadDialog.show();

        File root = AppFileManager.getInstance().getCarCorderRoot();
        File file = new File(root, mNewApkName);
        mDownloadDialog.startDownload(mNewApkPath, file.getAbsolutePath());
    }
	
	/**
	 * Stops a second tap from starting another check while one is running. It is cleared after the
	 * result or failure message is posted.
	 */
	private boolean mIsUpdateThreadRun = false;
	private void onClickCheckUpdate(){
		if (!mIsUpdateThreadRun){
			mIsUpdateThreadRun = true;
			new Thread(){
				@Override
				public void run() {
				       AutoUpdate autoUpdate = new AutoUpdate(
				                XClanAboutUsActivity.this, "http://download.example/download/xplore/"
				                        + Config.UPDATE_VERJSON,
				                Config.APP_PACKAGE_NAME);
					   try {
		                    autoUpdate.getServiceContent();
		                    String newVersion = autoUpdate
		                        .getValueFromContentByKey("version_code");
		                    // If parsing fails here, the fields keep their previous values and
		                    // only the failure toast is shown.
		                    mNewVersionCode = Integer.parseInt(newVersion);
		                    mNewApkName = autoUpdate
		                        .getValueFromContentByKey("new_apk_name");
		                    mNewApkPath = autoUpdate
		                        .getValueFromContentByKey("new_apk_path");
		                    mOldVersionCode = autoUpdate.getLocalAppVersionCode();
		                    mHandler.sendEmptyMessage(MSG_GET_VERSION_FINISH);
					   } catch (Exception e) {
		                    mHandler.sendEmptyMessage(MSG_GET_VERSION_FAILED);
		                    e.printStackTrace();
		                }
					   mIsUpdateThreadRun = false;
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.phone_number_value:
			onClickPhone();
			break;
		case R.id.web_url_value:
			onClickWeb();
			break;
		case R.id.email_value:
			onClickEmail();
			break;
		case R.id.check_update_button:
			onClickCheckUpdate();
			break;
		}	
	}
	
    /**
     * Returns the installed package's versionName, or "" when it is missing or empty or the lookup
     * throws, so the caller never gets null.
     */
    private static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
	
}
