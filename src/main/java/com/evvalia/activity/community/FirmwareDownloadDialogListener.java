/*
 * Stops the activity's current firmware download when the dialog's cancel button is pressed, and
 * returns true for every cancel click.
 */
package com.evvalia.activity.community;

import android.view.View;

import com.evvalia.tools.tviews.ClickFilter;

class FirmwareDownloadDialogListener implements ClickFilter {

    final FirmwareDownloadClickListener clickListener;

    FirmwareDownloadDialogListener(FirmwareDownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onCancelClick(View v) {
        clickListener.activity.firmwareDownloadDialog.cancelDownload();
        return true;
    }
}
