/*
 * Saves the player decode mode switch to preferences under player_decode_mode on every change, as
 * the integer 1 when checked and 0 when unchecked.
 */
package com.evvalia.activity.community;

import android.widget.CompoundButton;

import com.evvalia.manager.preferences.PreferenceStoreHolder;

class DecodeModeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CommunityUserSettingActivity activity;

    DecodeModeCheckListener(CommunityUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        PreferenceStoreHolder.getInstance(activity).putInt("player_decode_mode",
                isChecked ? 1 : 0);
    }
}
