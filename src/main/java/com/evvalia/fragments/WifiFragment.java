/*
 * Base fragment that checks the device wifi link whenever it becomes visible. If ApWifiManager is
 * enabled but has no connected device, or has one that fails isAvaiableWifi, it drops the current
 * device and shows wifiDialog. When the dialog finishes, onFinished calls onWifiReady, a hook for
 * subclasses. Both checks return -1 when the dialog was shown and 0 otherwise, including before
 * initViews has created the dialog.
 */
package com.evvalia.fragments;

import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.fragment.WaitFragment;
import com.evvalia.tviews.FinishListener;
import com.evvalia.tviews.WaitingDialog;

public class WifiFragment extends WaitFragment implements FinishListener {

    protected WaitingDialog wifiDialog = null;

    /**
     * Unlike checkWifiConnection, this sets the caller's listener only when the dialog is shown.
     * That listener stays on the dialog afterward until checkWifiConnection resets it to this.
     */
    protected int ensureWifiConnected(FinishListener listener) {
        int result = 0;
        if(wifiDialog != null) {
            ConnectDevice device = ApWifiManager.getInstance().getConnectedDevice();
            if (ApWifiManager.getInstance().isEnabled() &&
                    (device == null || !device.isAvaiableWifi())) {
                ApWifiManager.getInstance().disconnectCurrentDevice();
                wifiDialog.setFinishListener(listener);
                wifiDialog.show();
                result = -1;
            }
        }
        return result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        wifiDialog = new WaitingDialog(getActivity());
        wifiDialog.setFinishListener(this);
    }

    @Override
    public void onFinished() {
        onWifiReady();
    }

    protected void onWifiReady() {

    }

    protected int checkWifiConnection() {
        int result = 0;
        if(wifiDialog != null) {
            wifiDialog.setFinishListener(this);
            if (ApWifiManager.getInstance().isEnabled()) {
                ConnectDevice device = ApWifiManager.getInstance().getConnectedDevice();
                if (device == null || !device.isAvaiableWifi()) {
                    ApWifiManager.getInstance().disconnectCurrentDevice();
                    wifiDialog.show();
                    result = -1;
                }
            }
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isAdded() && isVisible() && getUserVisibleHint()) {
            checkWifiConnection();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
        }
    }

    /**
     * Pager visibility changes rerun onResume or onPause, so paging in checks the link and paging
     * out dismisses the dialog.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }
}
