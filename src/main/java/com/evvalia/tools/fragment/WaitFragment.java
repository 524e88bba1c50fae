/*
 * Adds a non-cancelable wait dialog to a fragment and shows or hides it by posting messages to the
 * fragment's handler. Either call therefore works from any thread, and the dialog is touched only
 * on the handler's thread.
 */
package com.evvalia.tools.fragment;

import android.os.Message;

import com.evvalia.tools.tviews.TransparentWaitDialog;

/**
 * 等待界面，如果某个界面需要在加载界面中明显的有个等待框的话就采用这个
 * 
 */
public class WaitFragment extends TNormalFragment {
    
    /**
     * Subclasses that send their own messages on the same handler need what codes other than these
     * two.
     */
    protected static final int MSG_SHOW_DIALOG = -65535;
    protected static final int MSG_DISMISS_DIALOG = MSG_SHOW_DIALOG + 1;
    
    protected TransparentWaitDialog loadingDialog;
    
    public WaitFragment() {
        super();
        loadingDialog = null;
    }
    
    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch(msg.what){
            case MSG_SHOW_DIALOG:
                // The dialog exists only after initViews, so messages that arrive earlier do
                // nothing.
                if (loadingDialog != null) {
                    loadingDialog.showNow(10000);
                }
                break;
            case MSG_DISMISS_DIALOG:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingDialog = new TransparentWaitDialog(getActivity());
        loadingDialog.setCancelable(false);
    }

    // 显示等待框
    public void showProgress() {
        handler.sendEmptyMessage(MSG_SHOW_DIALOG);
    }

    // 关闭等待框
    public void hideProgress() {
        handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
    }
}
