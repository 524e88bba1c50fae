/*
 * Runs on the looper it is given, the main looper in APWifiManagerImpl. Codes 1 and 2 from the
 * receiver become a refresh or a clear of the manager's shared connection record; other codes are
 * ignored.
 */
package com.evvalia.manager.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ManagerHandler extends Handler {
    final APWifiManagerImpl manager;

    ManagerHandler(APWifiManagerImpl manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // MSG_CONNECTED
                manager.updateConnectionInfo();
                break;
            case 2: // MSG_DISCONNECTED
                manager.clearConnectionInfo();
                break;
        }
    }
}
