/*
 * Closes the host activity when a connect attempt reports success, but only while the fragment is
 * still added and ApWifiManager has an active device that reports itself available; any other
 * success call does nothing.
 */
package com.evvalia.fragments;

import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tviews.ConnectCallback;

class APWifiFinishListener implements ConnectCallback {

    final APWifiManagerFragment fragment;

    APWifiFinishListener(APWifiManagerFragment f) {
        fragment = f;
    }

    @Override
    public void onConnectSuccess() {
        if (fragment.isAdded() && ApWifiManager.getInstance() != null) {
            ConnectDevice device = ApWifiManager.getInstance().getActiveDevice();
            if (device != null && device.isAvailableDevice()) {
                fragment.getActivity().finish();
            }
        }
    }
}
