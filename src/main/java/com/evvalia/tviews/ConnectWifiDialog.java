/*
 * A modal progress dialog that asks the shared WifiManager to join an available network and
 * reports each stage in its title. WifiManager callbacks only post messages to a Handler, which
 * updates the title, hides the spinner on a wrong password, or on success dismisses the dialog and
 * notifies a one-shot listener. show() opens the dialog only when start() succeeds, then begins a
 * one-second tick that closes it with a timeout toast. dismiss() stops the tick, drops the
 * WifiManager listener and discards a queued success, so a reused dialog must go through show()
 * again.
 */
package com.evvalia.tviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.manager.network.WifiManager;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

/**
 * Dialog showing the progress of connecting to a Wifi network
 */
public class ConnectWifiDialog extends Dialog implements WifiManager.OnWifiDetailStateChangeListener {

    private static final int MSG_WIFI_CONNECTING = 1;
    private static final int MSG_OBTAINING_IP = 2;
    private static final int MSG_PASSWROD_ERROR = 3;
    private static final int MSG_WIFI_CONNECTED = 4;
    private static final int MSG_CONNECTED_FAILED = 5;
    /**
     * Tick message: each handling adds 1000 ms to mShowTime and re-posts itself until the limit is
     * reached.
     */
    private static final int MSG_CHECK_TIMEOUT = 6;


	private Context			mContext = null;
	private Button			mCancelButton = null;
	private ProgressBar		mProgressBar = null;
	private TextView		mTitleText = null;
	private View.OnClickListener mCancelLinstener = null;
	private boolean			mConnected = false;
	/**
	 * Limit in milliseconds; the first tick runs at once and counts 1000, so the fifteenth tick,
	 * about 14 s after show(), reaches 15000 and fires the timeout.
	 */
	private int 			mTimeout = 15*1000;
	private int 			mShowTime = 0;
	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the dialog; that
	 * thread needs a Looper, and all view updates below run on it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case MSG_WIFI_CONNECTING:
			    setTitle(mContext.getString(R.string.start_connect));
			    break;
			case MSG_OBTAINING_IP:
			    setTitle(mContext.getString(R.string.obtaining_ip));
			    break;
			case MSG_PASSWROD_ERROR:
			    setTitle(mContext.getString(R.string.password_error));
			    mProgressBar.setVisibility(View.INVISIBLE);
			    break;
			case MSG_WIFI_CONNECTED:
			    mConnected = true;
                dismiss();
                // The listener is cleared after one call, so it fires at most once per
                // registration.
                if (mDeviceConnectedListener != null) {
                    mDeviceConnectedListener.onWifiConnected();
                    mDeviceConnectedListener = null;
                }
                break;
			case MSG_CONNECTED_FAILED:
			    setTitle(mContext.getString(R.string.connect_failed));
			    break;
			case MSG_CHECK_TIMEOUT:
			    if(mConnected){
			        if(isShowing()){
			            dismiss();
			        }
			    }
			    mShowTime += 1000;
			    if(mShowTime >= mTimeout){
                    dismiss();
                    TLog.Toast(mContext, mContext.getString(R.string.wifi_connect_timeout));
			    }else{
                    // Removing first keeps a single tick pending even if show() posted another.
                    mHandler.removeMessages(MSG_CHECK_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 1000);			        
			    }
			    break;
			}
			
			
		};
	};
	

	private OnWifiConnectedListener mDeviceConnectedListener = null;

	protected int mWindowWith;

	protected int mWindowHeight;

	public interface OnWifiConnectedListener{
		public abstract void onWifiConnected();
	}

	public ConnectWifiDialog(Context context, int themeResId, int dialogWith, int dialogHeight) {
		super(context, themeResId);
		mContext = context;
		
		// Set up dialog
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mWindowWith = dm.widthPixels;
		mWindowHeight = dm.heightPixels;
		
		// Keeps the soft keyboard hidden and lets the window resize if it appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().setContentView(R.layout.connect_wifi_dialog);
		setupViews();
		setLinsteners();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		
		// A negative size selects a default: 80% of screen width, for example 1080 px gives 864,
		// and wrap-content height.
		if (dialogWith < 0){
			dialogWith = (int) (mWindowWith * 0.8);
		}
		
		if (dialogHeight < 0){
			dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		lp.width = dialogWith;
		lp.height = dialogHeight;
		getWindow().setAttributes(lp);
		
		// Back and outside touches do nothing; only the cancel button or the Handler closes the
		// dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	public ConnectWifiDialog(Context context) {
		// -1 for both sizes picks the defaults above.
		this(context, R.style.TransparentDialog, -1, -1);
	}
	
	public void setType(int type) {
		getWindow().setType(type);
	}

    /**
     * Execute connect wifi
     */
	public int start() {
	    mProgressBar.setVisibility(View.VISIBLE);
	    // Registered before the connect request so no early state callback is missed; start() maps
	    // any negative result from the request to -1, otherwise 0.
	    WifiManager.getInstance().setApOnWifiDetailStateChangeListener(this);
	    int ret = WifiManager.getInstance().connectAvaibleNetwork();
	    if (ret < 0) return -1;
	    return 0;
	}
	
	/**
	 * setup view
	 */
	private void setupViews() {
		mCancelButton = (Button)findViewById(R.id.connect_wifi_cancel_button);
		mProgressBar = (ProgressBar) findViewById(R.id.connect_wifi_dialog_progress);
		mTitleText = (TextView) findViewById(R.id.connect_wifi_title);
		// Title text is set only if the layout provides that view.
		if (mTitleText != null) {
			mTitleText.setText(mContext.getResources().getString(R.string.connecting_wifi));
		}
	}
	
	private void setLinsteners() {
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's cancel listener runs before the dialog closes.
				if (mCancelLinstener != null) mCancelLinstener.onClick(v);
				dismiss();
			}
		});
	}
	
	
	public void setOnCancelClickListener(View.OnClickListener okListener) {
		mCancelLinstener = okListener;
	}
	
	/**
	 * Writes into the layout's own title view instead of the window title.
	 */
	public void setTitle(CharSequence title) {
		mTitleText.setText(title);
	}

	public void setOnWifiConnectedListener(OnWifiConnectedListener l) {
        mDeviceConnectedListener = l;
    }
	
	public void show() {
		// When start() fails, the dialog stays hidden and no tick is posted; the counter and flag
		// are reset so a reused dialog starts a fresh 15 s count.
		if (start() >= 0){
			mShowTime = 0;
			mConnected = false;
			mHandler.sendEmptyMessage(MSG_CHECK_TIMEOUT);
			super.show();
		}
	}
	
	/**
	 * Stopping the tick chain here keeps a closed dialog from later showing the timeout toast,
	 * and releasing the state listener keeps a late connect from reaching a closed dialog.
	 */
	public void dismiss() {
	    super.dismiss();
	    mHandler.removeMessages(MSG_CHECK_TIMEOUT);
	    WifiManager.getInstance().setApOnWifiDetailStateChangeListener(null);
	    // Drops a success already queued but not yet handled, so the connected listener is not
	    // called after the dialog has been closed.
	    mHandler.removeMessages(MSG_WIFI_CONNECTED);
	}

    @Override
    public void onConnecting() {
        
    }

    @Override
    public void onConnected() {
        // Callbacks just post messages; all UI work happens in the Handler.
        Message.obtain(mHandler, MSG_WIFI_CONNECTED).sendToTarget();
        
    }

    @Override
    public void onConnectFailed() {
        Message.obtain(mHandler, MSG_CONNECTED_FAILED).sendToTarget();
    }

    @Override
    public void onDisConnecting() {
        
    }

    @Override
    public void onDisConnected() {
        
    }

    @Override
    public void onObtainingIp() {
        Message.obtain(mHandler, MSG_OBTAINING_IP).sendToTarget();
    }

    @Override
    public void onVerifyingPoorLink() {
        
    }

    @Override
    public void onErrorPassword() {
        Message.obtain(mHandler, MSG_PASSWROD_ERROR).sendToTarget();
    }


}
