package com.evvalia.activity.app;

import android.view.View;

class XploreAboutUsPrivacyClickListener implements View.OnClickListener {
    final XploreAboutUsActivity this$0;

    XploreAboutUsPrivacyClickListener(XploreAboutUsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.this$0.sendEmail();
    }
}
