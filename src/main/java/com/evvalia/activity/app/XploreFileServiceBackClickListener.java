package com.evvalia.activity.app;

import android.view.View;

class XploreFileServiceBackClickListener implements View.OnClickListener {
    final XploreFileSeviceActivity this$0;

    XploreFileServiceBackClickListener(XploreFileSeviceActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.this$0.onBackPressed();
    }
}
