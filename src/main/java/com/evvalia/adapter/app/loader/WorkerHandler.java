/*
 * Handler that turns worker-thread messages into calls on its owner, on the thread whose Looper
 * the handler is bound to. Result messages go to onResult with their code; failure messages go to
 * onFailed. Any other message code is ignored.
 */
package com.evvalia.adapter.app.loader;

import android.os.Handler;
import android.os.Message;

class WorkerHandler extends Handler{
    final QueuedWorker owner;
    
    WorkerHandler(QueuedWorker owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case QueuedWorker.MSG_RESULT_PRIMARY: {
                owner.onResult(QueuedWorker.MSG_RESULT_PRIMARY, msg.obj);
            }
                break;

            case QueuedWorker.MSG_RESULT_SECONDARY: {
               owner.onResult(QueuedWorker.MSG_RESULT_SECONDARY, msg.obj);
            }
                break;

            case QueuedWorker.MSG_ITEM_FAILED: {
               owner.onFailed(msg.obj);
            }
                break;
        }

    }
}
