/*
 * Back button handler that calls onBackPressed on the activity, so a click acts like the system
 * back action.
 */
package com.evvalia.activity.app;

import android.view.View;

class WebServiceBackClickListener implements View.OnClickListener {
    final WebServiceActivity activity;

    WebServiceBackClickListener(WebServiceActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
