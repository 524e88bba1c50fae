/*
 * Progress dialog that starts a connection to a device through ApWifiManager, listens for its
 * connection and Wi-Fi events, and shows their state in its title. Each listener method only posts
 * a code to a ConnectHandler, which updates the views, delivers the ConnectCallback on success and
 * counts the timeout, so the view work happens on the handler's thread. connect or showConnecting
 * starts the work; both reset elapsedMillis and start the tick that dismisses the dialog once
 * timeoutMillis has passed, and dismiss stops that tick.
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

import com.evvalia.database.DatabaseHelper;
import com.evvalia.database.Device;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.DeviceConnectListener;
import com.evvalia.manager.network.WifiEventListener;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.List;

public class ConnectingDialog extends Dialog implements DeviceConnectListener, WifiEventListener{

	Context context = null;
	protected int screenWidth, screenHeight;
	private Button cancelButton = null;
	ProgressBar progressBar = null;
	private TextView titleView = null;
	View.OnClickListener cancelListener = null;
	/**
	 * This is the limit for the tick loop. connect overwrites it (25000 by default there), while
	 * showConnecting keeps whatever value is set.
	 */
	int timeoutMillis = 15000;
	int elapsedMillis = 0;
	/**
	 * Time of the last success that the handler delivered, used to debounce code 5.
	 */
	long lastFinishTime = 0;
	/**
	 * Created together with the dialog, so it is bound to the looper of the constructing thread.
	 */
	Handler handler = new ConnectHandler(this);
	ConnectCallback callback = null;
	
	private static final int MSG_PREPARING = 1;
	private static final int MSG_AUTH_FAILED = 2;
	private static final int MSG_PASSWORD_REJECTED = 3;
	private static final int MSG_CONNECTING = 4;
	private static final int MSG_CONNECTED = 5;
	private static final int MSG_CONNECT_FAILED = 6;
	private static final int MSG_TIMEOUT_CHECK = 7;
	
	public ConnectingDialog(Context context)
    {
		this(context, R.style.cm_dialog, -1, -1);
    }
    
    public ConnectingDialog(Context context, int theme, int width, int height)
    {
    	super(context, theme);
    	this.context = context;
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    	
    	//keep resize window but don't focus on the first edittext.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
        		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
     
    	this.getWindow().setContentView(R.layout.dialog_connecting);
    	this.bindViews();
    	this.bindListeners();
    	WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        if (width < 0) {
        	// A negative width means 80% of the screen width, so 1080 px gives 864 px; a negative
        	// height means wrap content.
        	width = (int)(screenWidth * 0.8);
        }
        if (height < 0) {
        	height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
        // The back key and outside touches cannot close the dialog; only the cancel button, a
        // result or the timeout do.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
    
    public void setWindowType(int windowType) {
    	getWindow().setType(windowType);
    }
    
    public void setCancelListener(View.OnClickListener listener) {
    	cancelListener = listener;
    }
    
    public void setCallback(ConnectCallback callback) {
    	this.callback = callback;
    }
    
    public void connect(Device device) {
    	connect(device, 25000);
    }
    
    public void connect(Device device, int timeoutMillis) {
    	// Set before connectToDevice, which reads the current device back from ApWifiManager.
    	ApWifiManager.getInstance().setCurrentDevice(device);
    	this.timeoutMillis = timeoutMillis;
    	// The return value is not checked here; the dialog is shown and the timeout started in
    	// every case.
    	connectToDevice();
    	this.setTitle(context.getString(R.string.connecting_alert_present));
    	elapsedMillis = 0;
    	handler.sendEmptyMessage(MSG_TIMEOUT_CHECK);
    	show();
    }
    
    @Override
    public void dismiss() {
    	super.dismiss();
    	// Stops the tick loop, so a closed dialog does not later show the timeout toast.
    	handler.removeMessages(MSG_TIMEOUT_CHECK);
    }
    
    private boolean containsDevice(List<Device> list, Device dev) {
    	if (list == null || list.size() == 0 || dev == null) {
    		return false;
    	}
    	for (Device d : list) {
    		// Matching uses Device.isSameDevice, not equals.
    		if (Device.isSameDevice(dev, d)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    private void bindViews() {
    	cancelButton = (Button) findViewById(R.id.Btn_connect_msg_cancel);
    	progressBar = (ProgressBar) findViewById(R.id.spin_waiting_2);
    	titleView = (TextView) findViewById(R.id.tv_connect_msg_title);
    }
    
    private void bindListeners() {
    	cancelButton.setOnClickListener(new CancelClickListener(this));
    }
    
	@Override
	public void onObtainingIpAddress() {
	}

	@Override
	public void onConnected() {
		// Both success events post the same code; the handler drops a duplicate that arrives
		// within one second.
		Message.obtain(handler, MSG_CONNECTED).sendToTarget();
	}

	@Override
	public void onFailed() {
		Message.obtain(handler, MSG_CONNECT_FAILED).sendToTarget();
	}

	@Override
	public void onDisconnected() {
		// A Wi-Fi disconnect is shown with the code-2 authentication error title.
		Message.obtain(handler, MSG_AUTH_FAILED).sendToTarget();
	}

	@Override
	public void onConnecting() {
		Message.obtain(handler, MSG_CONNECTING).sendToTarget();
	}
	
	@Override
	public void onAuthenticationError() {
		Message.obtain(handler, MSG_PASSWORD_REJECTED).sendToTarget();
	}
	
	@Override
	public void onVerifyingPoorLink() {
	}
	
	@Override
	public void onDisconnecting() {
	}

	@Override
	public void onDeviceDisconnected(ConnectDevice disconnectDev) {
		Message.obtain(handler, MSG_CONNECT_FAILED).sendToTarget();
	}

	@Override
	public void onDeviceConnected(ConnectDevice connectedDev) {
		Message.obtain(handler, MSG_CONNECTED).sendToTarget();
	}
    
    /**
     * Returns -1 when there is no device to use, -2 when connectDevice fails, and 0 on success. On
     * success the device's login time is also saved to the database.
     */
    public int connectToDevice() {
        Device dev = ApWifiManager.getInstance().getCurrentDevice();
        List<Device> list = ApWifiManager.getInstance().getDeviceList();
        //如果没有设置当前连接设备，则选择列表中的第一个设备(默认密码)连接，列表为空则不连接
        if (dev == null) {
        	if (list.size() == 0) {
        		return -1;
        	} else {
        		dev = list.get(0);
        		dev.password = "12345678"; //使用默认密码
        	}
        } else {
        	//如果设置了当前连接设备，但该设备不在列表中，则不连接
        	if (!containsDevice(list, dev)) {
        		return -1;
        	}
        }
        // The spinner is shown only after a device is chosen; codes 3 and 6 hide it again.
        progressBar.setVisibility(View.VISIBLE);
        // This dialog is registered for events only when the device type is 1; for other types
        // nothing is registered from here.
        if (dev.type == 1) {
            ApWifiManager.getInstance().setEventListener(this);
            ApWifiManager.getInstance().setConnectListener(this);
        }
        boolean b = ApWifiManager.getInstance().connectDevice(dev);
        //成功后修改下最后的登录时间并存储数据库
        if (b) {
        	dev.lastLoginTime = System.currentTimeMillis();
        	DatabaseHelper.getInstance().addDevice(dev);
        	return 0;
        }
        return -2;
    }
	
	/**
	 * Returns -1 when there is no device, 1 when connectDevice failed (the -2 case), and 0 when the
	 * dialog is shown. Unlike connect(), this keeps the current timeoutMillis.
	 */
	public int showConnecting() {
		int ret = this.connectToDevice();
    	if (ret == -1) {
    		Logger.showSingleToast(context, context.getString(R.string.connecting_alert_none));
    		return ret;
    	} else if (ret == -2) {
    		Logger.showSingleToast(context, context.getString(R.string.connecting_alert_failed));
    		return 1;
    	} else {
    		this.setTitle(context.getString(R.string.connecting_alert_present));
    		// Reset so that a reused dialog counts the full timeout again.
    		elapsedMillis = 0;
        	handler.sendEmptyMessage(MSG_TIMEOUT_CHECK);
    		super.show();
    		return 0;
    	}
    }
	
	@Override
	public void setTitle(CharSequence title) {
		// Overridden to write into the layout's title view instead of the window title, so every
		// title set by the handler lands there.
		this.titleView.setText(title);
    }
}
