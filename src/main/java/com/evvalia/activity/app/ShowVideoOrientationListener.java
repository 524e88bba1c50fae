/*
 * Watches device orientation and asks the activity handler to switch between portrait and
 * landscape playback. Message 32 is sent only when the wanted mode differs from the current one,
 * and nothing is sent while preparing.
 */
package com.evvalia.activity.app;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;

import com.evvalia.tools.util.Logger;

class ShowVideoOrientationListener extends OrientationEventListener {
    
    final ShowNetworkVideoActivity activity;
    
    ShowVideoOrientationListener(ShowNetworkVideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    // 对方向改变的回调
    @Override
    public void onOrientationChanged(int orientation) {
        if (activity.preparing) {
            return;
        }
        Logger.logDebug("local play video", "onOrientationChanged, orientation = " + orientation);
        // 判断方向变化，是转为横屏播放还是竖屏播放
        if ((orientation >= 0 && orientation <= 30) || (orientation >= 330)) {
            if (!activity.portrait) {
                // arg1 1 asks for portrait. Readings within 30 degrees of upright, such as 15 or
                // 340, lead here.
                Message.obtain(activity.handler, 32, 1, 0).sendToTarget();
            }
        } else if (((orientation >= 60) && (orientation <= 120)) ||
                   ((orientation >= 240) && (orientation <= 300))) {
            if (activity.portrait) {
                // arg1 0 asks for landscape, from readings within 30 degrees of 90 or 270.
                // Readings in the gaps, such as 45 or 200, match neither range and send nothing,
                // so the current mode holds.
                Message.obtain(activity.handler, 32, 0, 0).sendToTarget();
            }
        }
    }

}
