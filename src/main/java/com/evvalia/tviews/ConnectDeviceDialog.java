/*
 * A non-cancellable progress dialog that connects to a Wi-Fi device through the WifiManager
 * singleton and reports each stage in its title. start picks a device from the AP scan results,
 * registers this dialog for state and init callbacks on type 1 devices, asks WifiManager to
 * connect, and stores the login time in Database on success. The callbacks only post messages to
 * mHandler. The handler updates the title, clears a rejected password, or dismisses the dialog and
 * fires the one-shot OnDeviceConnectedListener. A self-rescheduling MSG_CHECK_TIMEOUT message
 * ticks once per second to enforce mTimeout, and dismiss removes any pending tick.
 */
package com.evvalia.tviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.database.Database;
import com.evvalia.database.Device;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

import java.util.List;

public class ConnectDeviceDialog extends Dialog implements WifiManager.OnWifiDetailStateChangeListener, WifiManager.OnDeviceInitListener {
	/**
	 * Message codes handled by mHandler; each callback below maps onto one of them.
	 */
	private static final int MSG_START_CONNECT_DEVICE = 1;
	private static final int MSG_OBTAINING_IP = 2;
	private static final int MSG_PASSWROD_ERROR = 3;
	private static final int MSG_VERIFY_DEVICE = 4;
	private static final int MSG_DEVICE_CONNECTED = 5;
	private static final int MSG_DEVICE_CONNECTED_FAILED = 6;
	private static final int MSG_CHECK_TIMEOUT = 7;
	private Context mContext = null;
	private Button mCancelButton = null;
	private ProgressBar mProgressBar = null;
	private TextView mTitleText = null;
	private View.OnClickListener mCancelLinstener = null;
	private boolean mInitSuccess = false;
	/**
	 * Timeout in milliseconds. show(Device) replaces it with 25000, while showConnectDevice uses
	 * whatever value is current, 15000 at first.
	 */
	private int mTimeout = 15 * 1000;
	/**
	 * Milliseconds counted since the dialog was shown, advanced by 1000 on each timeout tick.
	 */
	private int mShowTime = 0;
	/**
	 * When the connected message was last acted on, used to ignore a repeat arriving within one
	 * second.
	 */
	private long mLastConnectedTime = 0;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_CONNECT_DEVICE:
				setTitle(mContext.getString(R.string.start_connect));
				break;

			case MSG_OBTAINING_IP:
				setTitle(mContext.getString(R.string.obtaining_ip));
				break;

			case MSG_PASSWROD_ERROR:
				// Clears the current device's stored password and writes the device back to the
				// database, then shows the error and hides the spinner.
				Device device = WifiManager.getInstance().getCurrentDevice();
				device.password = null;
				Database.getInstance().updateDevice(device.id, device);
				setTitle(mContext.getString(R.string.password_error));
				mProgressBar.setVisibility(View.INVISIBLE);
				break;

			case MSG_VERIFY_DEVICE:
				setTitle(mContext.getString(R.string.connecting_device));
				break;

			case MSG_DEVICE_CONNECTED:
				// Both onConnected and onDeviceInitSuccess send this message, so it can arrive
				// twice for one connection.
				mInitSuccess = true;
				dismiss();
				long now = System.currentTimeMillis();
				// For example, with two messages 300 ms apart, the first stores the time and fires
				// the listener, and the second fails the 1000 ms test. The listener is also
				// cleared after firing, so it fires at most once per registration.
				if (now - mLastConnectedTime > 1000) {
					mLastConnectedTime = now;
					// 解决多次跳转bug
					if (mDeviceConnectedListener != null) {
						mDeviceConnectedListener.onDeviceConnected();
						mDeviceConnectedListener = null;
					}
				}
				break;

			case MSG_DEVICE_CONNECTED_FAILED:
				setTitle(mContext.getString(R.string.connect_failed));
				mProgressBar.setVisibility(View.INVISIBLE);
				break;

			case MSG_CHECK_TIMEOUT:
				if (mInitSuccess) {
					if (ConnectDeviceDialog.this.isShowing()) {
						ConnectDeviceDialog.this.dismiss();
					}
				}
				mShowTime += 1000;
				// The first tick is sent at once and counts 1000. With a 25000 timeout, the count
				// reaches 25000 on the tick about 24 seconds after showing, which then dismisses
				// the dialog and shows the timeout toast.
				if (mShowTime < mTimeout) {
					// Removing before re-sending keeps at most one tick pending, even if show was
					// called again meanwhile.
					mHandler.removeMessages(MSG_CHECK_TIMEOUT);
					mHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 1 * 1000);
				} else {
					ConnectDeviceDialog.this.dismiss();
					mHandler.removeMessages(MSG_CHECK_TIMEOUT);
					TLog.Toast(mContext, mContext.getString(R.string.device_connect_timeout));
				}
				break;
			}
		}
	};

	// 设备连接后的回调
	private OnDeviceConnectedListener mDeviceConnectedListener = null;
	protected int mWindowWith;
	protected int mWindowHeight;

	public ConnectDeviceDialog(Context context) {
		this(context, R.style.TransparentDialog, -1, -1);
	}

	public ConnectDeviceDialog(Context context, int theme, int width, int height) {
		super(context, theme);
		mContext = context;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mWindowWith = dm.widthPixels;
		mWindowHeight = dm.heightPixels;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().setContentView(R.layout.connect_wifi_dialog);
		setupViews();
		setLinsteners();

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// Any negative width gives 80 percent of the screen width, for example 864 pixels on a
		// 1080-wide screen. Any negative height wraps the content.
		if (width < 0) {
			width = (int) (mWindowWith * 0.8);
		}

		if (height < 0) {
			height = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);

		// The back key and outside touches cannot close it; it closes through the cancel button, a
		// connected message or the timeout.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void setType(int type) {
		getWindow().setType(type);
	}

	/**
	 * Returns false for a null or empty list or a null device; otherwise it matches entries with
	 * Device.isSameDevice.
	 */
	private boolean findDeviceInList(List<Device> list, Device device) {
		if (list == null) {
			return false;
		}

		if (list.size() == 0) {
			return false;
		}

		if (device == null) {
			return false;
		}

		for (Device tmpDevice : list) {
			if (Device.isSameDevice(device, tmpDevice)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns 0 when connectDevice reports true, -1 when there is no usable device in the scan
	 * results, and -2 when connectDevice returns false.
	 */
	public int start() {
		List<Device> list = null;
		Device device = WifiManager.getInstance().getCurrentDevice();
		list = WifiManager.getInstance().getApScanResult();
		if (device == null) {
			if (list.size() == 0) {
				return -1;
			}
			// With no current device, the first scan result is used with a fixed default password.
			device = list.get(0);
			device.password = "12345678";
		} else {
			if (!findDeviceInList(list, device)) {
				// 没有在扫描到的ap列表中寻找到该设备
				return -1;
			}
		}

		// 开始绑定设备
		mProgressBar.setVisibility(View.VISIBLE);
		// The state and init listeners are registered here only for type 1 devices.
		if (device.type == 1) {
			WifiManager.getInstance().setApOnWifiDetailStateChangeListener(this);
			WifiManager.getInstance().setApDeviceInitListener(this);
		}
		boolean ret = WifiManager.getInstance().connectDevice(device);
		if (ret) {
			// 连接成功设置连接时间
			device.lastLoginTime = System.currentTimeMillis();
			Database.getInstance().addOrUpdateDevice(device);
			return 0;
		}
		return -2;
	}

	// 设置显示
	private void setupViews() {
		mCancelButton = (Button) findViewById(R.id.connect_wifi_cancel_button);
		mProgressBar = (ProgressBar) findViewById(R.id.connect_wifi_dialog_progress);
		mTitleText = (TextView) findViewById(R.id.connect_wifi_title);
	}

	private void setLinsteners() {

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelLinstener != null) {
					mCancelLinstener.onClick(v);
				}
				ConnectDeviceDialog.this.dismiss();
			}
		});
	}

	public void setOnCancelClickListener(View.OnClickListener okListener) {
		mCancelLinstener = okListener;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes to the layout's own title view instead of the window title.
		mTitleText.setText(title);
	}

	public void show(Device device) {
		show(device, 25 * 1000);
	}

	public void show(Device device, int timeout) {
		// Making the device current before start is what makes start target it.
		WifiManager.getInstance().setCurrentDevice(device);
		mTimeout = timeout;
		// The dialog is shown whatever start returns, and the timeout tick still closes it.
		start();
		setTitle(mContext.getString(R.string.connecting_device));
		// Both counters are reset before the first tick is queued, so each showing gets the full
		// timeout.
		mShowTime = 0;
		mInitSuccess = false;
		mHandler.sendEmptyMessage(MSG_CHECK_TIMEOUT);
		show();
	}

	public void setOnDeviceConnectedListener(OnDeviceConnectedListener l) {
		mDeviceConnectedListener = l;
	}

	/**
	 * Returns 0 when the dialog is shown, 1 when connecting failed and -1 when no device was
	 * found. The dialog opens only when start returned 0.
	 */
	public int showConnectDevice() {
		int status = start();
		if (status == -1) {
			TLog.Toast(mContext, mContext.getString(R.string.no_find_device));
		} else if (status == -2) {
			TLog.Toast(mContext, mContext.getString(R.string.connect_failed));
			return 1;
		} else {
			setTitle(mContext.getString(R.string.connecting_device));
			mShowTime = 0;
			mInitSuccess = false;
			mHandler.sendEmptyMessage(MSG_CHECK_TIMEOUT);
			super.show();
			return 0;
		}
		return -1;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Removing pending ticks stops the timeout loop when the dialog is closed from outside the
		// tick handler.
		mHandler.removeMessages(MSG_CHECK_TIMEOUT);
	}

	@Override
	public void onDeviceInitSuccess(ConnectDevice device) {
		// Callbacks only post messages, so every view change runs in mHandler.
		Message.obtain(mHandler, MSG_DEVICE_CONNECTED).sendToTarget();
	}

	@Override
	public void onDeviceInitFailed(ConnectDevice device) {
		Message.obtain(mHandler, MSG_DEVICE_CONNECTED_FAILED).sendToTarget();
	}

	/**
	 * Fired at most once per registration, after the device connects.
	 */
	public static interface OnDeviceConnectedListener {
		void onDeviceConnected();
	}

	@Override
	public void onConnected() {
		Message.obtain(mHandler, MSG_DEVICE_CONNECTED).sendToTarget();
	}

	@Override
	public void onConnecting() {
	}

	@Override
	public void onDisConnected() {

	}

	@Override
	public void onDisConnecting() {

	}

	@Override
	public void onConnectFailed() {
		Message.obtain(mHandler, MSG_DEVICE_CONNECTED_FAILED).sendToTarget();
	}

	@Override
	public void onObtainingIp() {
		Message.obtain(mHandler, MSG_OBTAINING_IP).sendToTarget();
	}

	@Override
	public void onVerifyingPoorLink() {
		Message.obtain(mHandler, MSG_VERIFY_DEVICE).sendToTarget();
	}

	@Override
	public void onErrorPassword() {
		Message.obtain(mHandler, MSG_PASSWROD_ERROR).sendToTarget();
	}
}
