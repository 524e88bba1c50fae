/*
 * Hosts APWifiManagerFragment in the activity_wifimanager fragment container and shows it as soon
 * as the activity is created.
 */
package com.evvalia.newui.activity;

import android.os.Bundle;
import android.view.View;

import com.evvalia.newui.activity.fragment.APWifiManagerFragment;
import com.evvalia.tools.activitytools.TNormalFragmentActivity;
import com.evvalia.xiangpai.R;

public class WifiManagerActivity extends TNormalFragmentActivity {

    private APWifiManagerFragment mApFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifimanager);
        
        setupViews();
        setListeners();
        
        swicthAp();
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void setListeners() {
    }

    /**
     * Creates the fragment only once per activity instance, so repeated calls put the same
     * fragment object back into the container rather than a new one.
     */
    private void swicthAp() {
        if (mApFragment == null) {
            mApFragment = new APWifiManagerFragment();
        }
        replaceFragment(R.id.activity_wifimanager_fragment_layout, mApFragment, null);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
