/*
 * Hosts a settings screen for a connected car device: it reads the device's whole configuration
 * once on a background thread, shows it as a column of rows built in code, and writes single
 * changes back through the CarDevice singleton. Each change runs on its own worker thread, which
 * calls the device, copies the new value into the cached mAllSetting only when the device reports
 * success, and then posts message codes to mHandler. handleMessage turns those codes into a result
 * toast, a redraw of every row from the cache and the wait dialog's show or dismiss, so worker
 * threads never touch views directly. A file picker result is streamed to the device over an
 * upload stream.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.database.Database;
import com.evvalia.database.Device;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.ttools.FileUtils;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.InfoPanelDialog;
import com.evvalia.tools.tviews.InputDialog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.SelectList;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Row views are created in setupViews before any load or click, so handleMessage and onClick can
 * assume the holder fields are set, apart from mUploadBinView, which setupViews never assigns.
 */
public class DeviceSettingActivity extends XPloreDeviceActivity{
	/**
	 * Message codes that worker threads post; for MSG_SHOW_SETTING_ERROR_CODE the device response
	 * code travels in arg1.
	 */
	private static final int MSG_SHOW_SETTING_ERROR_CODE = 1;
	private static final int MSG_UPDATE_SETTING_VIEW = 2;
	private static final int MSG_SHOW_WAIT_DIALOG = 3;
	private static final int MSG_HIDDEN_WAIT_DIALOG = 4;
	
	private LinearLayout mSettingsLayout = null;
	private DisplayMetrics mDisplayMetrics = null;
	private TransparentWaitDialog mWaitDialog = null;
	
	private SettingKeyCheckBoxView mMicrophoneSettingView = null;
	private SettingKeyValueView mGsensorSettingView = null;
	private SettingKeyValueView mDeviceTimeSettingView = null;
	private SettingKeyValueView mDeviceResolutionSettingView = null;
	private SettingKeyValueView mDeviceNameSettingView = null;
	private SettingKeyValueView mDevicePasswordSettingView = null;
	private SettingKeyValueView mDeviceInfoView = null;
	private SettingKeyValueView mUploadBinView = null;
	
	private SelectList mGsensorSelectList = null;
	private SelectList mMoveSelectList = null;
	private SelectList mDeviceResolutionSelectList = null;
	
	private NormalDialog mDeviceTimeSettingDialog = null;
	private InputDialog mDevicePasswordInputDialog = null;
	
	/**
	 * Snapshot of the device settings from loadAllSetting; stays null if the load returns nothing,
	 * and each setter thread patches one field after a successful write so the redraw matches the
	 * device.
	 */
	private com.cyvetec.sdk.CbbSetting mAllSetting = null;
	
	private NormalDialog mRestartDialog = null;
	private NormalDialog mUploadDialog = null;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case MSG_SHOW_SETTING_ERROR_CODE:
			showSettingErrorCode(msg.arg1);
			break;
		case MSG_UPDATE_SETTING_VIEW:
			updateAllSettingView();
			break;
		case MSG_SHOW_WAIT_DIALOG:
			mWaitDialog.show();
			break;
		case MSG_HIDDEN_WAIT_DIALOG:
			mWaitDialog.dismiss();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDisplayMetrics = getResources().getDisplayMetrics();
		
		mWaitDialog = new TransparentWaitDialog(this);
		
		setContentView(R.layout.activity_xplore_device_setting_layout);
        setupViews();
        setListeners();
        
        //load all setting.
        new Thread() {
        	@Override
        	public void run() {
        		mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
        		loadAllSetting();
        		mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_VIEW);
        		mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
        	}
        }.start();
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		findViewAndSetListenerThis(R.id.back_button);
		findViewAndSetListenerThis(R.id.activity_xplore_restart_device_button);
		mSettingsLayout = findLinearLayout(R.id.activity_device_setting_settings_layout);
		
		addEmptyView(mSettingsLayout, 20);
		addDividerView(mSettingsLayout, 1);
		mMicrophoneSettingView = addSettingItemCheckBox(mSettingsLayout, getString(R.string.micphone), false);
		addDividerView(mSettingsLayout, 1);
		mGsensorSettingView = addSettingItemKeyValue(mSettingsLayout, getString(R.string.gsensor), getString(R.string.unload));
		addDividerView(mSettingsLayout, 1);
		mDeviceTimeSettingView = addSettingItemKeyValue(mSettingsLayout, getString(R.string.device_time), getString(R.string.unload));
		addDividerView(mSettingsLayout, 1);
		mDeviceResolutionSettingView = addSettingItemKeyValue(mSettingsLayout, getString(R.string.resolution), getString(R.string.unload));
		addDividerView(mSettingsLayout, 1);
		addEmptyView(mSettingsLayout, 40);
		addDividerView(mSettingsLayout, 1);
		mDeviceNameSettingView = addSettingItemKeyValue(mSettingsLayout, getString(R.string.device_name), getString(R.string.unload));
		addDividerView(mSettingsLayout, 1);
		mDevicePasswordSettingView = addSettingItemKeyValue(mSettingsLayout, getString(R.string.device_password), getString(R.string.unload));
		addDividerView(mSettingsLayout, 1);
		
		// Disabling the name row stops it from producing clicks, and onClick has no branch for its
		// layout either, so the Wi-Fi name can only be displayed here.
		mDeviceNameSettingView.layout.setEnabled(false);
		mDeviceNameSettingView.keyTextView.setEnabled(false);
		mDeviceNameSettingView.valueTextView.setEnabled(false);
		
		addEmptyView(mSettingsLayout, 40);
		addDividerView(mSettingsLayout, 1);
		// The info row has an empty value; tapping it opens a panel instead of showing text
		// inline.
		mDeviceInfoView = addSettingItemKeyValue(mSettingsLayout, getString(R.string.device_info), "");
		addDividerView(mSettingsLayout, 1);
	}
	
	/**
	 * Treats the argument as dip and returns pixels for the screen density, truncated to int; at
	 * density 2.0 an argument of 5 gives 10 and at 1.5 it gives 7.
	 */
	private int px2dp(int px) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, mDisplayMetrics); 
	}
	
	/**
	 * Uses the same dip conversion as px2dp, so the result does not follow the user's font scale.
	 */
	private int sp2dp(int sp) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, mDisplayMetrics); 
	}
	
	/**
	 * The Button acts as the toggle: its selected state holds on or off and the toggle_btn
	 * background draws it. Only the button gets this activity as click listener, not the row.
	 */
	private SettingKeyCheckBoxView addSettingItemCheckBox(LinearLayout parent, String key, boolean defalutValue) {
		RelativeLayout layout = new RelativeLayout(this);
		LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int padding = px2dp(5);
		layout.setPadding(0, padding, 0, padding);
		layout.setLayoutParams(layoutLp);
		
		TextView textview = new TextView(this);
		textview.setTextColor(0xFF666666);
		textview.setTextSize(14);
		textview.setText(key);
		RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLp.addRule(RelativeLayout.CENTER_VERTICAL);
		tvLp.setMargins(px2dp(10), 0, 0, 0);
		textview.setLayoutParams(tvLp);
		layout.addView(textview);
		
		Button button = new Button(this);
		button.setBackgroundResource(R.drawable.toggle_btn);
		RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, px2dp(25));
		btnLp.addRule(RelativeLayout.CENTER_VERTICAL);
		btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		button.setLayoutParams(btnLp);
		button.setSelected(defalutValue);
		layout.addView(button);
		button.setOnClickListener(this);
		
		parent.addView(layout);
		return new SettingKeyCheckBoxView(layout, textview, button);
	}
	
	/**
	 * Builds a row with the key at the left and the value pinned to the right. The whole row gets
	 * this activity as click listener, so onClick matches on the row layout, not on the text
	 * views.
	 */
	private SettingKeyValueView addSettingItemKeyValue(LinearLayout parent, String key, String value) {
		RelativeLayout layout = new RelativeLayout(this);
		LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int padding = px2dp(10);
		layout.setPadding(padding, padding, padding, padding);
		layout.setLayoutParams(layoutLp);
		
		TextView keyTextView = new TextView(this);
		keyTextView.setTextColor(0xFF666666);
		keyTextView.setTextSize(14);
		keyTextView.setText(key);
		RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLp.addRule(RelativeLayout.CENTER_VERTICAL);
		tvLp.setMargins(0, 0, px2dp(5), 0);
		keyTextView.setLayoutParams(tvLp);
		layout.addView(keyTextView);
		
		TextView valueTextView = new TextView(this);
		valueTextView.setTextColor(0xFF555555);
		valueTextView.setTextSize(14);
		valueTextView.setText(value);
		RelativeLayout.LayoutParams tv2Lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tv2Lp.addRule(RelativeLayout.CENTER_VERTICAL);
		tv2Lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tv2Lp.setMargins(px2dp(10), 0, 0, 0);
		valueTextView.setLayoutParams(tv2Lp);
		layout.addView(valueTextView);
		
		layout.setOnClickListener(this);
		parent.addView(layout);
		return new SettingKeyValueView(layout, keyTextView, valueTextView);
	}
	
	/**
	 * Adds blank space only; viewHeight goes through px2dp, so 40 becomes 80 pixels at density
	 * 2.0.
	 */
	private View addEmptyView(LinearLayout parent, int viewHeight) {
		View view = new View(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px2dp(viewHeight));
		view.setLayoutParams(lp);
		parent.addView(view);
		return view;
	}
	
	/**
	 * Same sizing as addEmptyView, with a light grey fill so a height of 1 draws a thin rule.
	 */
	private View addDividerView(LinearLayout parent, int viewHeight) {
		View view = new View(this);
		view.setBackgroundColor(0xFFE4E4E4);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px2dp(viewHeight));
		view.setLayoutParams(lp);
		parent.addView(view);
		return view;
	}
	
	/**
	 * Any nonzero device response code, whatever its value, gets the same failure toast.
	 */
	private void showSettingErrorCode(int errorCode) {
		if(errorCode == 0) {
			TLog.Toast(this, getString(R.string.setting_success));
		}else {
			TLog.Toast(this, getString(R.string.setting_failed));
		}
	}
	
	/**
	 * Blocks until the device answers; the SDK reports failure through the ErrorCode object, and
	 * its response code is returned.
	 */
	private int loadAllSetting() {
    	com.cyvetec.sdk.ErrorCode code = new com.cyvetec.sdk.ErrorCode();
		mAllSetting = CarDevice.getInstance().getAllSetting(code);
		return code.mResponseCode;
    }
	
	/**
	 * Redraws every row from the cached snapshot; if it is null nothing changes and the rows keep
	 * their placeholder text.
	 */
	private void updateAllSettingView() {
		if(mAllSetting != null) {
			// A micEnable of 0 means off; any other value selects the toggle.
			mMicrophoneSettingView.checkBox.setSelected(mAllSetting.micEnable != 0);
			mGsensorSettingView.valueTextView.setText(""+mAllSetting.gsensorDegree);
			// dateTime is passed with a "yyyy-MM-dd HH:mm" pattern, so seconds are not shown.
			mDeviceTimeSettingView.valueTextView.setText(StringTools.getTimeWithFormat(mAllSetting.dateTime, "yyyy-MM-dd HH:mm"));
			// Only the two known resolution values get a label; any other value clears the text.
			if(mAllSetting.resolution == com.cyvetec.sdk.CbbSetting.Resolution.RESOLUTION_1280_720) {
				mDeviceResolutionSettingView.valueTextView.setText("1280x720");
			}else if(mAllSetting.resolution == com.cyvetec.sdk.CbbSetting.Resolution.RESOLUTION_1920_1080){
				mDeviceResolutionSettingView.valueTextView.setText("1920x1080");
			}else {
				mDeviceResolutionSettingView.valueTextView.setText("");
			}
			mDeviceNameSettingView.valueTextView.setText(mAllSetting.wifiName);
			// The real password is not held in the snapshot view; a fixed mask of eight stars is
			// shown.
			mDevicePasswordSettingView.valueTextView.setText("********");
		}
	}
	
	private void onClickMicphoneButton() {
		// Sends the opposite of what the toggle shows: a selected toggle sends 0 and an unselected
		// one sends 1. The toggle itself only changes when the redraw reads the cache.
		final int toState = mMicrophoneSettingView.checkBox.isSelected()?0:1;
		new Thread() {
        	@Override
        	public void run() {
        		mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
        		com.cyvetec.sdk.ErrorCode code = new com.cyvetec.sdk.ErrorCode();
        		CarDevice.getInstance().setMicEnable(toState, code);
        		if(code.isOk() && mAllSetting != null) {
        			mAllSetting.micEnable = toState;
        		}
        		Message.obtain(mHandler, MSG_SHOW_SETTING_ERROR_CODE, code.mResponseCode, 0).sendToTarget();
        		mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_VIEW);
        		mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
        	}
        }.start();
	}
	
	/**
	 * The list is built once and reused on later taps, so its listener and items are set up only
	 * on the first call.
	 */
	private void onClickGsensorView() {
		if(mGsensorSelectList == null) {
			mGsensorSelectList = new SelectList(this, getString(R.string.please_select_level));
			mGsensorSelectList.addItem("1");
			mGsensorSelectList.addItem("2");
			mGsensorSelectList.addItem("3");
			mGsensorSelectList.addItem("4");
			mGsensorSelectList.refresh();
			mGsensorSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					// List positions start at 0 and device levels at 1: tapping the first item,
					// "1", sends level 1, and the fourth sends 4.
					final int level = position+1;
					new Thread() {
			        	@Override
			        	public void run() {
			        		mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
			        		com.cyvetec.sdk.ErrorCode code = new com.cyvetec.sdk.ErrorCode();
			        		CarDevice.getInstance().setGsensorDegree(level, code);
			        		if(code.isOk() && mAllSetting != null) {
			        			mAllSetting.gsensorDegree = level;
			        		}
			        		Message.obtain(mHandler, MSG_SHOW_SETTING_ERROR_CODE, code.mResponseCode, 0).sendToTarget();
			        		mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_VIEW);
			        		mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
			        	}
			        }.start();
				}
			});
		}
		mGsensorSelectList.show();
	}
	
	/**
	 * Nothing in setupViews creates a row for this level, and onClick never calls this method.
	 */
	private void onClickMoveView() {
		if(mMoveSelectList == null) {
			mMoveSelectList = new SelectList(this, getString(R.string.please_select_level));
			mMoveSelectList.addItem("1");
			mMoveSelectList.addItem("2");
			mMoveSelectList.addItem("3");
			mMoveSelectList.addItem("4");
			mMoveSelectList.addItem("5");
			mMoveSelectList.refresh();
			mMoveSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					// Same mapping as the G-sensor list over five items: position 4 sends level 5.
					// The result goes into motionDegree, which updateAllSettingView does not
					// display.
					final int level = position+1;
					new Thread() {
			        	@Override
			        	public void run() {
			        		mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
			        		com.cyvetec.sdk.ErrorCode code = new com.cyvetec.sdk.ErrorCode();
			        		CarDevice.getInstance().setMotionDegree(level, code);
			        		if(code.isOk() && mAllSetting != null) {
			        			mAllSetting.motionDegree = level;
			        		}
			        		Message.obtain(mHandler, MSG_SHOW_SETTING_ERROR_CODE, code.mResponseCode, 0).sendToTarget();
			        		mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_VIEW);
			        		mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
			        	}
			        }.start();
				}
			});
		}
		mMoveSelectList.show();
	}
	
	private void onClickDeviceTimeView() {
		if(mDeviceTimeSettingDialog == null) {
			mDeviceTimeSettingDialog = new NormalDialog(this, getString(R.string.set_device_use_phone_time));
			mDeviceTimeSettingDialog.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new Thread() {
			        	@Override
			        	public void run() {
			        		mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
			        		com.cyvetec.sdk.ErrorCode code = new com.cyvetec.sdk.ErrorCode();
			        		// The phone's current epoch milliseconds are sent as the device time
			        		// and cached only if the device accepts them.
			        		long now = System.currentTimeMillis();
			        		CarDevice.getInstance().setDateTime(now, code);
			        		if(code.isOk() && mAllSetting != null) {
			        			mAllSetting.dateTime = now;
			        		}
			        		Message.obtain(mHandler, MSG_SHOW_SETTING_ERROR_CODE, code.mResponseCode, 0).sendToTarget();
			        		mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_VIEW);
			        		mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
			        	}
			        }.start();
				}
			});
		}
		mDeviceTimeSettingDialog.show();
	}
	
	private void onClickDeviceResolutionView() {
		if(mDeviceResolutionSelectList == null) {
			mDeviceResolutionSelectList = new SelectList(this, getString(R.string.please_select_resolution));
			mDeviceResolutionSelectList.addItem("1920x1080");
			mDeviceResolutionSelectList.addItem("1280x720");
			mDeviceResolutionSelectList.refresh();
			mDeviceResolutionSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is the first item added, "1920x1080"; any other position maps to
					// 1280x720.
					final com.cyvetec.sdk.CbbSetting.Resolution resolution = (position == 0)?com.cyvetec.sdk.CbbSetting.Resolution.RESOLUTION_1920_1080:com.cyvetec.sdk.CbbSetting.Resolution.RESOLUTION_1280_720;
					new Thread() {
			        	@Override
			        	public void run() {
			        		mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
			        		com.cyvetec.sdk.ErrorCode code = new com.cyvetec.sdk.ErrorCode();
			        		CarDevice.getInstance().setResolution(resolution, code);
			        		if(code.isOk() && mAllSetting != null) {
			        			mAllSetting.resolution = resolution;
			        		}
			        		Message.obtain(mHandler, MSG_SHOW_SETTING_ERROR_CODE, code.mResponseCode, 0).sendToTarget();
			        		mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_VIEW);
			        		mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
			        	}
			        }.start();
				}
			});
		}
		mDeviceResolutionSelectList.show();
	}
	
	private void onClickDevicePassword() {
		if(mDevicePasswordInputDialog == null) {
			mDevicePasswordInputDialog = new InputDialog(this, getString(R.string.please_input_password));
			mDevicePasswordInputDialog.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String password = mDevicePasswordInputDialog.getEditText();
					// Checks the length before starting any device call: a null entry or one that
					// is not exactly 8 characters only shows a toast and leaves the dialog's input
					// unsent.
					if(password == null || password.length() != 8) {
						TLog.Toast(DeviceSettingActivity.this, getString(R.string.password_format_error_length_must_be_8));
						return;
					}
					new Thread() {
			        	@Override
			        	public void run() {
			        		mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
			        		com.cyvetec.sdk.ErrorCode code = new com.cyvetec.sdk.ErrorCode();
			        		CarDevice.getInstance().setWifiPassword(password, code);
			        		Message.obtain(mHandler, MSG_SHOW_SETTING_ERROR_CODE, code.mResponseCode, 0).sendToTarget();
			        		// Only a response code of 0 updates the saved device record, found by
			        		// the MAC of the current connection, so a later reconnect uses the new
			        		// password. The snapshot is not touched, since the row only shows a
			        		// mask.
			        		if(code.mResponseCode == 0) {//update password local.
			        			ConnectDevice cd = WifiManager.getInstance().getConnectDevice();
			        			if(cd != null) {
				        			Device device = Database.getInstance().getDeviceByMac(cd.deviceMac);
				        			device.password = password;
				        			Database.getInstance().updateDevice(device.id, device);
			        			}
			        		}
			        		mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_VIEW);
			        		mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
			        	}
			        }.start();
				}
			});
		}
		// Opens with an empty string so a previous entry is not shown again.
		mDevicePasswordInputDialog.show("");
	}
	
	/**
	 * Request code shared with onActivityResult; the picked file is handled only when the result
	 * carries this code.
	 */
	private static final int REQUEST_SELECT_BIN_FILE = 1;
	private void onClickUploadBinLayout() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		File root = AppFileManager.getInstance().getDeviceBinRoot();
		if(root != null) {
			intent.setDataAndType(Uri.fromFile(root), "*/*.bin");
		}else {
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
		}
        startActivityForResult(intent, REQUEST_SELECT_BIN_FILE);
	}
	
	private void onClickDeviceInfo() {
		InfoPanelDialog panel = new InfoPanelDialog(this, getString(R.string.device_info));
		String formatVersion = null;
		try {
			// Reads the version as a decimal number and takes its last three digits as major,
			// minor and patch: "123" gives 3, then 2, then 1, shown as "1.2.3". For "1234" the
			// leading 1 is dropped and it shows "2.3.4".
			int iVersion = Integer.valueOf(mAllSetting.version);
			int patch = iVersion%10;
			iVersion /= 10;
			int minor = iVersion%10;
			iVersion /= 10;
			int major = iVersion%10;
			formatVersion = String.format("%d.%d.%d", major, minor, patch);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		panel.setContent(getString(R.string.version)+" : "+formatVersion);
		panel.show();
	}
	
	private void onClickRestartButton() {
		if(mRestartDialog == null) {
			mRestartDialog = new NormalDialog(this, getString(R.string.restart));
			mRestartDialog.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reboot call is handed to the wait dialog's showWhileRun; its ErrorCode
					// is never read, so no toast follows.
					mWaitDialog.showWhileRun(new Runnable() {
						@Override
						public void run() {
							com.cyvetec.sdk.ErrorCode code = new com.cyvetec.sdk.ErrorCode();
							CarDevice.getInstance().rebootDevice(code);
						}
					});
				}
			});
		}
		mRestartDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// The toggle is matched by its button and the other rows by their layout, since those are
		// the views given this listener. Views set up by findViewAndSetListenerThis fall through
		// to the id switch.
		if(v == mMicrophoneSettingView.checkBox) {
			onClickMicphoneButton();
		}else if(v == mGsensorSettingView.layout) {
			onClickGsensorView();
		}else if(v == mDeviceTimeSettingView.layout) {
			onClickDeviceTimeView();
		}else if(v == mDeviceResolutionSettingView.layout) {
			onClickDeviceResolutionView();
		}else if(v == mDevicePasswordSettingView.layout) {
			onClickDevicePassword();
		}else if(v == mDeviceInfoView.layout) {
			onClickDeviceInfo();
		}else {
			switch(v.getId()) {
			case R.id.back_button:
				finish();
				break;
			case R.id.activity_xplore_restart_device_button:
				onClickRestartButton();
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Continues only when the picker returned a result for REQUEST_SELECT_BIN_FILE, the user
		// confirmed and an Intent came back.
		if(requestCode == REQUEST_SELECT_BIN_FILE && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			// The content Uri is converted to a file path so the worker thread can open it with
			// FileInputStream.
			final String filePath = FileUtils.getRealPathFromURI(this, uri);
			String fileName =  StringTools.getFileNameFromPath(filePath);
			// Shows the chosen file name on the upload row before the transfer starts.
			mUploadBinView.valueTextView.setText(fileName);
			new Thread() {
				@Override
				public void run() {
					OutputStream output = null;
					InputStream input = null;
					try {
						// Whatever the picked file was called, it is written to the device root
						// under the fixed name XPFirmware.bin.
						output = CarDevice.getInstance().getUploadStream("/", "XPFirmware.bin");
						input = new FileInputStream(new File(filePath));
						// Copies in 8 KB chunks and writes only the len bytes each read returned,
						// so the last partial chunk is not padded; read returns -1 at end of file.
						byte[] buffer = new byte[8*1024];
						int len = 0;
						while((len = input.read(buffer)) != -1) {
							output.write(buffer, 0, len);
							System.err.println("write len = " + len);
						}
					}catch(Exception ex) {
						ex.printStackTrace();
					}finally {
						try {
							// completeUpload runs in finally, so it is also reached after a failed
							// open or copy; an IOException it throws is swallowed so the input
							// still gets closed.
							CarDevice.getInstance().completeUpload(output);
						} catch (IOException ignored) {
						}
						if(input != null) {
							try {
								input.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
					}
					//disconnect the ftp.
					CarDevice.getInstance().disConnectFtp();
				}
			}.start();
		}
		
	}
	
	/**
	 * Holds the views of one toggle row so later code can find the button and compare it in
	 * onClick without looking anything up.
	 */
	private static class SettingKeyCheckBoxView {
		public RelativeLayout layout;
		public TextView keyTextView;
		public Button checkBox;
		
		/**
		 * Leaves all three fields null; addSettingItemCheckBox always uses the three-argument
		 * form.
		 */
		public SettingKeyCheckBoxView() {
			
		}
		
		public SettingKeyCheckBoxView(RelativeLayout layout, TextView keyTextView, Button checkBox) {
			this.layout = layout;
			this.keyTextView = keyTextView;
			this.checkBox = checkBox;
		}
	}
	
	/**
	 * Holds the views of one key and value row; updateAllSettingView writes into valueTextView,
	 * and onClick compares against layout.
	 */
	private static class SettingKeyValueView {
		public RelativeLayout layout;
		public TextView keyTextView;
		public TextView valueTextView;
		
		/**
		 * Leaves all three fields null; addSettingItemKeyValue always uses the three-argument
		 * form.
		 */
		public SettingKeyValueView() {
			
		}
		
		public SettingKeyValueView(RelativeLayout layout, TextView keyTextView, TextView valueTextView) {
			this.layout = layout;
			this.keyTextView = keyTextView;
			this.valueTextView = valueTextView;
		}
	}
}
