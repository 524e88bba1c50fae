/*
 * Tapping a hot-list row opens the post detail screen with that row's blog in the intent under
 * "blog".
 */
package com.evvalia.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.activity.community.CommunityBlogDetailActivity;
import com.evvalia.adapter.model.BlogModel;

class CommunityHotItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	
	final CommunityHotFragment fragment;

	CommunityHotItemClickListener(CommunityHotFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		// The list position goes straight to the adapter, so list and adapter positions must
		// match.
		BlogModel model = (BlogModel) fragment.adapter.getItem(position);
		Intent intent = new Intent(fragment.getActivity(), CommunityBlogDetailActivity.class);
		intent.putExtra("blog", model.blog);
		
		fragment.startActivity(intent);
	}
}
