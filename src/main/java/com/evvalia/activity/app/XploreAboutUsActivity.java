/*
 * About screen showing the app's version name, with rows for phone, email, website and an update
 * check. The first three rows each open a confirmation dialog built on first use, whose OK
 * listener class is given this activity. callHotline, sendEmail, openWebsite and downloadFile are
 * package-visible, so such classes can call back in. checkUpdate starts
 * XploreAboutUsVersionThread, and updateHandler, updateDialog, apkName and apkUrl are
 * package-visible state for that flow.
 */
package com.evvalia.activity.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.util.Logger;
import com.evvalia.b.UpdateDialog;
import com.evvalia.xiangpai.R;

import java.io.File;

public class XploreAboutUsActivity extends XploreActivity {

	private NormalDialog firstDialog = null;
	private NormalDialog secondDialog = null;
	private NormalDialog thirdDialog = null;
	private UpdateDialog downloadDialog = null;

	private static final int REQUEST_DIAL = 0x0001;
	private static final int REQUEST_VIEW = 0x0002;
	
	int downloadState = -1;
	int downloadProgress = -1;
	/**
	 * downloadFile needs apkName to be non-null and apkUrl to be set before it is called.
	 */
	String apkName = null;
	String apkUrl = null;
	private String updateName = null;
	
	NormalDialog updateDialog = null;
	
	/**
	 * Runs on the main thread: what 1 tells the result of the check, what 2 that it failed.
	 */
	Handler updateHandler = new XploreAboutUsHandler(this);

	boolean checkingUpdate = false;
	
	/**
	 * Returns an empty string when the version name is missing or the package lookup fails.
	 */
	private static String getVersionName(Context ctx) {
		String versionName = "";
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.call_view:
			showFirstDialog();
			break;
		case R.id.send_view:
			showSecondDialog();
			break;
		case R.id.website_view:
			showThirdDialog();
			break;
		case R.id.check_view:
			checkUpdate();
			break;
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the hotline number filled in; it does not place the call
	 * itself.
	 */
	final void callHotline() {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ getString(R.string.hot_line)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	final void openWebsite() {
		Uri uri = Uri.parse(getString(R.string.oficial_website));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	final void sendEmail() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// A mailto data Uri with ACTION_SENDTO limits the choice to email apps.
		intent.setData(Uri.parse("mailto:" + getString(R.string.contact_email)));
		startActivity(intent);
	}

	private void showFirstDialog() {
		if (null == firstDialog) {
			firstDialog = new NormalDialog(this,
					getString(R.string.ask_whether_dismiss_from_call));
			firstDialog
					.setOkListener(new XploreAboutUsCheckClickListener(this));
		}
		firstDialog.show();
	}

	private void showSecondDialog() {
		if (null == secondDialog) {
			secondDialog = new NormalDialog(this,
					getString(R.string.ask_whether_dismiss_from_send));
			secondDialog
					.setOkListener(new XploreAboutUsPrivacyClickListener(this));
		}
		secondDialog.show();
	}

	private void showThirdDialog() {
		if (null == thirdDialog) {
			thirdDialog = new NormalDialog(this,
					getString(R.string.ask_whether_dismiss_from_website));
			thirdDialog
					.setOkListener(new XploreAboutUsLicenseClickListener(this));
		}
		thirdDialog.show();
	}

	final void downloadFile() {
		// Only the last path part of apkName is used, so the file lands directly in the download
		// directory: "dir/app.apk" becomes "app.apk". An empty name, "." or ".." cancels the
		// download.
		String safeName = new File(apkName).getName();
		if (safeName.length() == 0 || ".".equals(safeName) || "..".equals(safeName)) {
			return;
		}
		// The download dialog is built once, set non-cancelable, and reused for later downloads.
		if (downloadDialog == null) {
			downloadDialog = new UpdateDialog(this, "download");
			downloadDialog.setCancelable(false);
		}
		downloadDialog.show();
		File root = AppFileManager.getInstance().getDownloadDir();
		
		File file = new File(root, safeName);
		downloadDialog.startDownload(apkUrl, file.getAbsolutePath());
	}

	/**
	 * 检查自动更新
	 */
	private void checkUpdate() {
		// The flag blocks a second check while one is running; the check thread clears it.
		if (checkingUpdate)
			return;
		checkingUpdate = true;

		new XploreAboutUsVersionThread(this).start();
	}

	@Override
	protected void init() {
		findClickableButton(R.id.btn_back);
		findClickableView(R.id.call_view);
		findClickableView(R.id.send_view);
		findClickableView(R.id.website_view);
		findClickableView(R.id.check_view);
		findTextView(R.id.about_version).setText(getVersionName(this));
		// One update dialog is kept for the activity's lifetime, with its OK listener attached
		// here once.
		updateDialog = new NormalDialog(this);
		updateDialog
				.setOkListener(new XploreAboutUsIntroClickListener(this));

	}

	@Override
	protected void initViews() {

	}
}
