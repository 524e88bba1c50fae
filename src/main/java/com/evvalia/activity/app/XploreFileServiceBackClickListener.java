/*
 * Click handler that passes a tap on this back control to the file service activity's
 * onBackPressed, matching the system back action.
 */
package com.evvalia.activity.app;

import android.view.View;

class XploreFileServiceBackClickListener implements View.OnClickListener {
    final XploreFileSeviceActivity activity;

    XploreFileServiceBackClickListener(XploreFileSeviceActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
