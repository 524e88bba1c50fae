/*
 * Background thread that copies a local firmware file to the device as XPFirmware.bin in its /SD
 * folder, through an output stream opened by CarDeviceManager. Progress reaches the activity only
 * through its handler: message 3 at the start, 16 or 17 after the copy, and 4 once the transfer
 * has been stopped. The activity can therefore show and hide its waiting state in that order.
 */
package com.evvalia.activity.device;

import com.evvalia.manager.cardevice.CarDeviceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class FirmwareUploadThread extends Thread {
    final DeviceSettingActivity activity;
    final String filePath;

    FirmwareUploadThread(DeviceSettingActivity deviceSettingActivity, String str) {
        this.activity = deviceSettingActivity;
        this.filePath = str;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        boolean copied = false;
        // Sent before any I/O, so the activity hears of the start even if opening the stream
        // fails.
        this.activity.handler.sendEmptyMessage(3);
        File file = new File(this.filePath);
        try {
            outputStream = CarDeviceManager.getInstance().openOutputStream("/SD", "XPFirmware.bin");
            fileInputStream = new FileInputStream(file);
            // Example: a 20000-byte file is written as 8192, 8192 and 3616 bytes, and then read
            // returns -1.
            byte[] bArr = new byte[8192];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                outputStream.write(bArr, 0, read);
            }
            // Reached only after every chunk has been written; any exception, including a missing
            // local file, leaves it false.
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // closeOutputStream runs even after a failed copy; an IOException from it is swallowed.
                CarDeviceManager.getInstance().closeOutputStream(outputStream);
            } catch (IOException e2) {
                // ignored
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // Message 16 follows a finished copy, 17 a failed one.
            this.activity.handler.sendEmptyMessage(copied ? 16 : 17);
        }
        // The FTP transfer is stopped after the upload, and message 4 follows it.
        if (CarDeviceManager.getInstance() != null) {
            CarDeviceManager.getInstance().stopTransfer();
        }
        this.activity.handler.sendEmptyMessage(4);
    }
}
