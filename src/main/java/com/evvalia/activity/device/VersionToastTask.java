/*
 * Runnable posted to the handler that shows a single toast with the sp_upload_device_version_low
 * text, using the activity of the FirmwareVersionThread that created it.
 */
package com.evvalia.activity.device;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class VersionToastTask implements Runnable {
    final FirmwareVersionThread thread;

    VersionToastTask(FirmwareVersionThread firmwareVersionThread) {
        this.thread = firmwareVersionThread;
    }

    @Override
    public void run() {
        Logger.showSingleToast(this.thread.activity, this.thread.activity.getString(R.string.sp_upload_device_version_low));
    }
}
