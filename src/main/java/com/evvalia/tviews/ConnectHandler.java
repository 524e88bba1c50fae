/*
 * Turns the codes 1 to 7 posted by ConnectingDialog into title changes, success delivery and a
 * once-per-second timeout tick. It runs on the looper of the thread that built the dialog and
 * writes straight into the dialog's package-private fields.
 */
package com.evvalia.tviews;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evvalia.database.DatabaseHelper;
import com.evvalia.database.Device;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class ConnectHandler extends Handler {

    final ConnectingDialog owner;

    ConnectHandler(ConnectingDialog d) {
        owner = d;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 1:
        	owner.setTitle(owner.context.getString(R.string.connecting_alert_preparing));
            break;
        case 2:
        	owner.setTitle(owner.context.getString(R.string.connecting_alert_autherror));
        	break;
        case 3:
        	Device dev = ApWifiManager.getInstance().getCurrentDevice();
        	// A rejected password is cleared and saved, so the stored device entry no longer
        	// carries it.
        	dev.password = null;
        	DatabaseHelper.getInstance().updateDevice(dev.id, dev);
        	owner.setTitle(owner.context.getString(R.string.connecting_alert_rejected));
        	owner.progressBar.setVisibility(View.INVISIBLE);
        	break;
        case 4:
        	owner.setTitle(owner.context.getString(R.string.connecting_alert_present));
        	break;
        case 5:
        	owner.dismiss();
        	//一秒内只回调一次
			long time = System.currentTimeMillis();
			// Both onConnected and onDeviceConnected post code 5, so a second success within 1000
			// ms of the last accepted one is ignored.
			if (time - owner.lastFinishTime > 1000) {
				owner.lastFinishTime = time;
				ConnectDevice active = ApWifiManager.getInstance().getActiveDevice();
				if (owner.callback != null && active != null && active.isAvailableDevice()) {
					owner.callback.onConnectSuccess();
					// Cleared after it fires, so the callback runs at most once for each
					// setCallback call.
					owner.callback = null;
				}
			}
        	break;
        case 6:
        	owner.setTitle(owner.context.getString(R.string.connecting_alert_failed));
        	owner.progressBar.setVisibility(View.INVISIBLE);
        	break;
        case 7:
        	// Example with connect's 25000 ms limit: ticks handled at about 0 s, 1 s and so on
        	// raise elapsedMillis to 1000, 2000 and so on, so the 25th tick, about 24 s after the
        	// start, reaches the limit.
        	owner.elapsedMillis += 1000;
			if (owner.elapsedMillis < owner.timeoutMillis) {
				// Removing pending ticks first keeps at most one tick queued, even if connect or
				// showConnecting queued another.
				owner.handler.removeMessages(7);
				owner.handler.sendEmptyMessageDelayed(7, 1000);
			} else {
				owner.dismiss();
				owner.handler.removeMessages(7);
				Logger.showSingleToast(owner.context, owner.context.getString(R.string.device_connect_timeout));
			}
        	break;
        }
    }
}
