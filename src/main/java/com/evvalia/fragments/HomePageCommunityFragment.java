/*
 * Community home page with three tabs, hot, channel and attention, each backed by a child fragment
 * that is created on first use and kept for reuse. A tab click swaps that child into content_area
 * through the child fragment manager, records it in currentFragment and moves the selected state
 * among the three tab texts. The plus and search buttons open the publish and search activities.
 * initViews must run before any tab switch, because the switch methods use the tab text views it
 * finds.
 */
package com.evvalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalia.activity.community.CommunityBlogPublishActivity;
import com.evvalia.activity.community.CommunityBlogSearchActivity;
import com.evvalia.tools.fragment.TNormalFragment;
import com.evvalia.xiangpai.R;

public class HomePageCommunityFragment extends TNormalFragment {

    /**
     * The child last put in content_area. It is set by the first showHotTab in initViews and
     * compared by identity to skip re-showing the same tab.
     */
    private CommunityFragment currentFragment = null;
    private CommunityHotFragment hotFragment = null;
    private CommunityChannelFragment channelFragment = null;
    private CommunityAttentionFragment attentionFragment = null;

    private TextView hotTab = null;
    private TextView channelTab = null;
    private TextView attentionTab = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view skips initViews, but the child manager is new each time this page is added
        // again, so the shown tab's fragment is put back into content_area.
        boolean kept = rootView != null;
        View layout = inflateView(inflater, container, savedInstanceState, R.layout.fragment_community);
        if (kept && currentFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.content_area, currentFragment).commit();
        }
        return layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findButton(R.id.button_plus);
        findButton(R.id.button_search);

        hotTab = findClickableTextView(R.id.tab_hot);
        hotTab.setSelected(true);
        channelTab = findClickableTextView(R.id.tab_channel);
        channelTab.setSelected(false);
        attentionTab = findClickableTextView(R.id.tab_attention);
        attentionTab.setSelected(false);

        // currentFragment is still null on the first run, so showHotTab goes past its early return
        // and creates and commits the hot fragment.
        showHotTab();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the shown child only while this page is visible.
        if(currentFragment != null && isVisible()) {
            currentFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tab_hot: {
                showHotTab();
                break;
            }

            case R.id.tab_channel: {
                showChannelTab();
                break;
            }

            case R.id.tab_attention: {
                showAttentionTab();
                break;
            }

            case R.id.button_plus: {
                openPublish();
                break;
            }

            case R.id.button_search: {
                openSearch();
                break;
            }
        }
    }

    private void showHotTab() {
        // A tap on the tab already shown returns before any view or transaction change.
        if(currentFragment != null && currentFragment == hotFragment) {
            return;
        }
        hotTab.setSelected(true);
        channelTab.setSelected(false);
        attentionTab.setSelected(false);
        // Created once; later visits reuse the same instance and whatever state it kept.
        if(hotFragment == null) {
            hotFragment = new CommunityHotFragment();
        }
        currentFragment = hotFragment;
        // This uses getChildFragmentManager, so content_area is resolved inside this page's own
        // view.
        getChildFragmentManager().beginTransaction().replace(R.id.content_area, currentFragment).commit();
    }

    /**
     * Same steps as showHotTab, for the channel child.
     */
    private void showChannelTab() {
        if(currentFragment != null && currentFragment == channelFragment) {
            return;
        }
        hotTab.setSelected(false);
        channelTab.setSelected(true);
        attentionTab.setSelected(false);
        if(channelFragment == null) {
            channelFragment = new CommunityChannelFragment();
        }
        currentFragment = channelFragment;
        // commit schedules the swap, so the new child is not yet in place when this method
        // returns.
        getChildFragmentManager().beginTransaction().replace(R.id.content_area, currentFragment).commit();
    }

    /**
     * Same steps as showHotTab, for the attention child.
     */
    private void showAttentionTab() {
        if(currentFragment != null && currentFragment == attentionFragment) {
            return;
        }
        hotTab.setSelected(false);
        channelTab.setSelected(false);
        attentionTab.setSelected(true);
        if(attentionFragment == null) {
            attentionFragment = new CommunityAttentionFragment();
        }
        currentFragment = attentionFragment;
        getChildFragmentManager().beginTransaction().replace(R.id.content_area, currentFragment).commit();
    }

    private void openPublish() {
        openActivity(CommunityBlogPublishActivity.class);
    }

    private void openSearch() {
        openActivity(CommunityBlogSearchActivity.class);
    }

}
