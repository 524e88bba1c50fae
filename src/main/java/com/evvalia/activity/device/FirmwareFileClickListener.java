/*
 * Item click handler for the firmware file picker. The tapped adapter row is taken as a File and
 * returned to the caller as a file URI with result -1 (Activity.RESULT_OK); the picker activity
 * then finishes.
 */
package com.evvalia.activity.device;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FirmwareFileClickListener implements AdapterView.OnItemClickListener {
    final DeviceSelectFirmwareFileActivity activity;

    FirmwareFileClickListener(DeviceSelectFirmwareFileActivity deviceSelectFirmwareFileActivity) {
        this.activity = deviceSelectFirmwareFileActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The cast assumes that every fileAdapter item is a File.
        File file = (File) this.activity.fileAdapter.getItem(i);
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(file));
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
