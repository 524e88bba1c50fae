/*
 * Click handler whose only effect is calling sendEmail on the about screen activity.
 */
package com.evvalia.activity.app;

import android.view.View;

class XploreAboutUsPrivacyClickListener implements View.OnClickListener {
    final XploreAboutUsActivity activity;

    XploreAboutUsPrivacyClickListener(XploreAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.sendEmail();
    }
}
