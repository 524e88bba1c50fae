package com.evvalia.adapter.app.loader;

import android.os.Message;

/**
 * Drains the secondary queue and exits as soon as it is empty, with no polling.
 */
class SecondaryQueueThread extends Thread {
    final QueuedWorker owner;
    
    SecondaryQueueThread(QueuedWorker owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        Object node = null;
        
        while (!owner.secondaryThread.isInterrupted() 
                && owner.secondaryQueue.size() != 0) {
            
            try {
                node = owner.secondaryQueue.remove(0);
            } catch(Exception e) {
                e.printStackTrace();
                node = null;
            }
            
            // A null entry stops draining.
            if(node == null) {
                break;
            }
            
            Object result = owner.processSecondary(node);
            // Null results are dropped; no failure message is sent for this queue.
            if(result != null) {
                Message msg = Message.obtain(owner.handler, QueuedWorker.MSG_RESULT_SECONDARY, result);
                msg.sendToTarget();
            }
            
        }

        // Gives up its place under the owner's lock, so a node that came in after the last check
        // either starts a new thread in enqueueSecondary or is started here.
        synchronized (owner) {
            if (owner.secondaryThread == this) {
                owner.secondaryThread = null;
                if (!isInterrupted() && owner.secondaryQueue.size() != 0) {
                    owner.startSecondary();
                }
            }
        }
    }
}
