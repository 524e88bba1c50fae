package com.evvalia.activity.app;

import android.view.View;

class HomePageRefreshClickListener implements View.OnClickListener {
    final HomePageAcitvity this$0;

    HomePageRefreshClickListener(HomePageAcitvity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.this$0.downloadApk(this.this$0.apkName, this.this$0.apkPath);
    }
}
