/*
 * Base activity with a non-cancelable wait dialog that is driven by handler messages, so any
 * thread can show or hide it through the action methods. init creates the dialog. onMessage lets
 * the superclass handle each message first and then acts on the four wait-dialog codes. The show
 * and hide methods are aliases that queue the same two messages.
 */
package com.evvalia.activity.app;

import android.os.Message;

import com.evvalia.tools.tviews.TransparentWaitDialog;

public abstract class XploreWaitActivity extends XploreActivity {

    /* constants */
    protected static final int MSG_SHOW_WAIT_DIALOG = -65535;
    /**
     * A subclass message with one of these what values would also drive the dialog, so subclasses
     * need other codes.
     */
    protected static final int MSG_DISMISS_WAIT_DIALOG = -65534;
    protected static final int MSG_SHOW_WAIT_DIALOG_ALT = -65533;
    protected static final int MSG_SET_WAIT_MESSAGE = -65532;

    /* members */
    public TransparentWaitDialog waitDialog = null;

    /* methods */
    // life circle
    @Override
    protected void init() {
        super.init();
        waitDialog = new TransparentWaitDialog(this);
        // Non-cancelable, so back cannot close it; only a dismiss message does.
        waitDialog.setCancelable(false);
    }

    // events handle
    @Override
    protected void onMessage(final Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_WAIT_DIALOG: {
                // waitDialog is null until init runs, so a message that arrives earlier is
                // dropped.
                if (waitDialog != null) {
                    waitDialog.show();
                }
            }
            break;
            
            case MSG_DISMISS_WAIT_DIALOG: {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
            break;
            
            // Handled exactly like MSG_SHOW_WAIT_DIALOG.
            case MSG_SHOW_WAIT_DIALOG_ALT: {
                if (waitDialog != null) {
                    waitDialog.show();
                }
            }
            break;
            
            case MSG_SET_WAIT_MESSAGE: {
                // Only a String obj changes the text; any other obj, or none, is ignored.
                if (waitDialog != null && msg.obj != null
                    && (msg.obj instanceof String)) {
                    waitDialog.setMessage((String)msg.obj);
                }
            }
            break;
            
            default: {
            
            }
            break;
        }
    }
    
    // actions
    public void showWaitDialog() {
        // Queuing a message instead of showing the dialog directly lets worker threads call this.
        // The dialog changes only when the handler processes the message.
        handler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
    }

    public void showWaitDialogNow() {
        // Queues the same message as showWaitDialog, so it is just as deferred.
        handler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
    }
    
    public void dismissWaitDialog() {
        handler.sendEmptyMessage(MSG_DISMISS_WAIT_DIALOG);
    }

    // the names the subclasses also call these by
    public void hideWaitDialog() {
        handler.sendEmptyMessage(MSG_DISMISS_WAIT_DIALOG);
    }

    public void showLoading() {
        handler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
    }

    public void hideLoading() {
        handler.sendEmptyMessage(MSG_DISMISS_WAIT_DIALOG);
    }
}
