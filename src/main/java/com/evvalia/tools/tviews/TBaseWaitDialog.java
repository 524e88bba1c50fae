/*
 * Dialog that hides itself when MSG_HIDDEN_DIALOG reaches mHandler, unless the overridable
 * handleMessage hook claims it. showAtMost arms that message as a timeout, show and dismiss cancel
 * any pending one, and showWhileRun and showRunnable run work on one background thread at a time.
 */
package com.evvalia.tools.tviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class TBaseWaitDialog extends Dialog {
	protected static final int MSG_HIDDEN_DIALOG = 1;
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// subclasses get the message first; a negative result means "not handled"
			if(TBaseWaitDialog.this.handleMessage(msg) < 0){
				switch (msg.what) {
				case MSG_HIDDEN_DIALOG:
					try {
						if(isShowing()){
							dismiss();
						}
					} catch (Exception e) {
					}
					break;
					
				default:
					break;
				}				
			}
		};
	};
	
	private Thread mThread = null;
	public TBaseWaitDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void showAtMost(int limitTime){
		if(limitTime > 0)
			mHandler.sendEmptyMessageDelayed(MSG_HIDDEN_DIALOG, limitTime);
		else
			mHandler.removeMessages(MSG_HIDDEN_DIALOG);
		// Calls super.show() so the overridden show() does not cancel the timeout just posted;
		// e.g. 3000 hides after three seconds.
		super.show();
	}
	
	@Override
	public void show(){
		mHandler.removeMessages(MSG_HIDDEN_DIALOG);
		super.show();
	}
	
	@Override	
	public void dismiss(){
		mHandler.removeMessages(MSG_HIDDEN_DIALOG);
		super.dismiss();
	}
	
	protected int handleMessage(Message msg){
		return -1;
	}
	
	public void showWhileRun(final Runnable run){
		// A call while the previous thread is still alive is ignored.
		if(mThread == null || !mThread.isAlive()){								
			mThread = new Thread(){
				@Override
				public void run() {
					try {
						run.run();
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Posted even when the work throws, so the dialog closes either way.
						mHandler.sendEmptyMessage(MSG_HIDDEN_DIALOG);						
					}
				}
			};
			show();
			mThread.start();
		}
	}
	
	/**
	 * Unlike showWhileRun, this leaves the dialog showing when the work ends.
	 */
	public void showRunnable(final Runnable run){
		if(mThread == null || !mThread.isAlive()){								
			mThread = new Thread(){
				@Override
				public void run() {
					try {
						run.run();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			show();
			mThread.start();
		}
	}
	
}
