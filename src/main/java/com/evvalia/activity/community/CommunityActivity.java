package com.evvalia.activity.community;

import com.evvalia.activity.app.XploreWaitActivity;

/**
 * Base for community screens; state starts at 0.
 */
public abstract class CommunityActivity extends XploreWaitActivity {

    public int state = 0;
}
