/*
 * Copies a tapped stored subtitle pair into the activity's two subtitle fields and their edit
 * boxes. The keyboard of both boxes is hidden first.
 */
package com.evvalia.activity.app;

import android.view.View;
import android.widget.AdapterView;

import com.sydatro.api.SubTitle;

class SubTitleItemClickListener implements AdapterView.OnItemClickListener {
    
    final PhotoFilterChooseSubTitleActivity activity;
    
    SubTitleItemClickListener(PhotoFilterChooseSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.hideKeyboard(activity.firstSubtitleEdit);
        activity.hideKeyboard(activity.secondSubtitleEdit);
        SubTitle stored = (SubTitle) activity.subtitleAdapter.getItem(position);
        // A null item leaves the current text untouched. Each string is stored in its field before
        // its box is set, so field and box match.
        if (stored != null) {
            activity.firstSubtitle = stored.firstString;
            activity.firstSubtitleEdit.setText(activity.firstSubtitle);
            activity.secondSubtitle = stored.secondString;
            activity.secondSubtitleEdit.setText(activity.secondSubtitle);
        }
    }

}
