/*
 * Reloads the device file list matching the activity's videoType and rebuilds the adapter only
 * when the file count differs from the count shown. A null list or an equal count just posts
 * messages 2 and 5.
 */
package com.evvalia.activity.device;

import com.cyvetec.sdk.CbbFile;
import com.evvalia.adapter.file.model.SelectableFileItem;
import com.evvalia.manager.cardevice.CarDeviceManager;

import java.util.List;

class LoadVideoListRunnable implements Runnable {
    LoadVideoListRunnable(DeviceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(CarDeviceManager.getInstance()==null) {
            activity.handler.sendEmptyMessage(2);
            return;
        }
        List<CbbFile> list = null;
        // A videoType outside 0 to 2 leaves list null, which takes the unchanged branch.
        if(activity.videoType==0) {
            list = CarDeviceManager.getInstance().getNormalFiles();
        } else if(activity.videoType==1) {
            list = CarDeviceManager.getInstance().getEventFiles();
        } else if(activity.videoType==2) {
            list = CarDeviceManager.getInstance().getManualFiles();
        }
        // Only the sizes are compared, so a list with the same count but different files, e.g. one
        // removed and one added, is not redrawn.
        if(list==null || list.size()==activity.videoAdapter.getCount()) { //No list or same size as shown
            activity.handler.sendEmptyMessage(2);
            activity.handler.sendEmptyMessage(5);
        } else { //Size changed, rebuild the list
            activity.handler.sendEmptyMessage(6);
            // The adapter is changed through the handler, between handler messages 6 and 3.
            final List<CbbFile> newList = list;
            // Posting keeps clearItems and addItem on the handler's thread rather than on this
            // worker.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.videoAdapter.clearItems();
                    for(CbbFile cbbFile : newList) {
                        // Each new row starts unselected and is paired with whatever findVideoFor
                        // returns for that file.
                        activity.videoAdapter.addItem(new SelectableFileItem(cbbFile, false, activity.findVideoFor(cbbFile)));
                    }
                }
            });
            activity.handler.sendEmptyMessage(3);
        }
    }

    private final DeviceVideoActivity activity;
}
