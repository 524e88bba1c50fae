/*
 * Shared base for community screens, holding the comment paging offset mCurrentPosition.
 */
package com.evvalia.newui.activity;

import com.evvalia.tools.activitytools.WaitActivity;

public abstract class CommunityActivity extends WaitActivity {
	protected int mCurrentPosition = 0;
}
