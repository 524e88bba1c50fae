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

import java.io.File;

/**
 * About page: version, hotline, email, website and a manual update check.
 */
public class XploreAboutUsActivity extends XploreActivity {

	private NormalDialog firstDialog = null;
	private NormalDialog secondDialog = null;
	private NormalDialog thirdDialog = null;
	private UpdateDialog downloadDialog = null;

	private static final int REQUEST_DIAL = 0x0001;
	private static final int REQUEST_VIEW = 0x0002;
	
	int downloadState = -1;
	int downloadProgress = -1;
	String apkName = null;
	String apkUrl = null;
	private String updateName = null;
	
	NormalDialog updateDialog = null;
	
	/**
	 * Runs on the main thread. what 0 means no update; what 1 means an update was found and asks
	 * whether to download it.
	 */
	Handler updateHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Logger.showSingleToast(XploreAboutUsActivity.this,
							"已是最新版本");
					updateDialog.dismiss();
					checkingUpdate = false;
					break;
				case 1:
					checkingUpdate = false;
					updateName = UpdateTask.getInstance().getUpdateName();
					updateDialog
							.setText("当前版本与服务器上的版本 "
									+ updateName
									+ " 不一致,是否下载升级?");
					// The dialog is shown only when a version name is known, but checkingUpdate is
					// reset either way.
					if (updateName != null) {
						updateDialog.show();
					}
					break;
				}
			
		}
	};

	boolean checkingUpdate = false;
	
	private static String getVersionName(Context ctx) {
		String versionName = "";
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty version name gives "".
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

	final void callHotline() {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ getString(R.string.hot_line)));
		// NEW_TASK lets the dialer open in its own task.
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
		intent.setData(Uri.parse("mailto:" + getString(R.string.contact_email)));
		startActivity(intent);
	}

	private void showFirstDialog() {
		if (null == firstDialog) {
			firstDialog = new NormalDialog(this,
					getString(R.string.ask_whether_dismiss_from_call));
			firstDialog
					.setOkListener(new NormalDialog.NormalDialogButtonClickListener() {

						@Override
						public void onButtonClick() {
							callHotline();
						}
					});
		}
		firstDialog.show();
	}

	private void showSecondDialog() {
		if (null == secondDialog) {
			secondDialog = new NormalDialog(this,
					getString(R.string.ask_whether_dismiss_from_send));
			secondDialog
					.setOkListener(new NormalDialog.NormalDialogButtonClickListener() {

						@Override
						public void onButtonClick() {
							sendEmail();
						}
					});
		}
		secondDialog.show();
	}

	private void showThirdDialog() {
		if (null == thirdDialog) {
			thirdDialog = new NormalDialog(this,
					getString(R.string.ask_whether_dismiss_from_website));
			thirdDialog
					.setOkListener(new NormalDialog.NormalDialogButtonClickListener() {

						@Override
						public void onButtonClick() {
							openWebsite();
						}
					});
		}
		thirdDialog.show();
	}

	final void downloadFile() {
		if (downloadDialog == null) {
			downloadDialog = new UpdateDialog(this, "download");
			downloadDialog.setCancelable(false);
		}
		downloadDialog.show();
		File root = AppFileManager.getInstance().getDownloadDir();
		
		// apkName must be set before this is called; new File rejects a null child name.
		File file = new File(root, apkName);
		downloadDialog.startDownload(apkUrl, file.getAbsolutePath());
	}

	/**
	 * 检查自动更新
	 */
	private void checkUpdate() {
		// The flag blocks a second check while one is running; the handler clears it.
		if (checkingUpdate)
			return;
		checkingUpdate = true;

		 new Thread() {
			 public void run() {
				 if(UpdateTask.getInstance().onlineUpdate(false)){
					 updateHandler.sendEmptyMessage(1);
				 } else {
					 updateHandler.sendEmptyMessage(0);
				 }
			 }
		 }.start();
	}

	@Override
	protected void init() {
		findClickableButton(R.id.btn_back);
		findClickableView(R.id.call_view);
		findClickableView(R.id.send_view);
		findClickableView(R.id.website_view);
		findClickableView(R.id.check_view);
		findTextView(R.id.about_version).setText(getVersionName(this));
		updateDialog = new NormalDialog(this);
		updateDialog
				.setOkListener(new NormalDialog.NormalDialogButtonClickListener() {

					@Override
					public void onButtonClick() {
						if (UpdateTask.getInstance().startUpdate(
								XploreAboutUsActivity.this, false,
								XploreAboutUsActivity.this.updateHandler)) {
							// The about screen closes only if startUpdate reports that the update
							// started.
							XploreAboutUsActivity.this.finish();
						}
					}
				});

	}

	@Override
	protected void initViews() {

	}
}
