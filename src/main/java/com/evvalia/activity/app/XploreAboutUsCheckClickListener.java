/*
 * Click handler whose only effect is asking the about screen activity to call its hotline.
 */
package com.evvalia.activity.app;

import android.view.View;

class XploreAboutUsCheckClickListener implements View.OnClickListener {
    final XploreAboutUsActivity activity;

    XploreAboutUsCheckClickListener(XploreAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.callHotline();
    }
}
