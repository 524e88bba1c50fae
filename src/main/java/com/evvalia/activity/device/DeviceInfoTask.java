/*
 * Runnable that asks CarDeviceManager to reboot the car device, handing it a new CommandResult;
 * SettingClickListener creates it with itself as owner.
 */
package com.evvalia.activity.device;

import com.evvalia.manager.cardevice.CarDeviceManager;
import com.cyvetec.sdk.CommandResult;

class DeviceInfoTask implements Runnable {
    final SettingClickListener owner;

    DeviceInfoTask(SettingClickListener settingClickListener) {
        this.owner = settingClickListener;
    }

    @Override
    public void run() {
        CommandResult commandResult = new CommandResult();
        CarDeviceManager.getInstance().reboot(commandResult);
    }
}
