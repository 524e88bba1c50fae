/*
 * A second back control on the file service activity; like the other handler, it only calls
 * onBackPressed.
 */
package com.evvalia.activity.app;

import android.view.View;

class XploreFileServiceTopBackClickListener implements View.OnClickListener {
    final XploreFileSeviceActivity activity;

    XploreFileServiceTopBackClickListener(XploreFileSeviceActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
