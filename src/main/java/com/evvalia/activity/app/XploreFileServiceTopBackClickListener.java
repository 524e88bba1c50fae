package com.evvalia.activity.app;

import android.view.View;

class XploreFileServiceTopBackClickListener implements View.OnClickListener {
    final XploreFileSeviceActivity this$0;

    XploreFileServiceTopBackClickListener(XploreFileSeviceActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.this$0.onBackPressed();
    }
}
