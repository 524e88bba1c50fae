/*
 * Community home screen with publish and search buttons and three tabs that swap a child
 * CommunityFragment into R.id.fragment_layout. Each tab fragment is created on first use and then
 * kept, so switching back reuses the same instance. mCurrentFragment tracks which one is shown,
 * and setupViews opens the hot tab first.
 */
package com.evvalia.newui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalia.newui.activity.PublishActivity;
import com.evvalia.newui.activity.SearchBlogActivity;
import com.evvalia.tools.fragment.TNormalFragment;
import com.evvalia.xiangpai.R;

public class HomePageCommunityFragment extends TNormalFragment {
	private CommunityFragment mCurrentFragment = null;
	
	private CommunityHotFragment mHotFragment = null;
	private CommunityChannelFragment mChannelFragment = null;
	private CommunityAttentionFragment mAttentionFragment = null;
	
	private TextView mHotTextView = null;
	private TextView mChannelTextView = null;
	private TextView mAttentionTextView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_community);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Forwards resume to the shown tab by calling its onResume directly.
		if ( mCurrentFragment != null ) {
			mCurrentFragment.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		findButtonAndSetListenerThis(R.id.fragment_community_publish_button);
		findButtonAndSetListenerThis(R.id.fragment_community_search_button);
		
		mHotTextView = findTextViewAndSettingListenerThis(R.id.fragment_community_hot_textview);
		mHotTextView.setSelected(true);
		mChannelTextView = findTextViewAndSettingListenerThis(R.id.fragment_community_channel_textview);
		mChannelTextView.setSelected(false);
		mAttentionTextView = findTextViewAndSettingListenerThis(R.id.fragment_community_attention_textview);
		mAttentionTextView.setSelected(false);
		// mCurrentFragment is still null here, so this call always places the hot fragment.
		onClickHotTextView();
	}

	@Override
	protected void setListeners() {
		
	}
	
	private void onClickHotTextView() {
		// Tapping the tab already shown does nothing; otherwise update the highlight, create the
		// fragment if needed and replace the container's content.
		if ( mCurrentFragment == null || (mCurrentFragment != mHotFragment)) {
			mHotTextView.setSelected(true);
			mChannelTextView.setSelected(false);
			mAttentionTextView.setSelected(false);
			if ( mHotFragment == null ) mHotFragment = new CommunityHotFragment();
			mCurrentFragment = mHotFragment;
			getFragmentManager().beginTransaction().replace(R.id.fragment_layout, mCurrentFragment).commit();
		}
	}
	
	private void onClickClassifyTextView() {
		// Same pattern as the hot tab, for the channel fragment.
		if ( mCurrentFragment == null || (mCurrentFragment != mChannelFragment)) {
			mHotTextView.setSelected(false);
			mChannelTextView.setSelected(true);
			mAttentionTextView.setSelected(false);
			if ( mChannelFragment == null ) mChannelFragment = new CommunityChannelFragment();
			mCurrentFragment = mChannelFragment;
			getFragmentManager().beginTransaction().replace(R.id.fragment_layout, mCurrentFragment).commit();
		}
	}
	
	private void onClickAttentionTextView() {
		// Same pattern again, for the attention fragment.
		if ( mCurrentFragment == null || (mCurrentFragment != mAttentionFragment)) {
			mHotTextView.setSelected(false);
			mChannelTextView.setSelected(false);
			mAttentionTextView.setSelected(true);
			if ( mAttentionFragment == null ) mAttentionFragment = new CommunityAttentionFragment();
			mCurrentFragment = mAttentionFragment;
			getFragmentManager().beginTransaction().replace(R.id.fragment_layout, mCurrentFragment).commit();
		}
	}
	
	private void onClickPublishButton() {
		gotoActivity(PublishActivity.class);
	}
	
	private void onClickSearchButton() {
		gotoActivity(SearchBlogActivity.class);
	}
	
	/**
	 * Routes clicks from the buttons and tab texts registered in setupViews.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_community_search_button:
			onClickSearchButton();
			break;
		case R.id.fragment_community_publish_button: {
			onClickPublishButton();
			break;
		}
		case R.id.fragment_community_hot_textview:{
			onClickHotTextView();
			break;
		}
		case R.id.fragment_community_channel_textview: {
			onClickClassifyTextView();
			break;
		}
		case R.id.fragment_community_attention_textview: {
			onClickAttentionTextView();
			break;
		}
		default:
			break;
		}
	}

}
