/*
 * On a click, passes the view to the panel's optional clickListener, then dismisses the panel
 * whether or not a listener was set.
 */
package com.evvalia.tools.tviews;

import android.view.View;

class InfoPanelClickListener implements View.OnClickListener {
    final InfoPanelDialog panel;

    InfoPanelClickListener(InfoPanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (null != panel.clickListener) {
            panel.clickListener.onClick(v);
        }
        panel.dismiss();
    }
}
