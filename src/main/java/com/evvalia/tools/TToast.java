/*
 * Shows a text message in a system-alert window at the bottom centre of the screen and removes it
 * after one or two seconds. makeText builds the view and layout params and sets the text and
 * duration. show attaches the view, re-adding it if it is already shown, and posts a delayed
 * message that the Handler turns into a call to hidden.
 */
package com.evvalia.tools;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

/**
 * 用法类似{@link android.widget.Toast}
 * 最短时长为1秒，最长为两秒
 */
public class TToast 
{
	public static final int SHORT = 1;
	public static final int LONG = 2;
	
	private static final int MSG_SHOW_MSG = 1;
	private static final int MSG_HIDDEN_MSG = 2;
	
	
	private Context mContext = null;
	private WindowManager mWindowManager = null;
	private TextView mView = null;
	private LayoutParams mViewLp = null;
	
	private int mShowDelay = SHORT;
	/**
	 * The Handler is bound to the looper of the thread that constructs the TToast, so construction
	 * must happen on a thread with a looper.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case MSG_HIDDEN_MSG:
					hidden();
					break;
					
			}
		}
	};
	
	public static TToast makeText(Context context, CharSequence msg, int duration)
	{
		TToast result = new TToast(context);
		result.setDuration(duration);
		result.setMessage(msg);
		return result;
	}
	
	private TToast(Context context)
	{
		// Only the application context is kept; the window service and the inflater come from the
		// context passed in.
		mContext = context.getApplicationContext();
		mWindowManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		mView = (TextView)LayoutInflater.from(context).inflate(
				R.layout.ttoast_layout, null);
		mViewLp = new LayoutParams(
                LayoutParams.TYPE_SYSTEM_ALERT, 
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
		mViewLp.width = LayoutParams.WRAP_CONTENT;
		mViewLp.height = LayoutParams.WRAP_CONTENT;
		
		int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
		
		mViewLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	}
	
	public void setDuration(int duration)
	{
		mShowDelay = duration;
	}
	
	public void setMessage(CharSequence msg)
	{
		if (mView != null)
		{
			mView.setText(msg);
		}
	}
	
	public void show()
	{
		// Removing first lets a second show call re-add the view. The window manager throws if
		// asked to add a view that is already attached.
		if (mView.getParent() != null)
		{
			mWindowManager.removeView(mView);
		}
		
		mWindowManager.addView(mView, mViewLp);
		// Any duration other than LONG, including SHORT and unknown values, gets one second.
		if (mShowDelay == LONG)
		{
			mHandler.sendEmptyMessageDelayed(MSG_HIDDEN_MSG, 2000);
		}
		else
		{
			mHandler.sendEmptyMessageDelayed(MSG_HIDDEN_MSG, 1000);
		}
	}
	
	public void hidden()
	{
		// The parent check makes a repeated or early call do nothing instead of asking the window
		// manager to remove a detached view.
		if (mView.getParent() != null)
		{
			mWindowManager.removeView(mView);
		}
	}
}
