/*
 * Lists Wi-Fi devices found by a scan, merged with devices saved in the database, and lets the
 * user rescan or go back. Each resume and each press of the research button runs an ApWifiScanTask
 * under a transparent wait dialog. dispatchMessage routes a MSG_DEVICE_LIST message whose obj
 * holds a device list to updateDeviceList, which rebuilds the adapter contents. Item clicks, long
 * clicks, deletions, password entry and connection callbacks go to separate listener objects that
 * each receive this fragment.
 */
package com.evvalia.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvalia.adapter.app.WifiDeviceAdapter;
import com.evvalia.database.DatabaseHelper;
import com.evvalia.database.Device;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.fragment.TNormalFragment;
import com.evvalia.tools.tviews.InfoPanelDialog;
import com.evvalia.tools.tviews.InputDialog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.Logger;
import com.evvalia.tviews.ConnectingDialog;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class APWifiManagerFragment extends TNormalFragment{
    /**
     * The message's obj must hold a List of Device for updateDeviceList.
     */
    private static final int MSG_DEVICE_LIST = 1;
    private ListView deviceList = null;
    WifiDeviceAdapter deviceAdapter = null;
    /**
     * This is the password input dialog; ApWifiPasswordSaveListener handles its OK button.
     */
    InputDialog waitDialog = null;
    InfoPanelDialog messageDialog = null;
    Device selectedDevice = null;
    private TransparentWaitDialog scanner = null;
    ConnectingDialog popupMenu = null;
    NormalDialog progressDialog = null;


    private void connectToDevice(Device device) {
        // Saves and selects the device only if connecting to it could be started; otherwise a
        // toast is shown.
        if (ApWifiManager.getInstance().connectDevice(device)) {
            DatabaseHelper.getInstance().addDevice(device);
            ApWifiManager.getInstance().setCurrentDevice(device);
        } else {
            Logger.showSingleToast(getActivity(), getString(R.string.ap_wifi_login_shebei_no_exists));
        }
    }

    /**
     * A null result leaves the shown list unchanged. Otherwise the shown list is the scan result
     * plus every saved type-1 device not found in it, sorted, with the active device's MAC marked.
     */
    private void updateDeviceList(List result) {
        if (result == null) {
            return;
        }

        List<Device> savedDevices = (List<Device>)DatabaseHelper.getInstance().queryDevicesByType(1);
        List<Device> showDevices = new ArrayList<Device>();
        // addAll copies references, so the password and id written onto scanned devices below also
        // appear in showDevices.
        showDevices.addAll(result);

        // Example: a scan of A and B with saved B and C shows A, B carrying its saved password and
        // id, and C with sig -1, then sorted.
        Iterator iterator = savedDevices.iterator();
        while (iterator.hasNext()) {
            Device savedDevice = (Device)iterator.next();
            boolean found = false;

            Iterator resultIterator = result.iterator();
            while (resultIterator.hasNext()) {
                Device tempDevice = (Device)resultIterator.next();
                // On a match the scan entry takes the saved password and id and the saved record
                // takes the current SSID. break stops at the first match.
                if (Device.isSameDevice(savedDevice, tempDevice)) {
                    tempDevice.password = savedDevice.password;
                    tempDevice.id = savedDevice.id;
                    savedDevice.ssid = tempDevice.ssid;
                    found = true;
                    break;
                }
            }

            // saved devices missing from the scan are still listed, without signal
            if (!found) {
                savedDevice.sig = -1;
                showDevices.add(savedDevice);
            }
        }

        // Collections.sort uses Device's natural ordering.
        Collections.sort(showDevices);
        deviceAdapter.setItems(showDevices);

        // A device is marked as connected only when the active device exists and reports itself
        // available. Otherwise the mark is cleared with null.
        ConnectDevice activeDevice = ApWifiManager.getInstance().getActiveDevice();
        if (activeDevice != null && activeDevice.isAvailableDevice()) {
            deviceAdapter.setConnectedMac(activeDevice.deviceMac);
        } else {
            deviceAdapter.setConnectedMac((String)null);
        }

        deviceAdapter.refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Needs scanner, which initViews creates; calling this before initViews would find it null.
     */
    final void startScan() {
        scanner.runWithDialog(new ApWifiScanTask(this));
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch(msg.what){
            case MSG_DEVICE_LIST:
                updateDeviceList((List)msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        deviceList = (ListView)rootView.findViewById(R.id.device_list);
        deviceAdapter = new WifiDeviceAdapter(getActivity(), deviceList);
        deviceList.setAdapter(deviceAdapter);
        waitDialog = new InputDialog(getActivity(), getString(R.string.ap_wifi_input_password));

        popupMenu = new ConnectingDialog(getActivity());
        popupMenu.setCallback(new APWifiFinishListener(this));
        //transparent Wait Dialog
        scanner = new TransparentWaitDialog(getActivity());
    }

    @Override
    protected void initListeners() {
        // onClick handles these same two ids: back finishes the activity and research starts a new
        // scan.
        findButton(R.id.back);
        findButton(R.id.btn_research);
        deviceList.setOnItemClickListener(new ApWifiItemClickListener(this));
        deviceList.setOnItemLongClickListener(new ApWifiItemLongClickListener(this));
        deviceAdapter.setListener(new ApWifiDeleteListener(this));
        waitDialog.setOkListener(new ApWifiPasswordSaveListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(inflater, container, savedInstanceState, R.layout.ap_wifi_manager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.btn_research:
                startScan();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a fresh scan, so coming back to the screen refreshes the list.
        startScan();
    }
}
