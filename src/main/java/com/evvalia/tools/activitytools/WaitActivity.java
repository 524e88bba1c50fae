/*
 * Abstract activity that shows and hides a non-cancelable wait dialog by posting messages to its
 * handler, which onMessage turns into dialog calls on the handler's thread. The dialog exists only
 * after init runs; before that, every case finds it null and does nothing.
 */
package com.evvalia.tools.activitytools;

import android.os.Message;

import com.evvalia.tools.tviews.TransparentWaitDialog;

public abstract class WaitActivity extends TNormalActivity {

	/**
	 * Used as msg.what values; subclasses' own message codes must not reuse them, or they will
	 * trigger these cases.
	 */
	protected static final int MSG_TIMED_SHOW = 0xffff0001;
	protected static final int MSG_DISMISS = 0xffff0002;
	protected static final int MSG_SHOW = 0xffff0003;
	protected static final int MSG_SET_MESSAGE = 0xffff0004;
	
    protected TransparentWaitDialog loadingDialog = null;
    
    @Override
    protected void init() {
    	super.init();
    	
    	loadingDialog = new TransparentWaitDialog(this);
        loadingDialog.setCancelable(false);
    }
    
    @Override
    protected void onMessage(Message msg) {
    	super.onMessage(msg);
    	
    	switch(msg.what){
    	case MSG_SHOW:
    		if(loadingDialog != null)
    			loadingDialog.show();
    		break;
    	case MSG_TIMED_SHOW:
    		if(loadingDialog != null)
    			loadingDialog.showNow(10000);//添加默认时间设定
    		break;
    	case MSG_DISMISS:
    		if(loadingDialog != null)
    			loadingDialog.dismiss();
    		break;
    	case MSG_SET_MESSAGE:
    		// Ignores the message unless obj is a String.
    		if(loadingDialog != null && msg.obj != null && msg.obj instanceof String){
    			loadingDialog.setMessage((String) msg.obj);
    		}
    		break;
    	default:
    		break;
    	}
    }
    
    protected void showWaitDialog(){
    	handler.sendEmptyMessage(MSG_TIMED_SHOW);
    }
    
    protected void showWaitDialogTimed(){
    	handler.sendEmptyMessage(MSG_TIMED_SHOW);
    }
    
    protected void hideWaitDialog(){
    	handler.sendEmptyMessage(MSG_DISMISS);
    }
}
