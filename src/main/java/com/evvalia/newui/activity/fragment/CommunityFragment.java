/*
 * Base for community pages, holding the channel index that subclasses pass when loading topics.
 */
package com.evvalia.newui.activity.fragment;

public class CommunityFragment extends WifiFragment {
    
    protected int mCurrentPosition = 0;
}
