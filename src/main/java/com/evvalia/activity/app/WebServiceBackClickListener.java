package com.evvalia.activity.app;

import android.view.View;

class WebServiceBackClickListener implements View.OnClickListener {
    final WebServiceActivity this$0;

    WebServiceBackClickListener(WebServiceActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.this$0.onBackPressed();
    }
}
