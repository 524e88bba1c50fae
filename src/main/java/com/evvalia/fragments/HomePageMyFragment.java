package com.evvalia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.activity.community.CommunityUserSearchActivity;
import com.evvalia.activity.community.CommunityUserSettingActivity;
import com.evvalia.net.ShareManager;
import com.evvalia.xiangpai.R;

/**
 * The "my" page. It hosts the logged-in user fragment inside user_container.
 */
public class HomePageMyFragment extends CommunityFragment {

    private CommunityLoginUserFragment loginUserFragment = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view skips initViews, but the child manager is new each time this page is added
        // again, so the user fragment is put back into user_container.
        boolean kept = rootView != null;
        View layout = inflateView(inflater, container, savedInstanceState, R.layout.fragment_community_my);
        if (kept && loginUserFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.user_container, loginUserFragment).commit();
        }
        return layout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button_user_search: {
                openUserSearch();
                break;
            }
            case R.id.button_settings: {
                openUserSettings();
                break;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        findButton(R.id.button_user_search);
        findButton(R.id.button_settings);

        // Uses this fragment's child manager, so the child is attached at page level. The
        // instance is reused across repeated initViews calls.
        FragmentManager fm = getChildFragmentManager();
        if(loginUserFragment == null) {
            loginUserFragment = new CommunityLoginUserFragment();
        }
        fm.beginTransaction().replace(R.id.user_container, loginUserFragment).commit();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    private void openUserSearch() {
        openActivity(CommunityUserSearchActivity.class);
    }

    private void openUserSettings() {
        openActivity(CommunityUserSettingActivity.class);
    }

    @Override
    protected void onWifiReady() {
        super.onWifiReady();
        // On every data refresh on this page, sync in ShareManager is turned on.
        ShareManager.setSyncEnabled(true);
    }
}
