/*
 * Shows and edits a connected car device's settings. init builds the rows in code inside
 * ll_container and keeps a holder for each, and onClick sends taps on those holders to dialogs
 * that are built on first use. Message codes handled in onMessage drive toasts, the loading
 * dialog, the firmware dialog and refreshDeviceInfo, which fills every row from the SystemInfo
 * that loadDeviceInfo stores in deviceInfo. Installing firmware runs from the picker activity to
 * onActivityResult, then a version check, then firmwareDialog, with selectedFile holding the
 * chosen file.
 */
package com.evvalia.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.xplore.R;
import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.tools.tviews.InfoPanelDialog;
import com.evvalia.tools.tviews.InputDialog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.SimpleListDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FileUtils;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.cyvetec.sdk.CommandResult;
import com.cyvetec.sdk.Resolution;
import com.cyvetec.sdk.SystemInfo;

import java.io.File;
import java.util.ArrayList;

public class DeviceSettingActivity extends XploreDeviceActivity {
	
	/**
	 * Request code that onActivityResult matches for the picker started by openFirmwarePicker.
	 */
	private static final int REQUEST_PICK_FIRMWARE = 1;
	
	/**
	 * Message.what codes dispatched in onMessage; each value must stay distinct from the others in
	 * this class.
	 */
	private static final int MSG_SHOW_RESULT = 1;
	private static final int MSG_REFRESH_INFO = 2;
	private static final int MSG_SHOW_LOADING = 3;
	private static final int MSG_HIDE_LOADING = 4;
	private static final int MSG_SHOW_FIRMWARE_DIALOG = 5;
	
	private static final int MSG_SHOW_SUCCESS = 16;
	private static final int MSG_SHOW_FAILURE = 17;
	
	private LinearLayout container = null;
	private DisplayMetrics displayMetrics = null;
	
	TransparentWaitDialog loadingDialog = null;
	
	/**
	 * Row holders kept so onClick can recognise the tapped view by identity and refreshDeviceInfo
	 * can write the subtitles.
	 */
	private FileHolderWithButton autoPowerRow = null;
	private FileHolder modeRow = null;
	private FileHolder powerOffRow = null;
	private FileHolder dateRow = null;
	private FileHolder resolutionRow = null;
	private FileHolder deviceIdRow = null;
	private FileHolder passwordRow = null;
	private FileHolder versionRow = null;
	private FileHolder firmwareRow = null;
	
	/**
	 * Each of these dialogs is created on first use and then reused.
	 */
	private SimpleListDialog modeDialog = null;
	private SimpleListDialog powerOffDialog = null;
	private SimpleListDialog intervalDialog = null;
	private SimpleListDialog resolutionDialog = null;
	private NormalDialog confirmDialog = null;
	InputDialog formatDialog = null;
	/**
	 * Last SystemInfo stored by loadDeviceInfo; it is null until a query returns one, and
	 * refreshDeviceInfo and onActivityResult do nothing while it is null.
	 */
	SystemInfo deviceInfo = null;
	
	private NormalDialog resetDialog = null;
	private NormalDialog firmwareDialog = null;
	
	/**
	 * Firmware file to install: the first entry of listBinFiles at start, replaced by the picker
	 * result once the device version check passes.
	 */
	File selectedFile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Cached before init because dpToPx, which every row builder calls, reads it.
		displayMetrics = getResources().getDisplayMetrics();
		
		loadingDialog = new TransparentWaitDialog(this);
		loadingDialog.setCancelable(false);
		
		setContentView(R.layout.activity_device_setting);
		
		init();
		initViews();

		// A null or empty list leaves selectedFile null; otherwise the first entry becomes the
		// default.
		ArrayList<File> fileList = AppFileManager.getInstance().listBinFiles();
		if (fileList == null || fileList.size() <= 0) {
			selectedFile = null;
		}
		else {
			selectedFile = fileList.get(0);
		}
		
		// Started last, so every row and dialog already exists when it runs.
		FirmwareVersionThread thread = new FirmwareVersionThread(this);
		thread.start();
	}
	
	@Override
	protected void init() {
		super.init();
		
		// Built eagerly, unlike the other dialogs, because onActivityResult and
		// MSG_SHOW_FIRMWARE_DIALOG show it directly.
		firmwareDialog = new NormalDialog(this, getString(R.string.firmware_install));
		firmwareDialog.setOkListener(new FirmwareSendListener(this));
		
		findClickableView(R.id.ibtn_back);
		findClickableView(R.id.btn_reset);
		
		// Rows are appended in this order: a 20dp spacer, the five settings rows, a 40dp gap, name
		// and password, another 40dp gap, then firmware install and version; a 1dp divider goes
		// between rows.
		container = findLinearLayout(R.id.ll_container);
		addSpacerView(container, 20);
		addDividerView(container, 1);
		autoPowerRow = addSwitchRow(container, getString(R.string.auto_power_setting), false);
		addDividerView(container, 1);
		modeRow = addInfoRow(container, getString(R.string.device_mode), getString(R.string.empty));
		addDividerView(container, 1);
		powerOffRow = addInfoRow(container, getString(R.string.chump_powerdelay), getString(R.string.empty));
		addDividerView(container, 1);
		dateRow = addInfoRow(container, getString(R.string.device_date), getString(R.string.empty));
		addDividerView(container, 1);
		resolutionRow = addInfoRow(container, getString(R.string.video_default_resolution), getString(R.string.empty));
		addDividerView(container, 1);
		addSpacerView(container, 40);
		addDividerView(container, 1);
		deviceIdRow = addInfoRow(container, getString(R.string.xplore_device_name), getString(R.string.empty));
		addDividerView(container, 1);
		passwordRow = addInfoRow(container, getString(R.string.password), getString(R.string.empty));
		addDividerView(container, 1);
		// The device name row is disabled, so it is greyed out and takes no clicks; onClick has no
		// branch for it.
		deviceIdRow.layout.setEnabled(false);
		deviceIdRow.title.setEnabled(false);
		deviceIdRow.subtitle.setEnabled(false);
		addSpacerView(container, 40);
		addDividerView(container, 1);
		// These two rows start with a literal empty string instead of the empty resource used
		// above; showSelectedFile and refreshDeviceInfo set their subtitles later.
		firmwareRow = addInfoRow(container, getString(R.string.install_firmware), "");
		addDividerView(container, 1);
		versionRow = addInfoRow(container, getString(R.string.fware_version), "");
		addDividerView(container, 1);
	}

	@Override
	protected void onMessage(final Message message) {
		super.onMessage(message);
		
		// Each code maps to one UI action, and any other code is ignored once the base class has
		// seen it.
		switch (message.what) {
			case MSG_SHOW_RESULT:
				showResultToast(message.arg1);
				break;
			case MSG_REFRESH_INFO:
				refreshDeviceInfo();
				break;
			case MSG_SHOW_LOADING:
				loadingDialog.show();
				break;
			case MSG_HIDE_LOADING:
				loadingDialog.dismiss();
				break;
			case MSG_SHOW_FIRMWARE_DIALOG:
				firmwareDialog.show();
				break;
			case MSG_SHOW_SUCCESS:
				Logger.showSingleToast(this, getString(R.string.setting_sync_success));
				break;
			case MSG_SHOW_FAILURE:
				Logger.showSingleToast(this, getString(R.string.setting_sync_failure));
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only the firmware picker result is handled; a cancelled result, null data or a null
		// deviceInfo falls through and nothing is shown.
		if (requestCode == REQUEST_PICK_FIRMWARE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String selectedPath = FileUtils.getPathFromUri(DeviceSettingActivity.this, data.getData());
					if (deviceInfo != null) {
						// Devices with a version code below 107 (shown as 1.0.7) cannot take a
						// picked file: "106" gives 106 and the firmware_old toast, while "107"
						// passes.
						if (getDeviceVersionCode(deviceInfo.version) >= 107) {
							selectedFile = new File(selectedPath);
							firmwareDialog.show();
						} else {
							Logger.showSingleToast(this, getString(R.string.firmware_old));
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Views are first matched by identity against the row holders; the switch row is matched
		// on its button because addSwitchRow registers the listener there and not on the row.
		if (v == autoPowerRow.button) {
			toggleAutoPower();
		}
		else if (v == modeRow.layout) {
			showModeDialog();
		}
		else if (v == powerOffRow.layout) {
			showPowerOffDialog();
		}
		else if (v == dateRow.layout) {
			showConfirmDialog();
		}
		else if (v == resolutionRow.layout) {
			showResolutionDialog();
		}
		else if (v == passwordRow.layout) {
			showFormatDialog();
		}
		else if (firmwareRow != null && firmwareRow.layout != null && v == firmwareRow.layout) {
			openFirmwarePicker();
		}
		else if (v != versionRow.layout) {
			switch (v.getId()) {
			case R.id.ibtn_back:
				finish();
				break;
			case R.id.btn_reset:
				showResetConfirmDialog();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Adds an empty full-width view dp tall, used as the vertical gap between row groups.
	 */
	private View addSpacerView(LinearLayout parent, int dp) {
		View spacer = new View(this);
		LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(dp));
		spacer.setLayoutParams(spaceParams);
		parent.addView(spacer);
		return spacer;
	}
	
	/**
	 * Same as addSpacerView, but filled light grey so it shows as a line.
	 */
	private View addDividerView(LinearLayout parent, int dp) {
		View divider = new View(this);
		divider.setBackgroundColor(0xffe4e4e4);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(dp));
		divider.setLayoutParams(dividerParams);
		parent.addView(divider);
		return divider;
	}
	
	/**
	 * Builds a row with a title on the left and a toggle button on the right; the button's
	 * selected state stands for on or off, and checked sets its starting state.
	 */
	private FileHolderWithButton addSwitchRow(LinearLayout parent, final String text, final boolean checked) {
		RelativeLayout layout = new RelativeLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setPadding(0, dpToPx(5), 0, dpToPx(5));
		layout.setLayoutParams(layoutParams);
		
		TextView title = new TextView(this);
		title.setTextColor(0xff666666);
		title.setTextSize(14);
		title.setText(text);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.setMargins(dpToPx(10), 0, 0, 0);
		title.setLayoutParams(titleParams);
		layout.addView(title);
		
		Button button = new Button(this);
		button.setBackgroundResource(R.drawable.button_setting_toggle);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(25));
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		button.setLayoutParams(buttonParams);
		button.setSelected(checked);
		layout.addView(button);
		// The button, not the row, gets the click listener, which is why onClick compares against
		// autoPowerRow.button.
		button.setOnClickListener(this);
		
		parent.addView(layout);
		return new FileHolderWithButton(layout, title, button);
	}
	
	/**
	 * Builds a padded row with the title on the left and rightText as a subtitle pinned to the
	 * right; the whole row is clickable, and onClick matches it by its layout.
	 */
	private FileHolder addInfoRow(LinearLayout parent, final String text, final String rightText) {
		RelativeLayout layout = new RelativeLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		layout.setLayoutParams(layoutParams);
		
		TextView title = new TextView(this);
		title.setTextColor(0xff666666);
		title.setTextSize(14);
		title.setText(text);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.setMargins(0, 0, dpToPx(5), 0); 
		title.setLayoutParams(titleParams);
		layout.addView(title);
		
		TextView content = new TextView(this);
		content.setTextColor(0xff555555);
		content.setTextSize(14);
		content.setText(rightText);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		contentParams.setMargins(dpToPx(10), 0, 0, 0);
		content.setLayoutParams(contentParams);
		layout.addView(content);
		
		layout.setOnClickListener(this);
		parent.addView(layout);
		return new FileHolder(layout, title, content);
	}
	
	/**
	 * Stores the SystemInfo returned by querySystemInfo in deviceInfo, which can be null, and
	 * returns result.errorCode as querySystemInfo left it. It is package-private so other classes
	 * in this package can call it.
	 */
	final int loadDeviceInfo() {
		CommandResult result = new CommandResult();
		deviceInfo = CarDeviceManager.getInstance().querySystemInfo(result);
		return result.errorCode;
	}
	
	/**
	 * Writes every row subtitle from deviceInfo and does nothing when no info has been loaded.
	 */
	private void refreshDeviceInfo() {
		if (deviceInfo != null) {
			// Any non-zero recEnable shows as on.
			autoPowerRow.button.setSelected(deviceInfo.recEnable != 0);
			
			// accDegree 1, 2 and 3 get fixed labels in the same order as the mode dialog items;
			// any other value shows the custom label.
			if (deviceInfo.accDegree == 1) {
				modeRow.subtitle.setText(getString(R.string.setting_mode_hight));
			}
			else if (deviceInfo.accDegree == 2) {
				modeRow.subtitle.setText(getString(R.string.setting_mode_normal));
			}
			else if (deviceInfo.accDegree == 3) {
				modeRow.subtitle.setText(getString(R.string.setting_mode_off));
			}
			else {
				modeRow.subtitle.setText(getString(R.string.mode_custom));
			}
			
			// Only 0 and 20 have named labels, so a value such as 10 shows the custom label.
			if (deviceInfo.delayPoweroff == 0) {
				powerOffRow.subtitle.setText(getString(R.string.power_delay_immediately));
			}
			else if (deviceInfo.delayPoweroff == 20) {
				powerOffRow.subtitle.setText(getString(R.string.power_delay_normal));
			}
			else {
				powerOffRow.subtitle.setText(getString(R.string.power_delay_custom));
			}
			
			// The pattern gives the date and a 24-hour time to the minute.
			dateRow.subtitle.setText(FormatUtils.formatDate(deviceInfo.timestamp, "yyyy-MM-dd HH:mm"));
			
			// Only 1920x1080 is recognised; any other resolution leaves the subtitle blank.
			if (deviceInfo.resolution == Resolution.RESOLUTION_1920_1080) {
				resolutionRow.subtitle.setText("1920x1080");
			}
			else {
				resolutionRow.subtitle.setText("");
			}
			
			deviceIdRow.subtitle.setText(deviceInfo.ssid);
			// A fixed mask is shown whatever the password is.
			passwordRow.subtitle.setText("********");
			
			String versionStr = null;
			try {
				// the version is stored as a number with one decimal digit per part
				int version = Integer.valueOf(deviceInfo.version);
				// Digits are taken from the right: "107" gives build 7, minor 0 and major 1, so
				// "1.0.7". Only the three lowest digits count, so 1234 shows as 2.3.4.
				int build = version % 10;
				version = version / 10;
				int minor = version % 10;
				version = version / 10;
				int major = version % 10;
				versionStr = getString(R.string.firmware_version_label) + String.format("%d.%d.%d", major, minor, build);
			} catch (Exception e) {
				e.printStackTrace();
			}
			versionRow.subtitle.setText(versionStr);
		}
	}
	
	private void toggleAutoPower() {
		// The value sent is the opposite of what the button shows: a selected button sends 0 and
		// an unselected one sends 1. The button itself is not flipped here.
		int newValue = autoPowerRow.button.isSelected() ? 0 : 1;
		SetDeviceSettingThread thread = new SetDeviceSettingThread(this, newValue);
		thread.start();
	}

	private void showModeDialog() {
		if (modeDialog == null) {
			modeDialog = new SimpleListDialog(this, getString(R.string.select_default));
			modeDialog.addItem(getString(R.string.setting_mode_hight));
			modeDialog.addItem(getString(R.string.setting_mode_normal));
			modeDialog.addItem(getString(R.string.setting_mode_off));
			modeDialog.addItem(getString(R.string.mode_custom));
			modeDialog.setItemClickListener(new DeviceSettingItemClickListener(this));
		}
		modeDialog.show();
	}
	
	/**
	 * The labels match the delayPoweroff cases in refreshDeviceInfo: 0, 20 and anything else.
	 */
	private void showPowerOffDialog() {
		if (powerOffDialog == null) {
			powerOffDialog = new SimpleListDialog(this, getString(R.string.chump_powerdelay));
			powerOffDialog.addItem(getString(R.string.power_delay_immediately));
			powerOffDialog.addItem(getString(R.string.power_delay_normal));
			powerOffDialog.addItem(getString(R.string.power_delay_custom));
			powerOffDialog.setItemClickListener(new DeviceSettingTimeoutClickListener(this));
		}
		powerOffDialog.show();
	}
	
	/**
	 * Offers the values 1 to 5 as text in compact style; DeviceSettingListClickListener handles
	 * the choice.
	 */
	private void showIntervalDialog() {
		if (intervalDialog == null) {
			intervalDialog = new SimpleListDialog(this, getString(R.string.select_default));
			intervalDialog.addItem("1");
			intervalDialog.addItem("2");
			intervalDialog.addItem("3");
			intervalDialog.addItem("4");
			intervalDialog.addItem("5");
			intervalDialog.setCompactStyle();
			intervalDialog.setItemClickListener(new DeviceSettingListClickListener(this));
		}
		intervalDialog.show();
	}
	
	/**
	 * Asks for confirmation of the date action; DeviceSettingSyncClickListener runs when OK is
	 * pressed.
	 */
	private void showConfirmDialog() {
		if (confirmDialog == null) {
			confirmDialog = new NormalDialog(this, getString(R.string.device_date_ok));
			confirmDialog.setOkListener(new DeviceSettingSyncClickListener(this));
		}
		confirmDialog.show();
	}
	
	/**
	 * Lists only 1920x1080, the one resolution that refreshDeviceInfo names.
	 */
	private void showResolutionDialog() {
		if (resolutionDialog == null) {
			resolutionDialog = new SimpleListDialog(this, getString(R.string.device_resolution));
			resolutionDialog.addItem("1920x1080");
			resolutionDialog.setCompactStyle();
			resolutionDialog.setItemClickListener(new NoOpItemClickListener(this));
		}
		resolutionDialog.show();
	}
	
	private void showFormatDialog() {
		if (formatDialog == null) {
			formatDialog = new InputDialog(this, getString(R.string.save_password));
			formatDialog.setOkListener(new DevicePasswordClickListener(this));
		}
		// showWithText("") clears what was typed last time, because the dialog instance is reused.
		formatDialog.showWithText("");
	}
	
	/**
	 * Converts dp to pixels with the cached display metrics and truncates the result: 5dp at
	 * density 1.5 is 7.5, which gives 7.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
	
	private int dpToPixels(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
	
	/**
	 * Asks before a reset; SettingClickListener runs when OK is pressed.
	 */
	private void showResetConfirmDialog() {
		if (resetDialog == null) {
			resetDialog = new NormalDialog(this, getString(R.string.initialize_confirm));
			resetDialog.setOkListener(new SettingClickListener(this));
		}
		resetDialog.show();
	}
	
	/**
	 * Error code 0 means success, and any other value, including a negative one, shows the error
	 * toast.
	 */
	private void showResultToast(final int result) {
		boolean success = false;
		if (result == 0) {
			success = true;
		}
		
		if (success) {
			Logger.showSingleToast(this, getString(R.string.setting_salveBump_right));
		}
		else {
			Logger.showSingleToast(this, getString(R.string.setting_salveBump_error));
		}
	}
	
	/**
	 * The result returns through onActivityResult under REQUEST_PICK_FIRMWARE.
	 */
	private void openFirmwarePicker() {
		Intent intent = new Intent(DeviceSettingActivity.this, DeviceSelectFirmwareFileActivity.class);
		startActivityForResult(intent, REQUEST_PICK_FIRMWARE);
	}
	
	/**
	 * Parses deviceInfo.version as a decimal integer and returns 0 if that fails; deviceInfo must
	 * be non-null, which the shown caller checks first.
	 */
	int getDeviceVersionCode(final String versionString) {
		int version = 0;
		try {
			version = Integer.valueOf(deviceInfo.version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	/**
	 * Shows the file name on the install row, then starts FirmwareUploadThread with the full path.
	 */
	void showSelectedFile(final String path) {
		String name = FormatUtils.getFileName(path);
		firmwareRow.subtitle.setText(name);
		new FirmwareUploadThread(this, path).start();
	}
	
	/**
	 * Reverses the digit split in refreshDeviceInfo: "1.0.7" gives 1*100 + 0*10 + 7 = 107. Fewer
	 * than three parts or a non-number gives 0, and parts after the third are ignored.
	 */
	int versionStringToCode(final String versionStr) {
		int code = 0;
		try {
			String[] arr = versionStr.split("\\.");
			if (arr != null && arr.length >= 3) {
				int major = Integer.valueOf(arr[0]);
				int minor = Integer.valueOf(arr[1]);
				int build = Integer.valueOf(arr[2]);
				code = major * 100 + minor * 10 + build;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Uses the same digit decoding as refreshDeviceInfo and shows the result in a panel as label :
	 * major.minor.build; a failed parse puts the text "null" in place of the version.
	 */
	private void showFirmwareVersionDialog() {
		InfoPanelDialog dialog = new InfoPanelDialog(this, getString(R.string.fware_version));
		String versionStr = null;
		try {
			int version = Integer.valueOf(deviceInfo.version);
			int build = version % 10;
			version = version / 10;
			int minor = version % 10;
			version = version / 10;
			int major = version % 10;
			versionStr = String.format("%d.%d.%d", major, minor, build);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContent(getString(R.string.firmware_version_label) + " : " + versionStr);
		dialog.show();
	}
}
