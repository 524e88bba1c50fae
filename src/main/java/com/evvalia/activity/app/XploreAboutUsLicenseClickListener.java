/*
 * Click handler whose only effect is calling openWebsite on the about screen activity.
 */
package com.evvalia.activity.app;

import android.view.View;

class XploreAboutUsLicenseClickListener implements View.OnClickListener {
    final XploreAboutUsActivity activity;

    XploreAboutUsLicenseClickListener(XploreAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.openWebsite();
    }
}
