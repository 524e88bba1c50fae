/*
 * Click handler whose only effect is calling downloadFile on the about screen activity.
 */
package com.evvalia.activity.app;

import android.view.View;

class XploreAboutUsIntroClickListener implements View.OnClickListener {
    final XploreAboutUsActivity activity;

    XploreAboutUsIntroClickListener(XploreAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.downloadFile();
    }
}
