/*
 * Keeps a tab's layout, title and button in one selected state so that all three always change
 * together.
 */
package com.evvalia.activity.app;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class TabHighlighter {
    private LinearLayout layout;
    private TextView button;
    private TextView titleView;

    /**
     * The Button is held through its TextView superclass, since setSelected is all that is called
     * on it.
     */
    public TabHighlighter(LinearLayout outerLayout, Button innerButton, TextView title) {
        this.layout = outerLayout;
        this.titleView = title;
        this.button = innerButton;
    }

    public void setSelectedState(boolean selected) {
        this.layout.setSelected(selected);
        this.titleView.setSelected(selected);
        this.button.setSelected(selected);
    }
}
