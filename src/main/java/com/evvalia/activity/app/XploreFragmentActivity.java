/*
 * Base fragment activity that registers each instance with AppManager when it is created and
 * removes it when it is destroyed.
 */
package com.evvalia.activity.app;

import android.os.Bundle;

import com.evvalia.tools.AppManager;
import com.evvalia.tools.activitytools.TNormalFragmentActivity;

public abstract class XploreFragmentActivity extends TNormalFragmentActivity {

    /* methods */
    // life circle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
    }
    
    @Override
    protected void onDestroy() {
        // The instance is unregistered before super.onDestroy runs.
        AppManager.removeActivity(this);
        super.onDestroy();
    }
}
