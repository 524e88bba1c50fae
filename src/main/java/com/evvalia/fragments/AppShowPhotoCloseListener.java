/*
 * The close button finishes the whole hosting activity, not just this fragment.
 */
package com.evvalia.fragments;

import android.view.View;

class AppShowPhotoCloseListener implements android.view.View.OnClickListener{
	
	final AppShowPhotoFragment fragment;

	AppShowPhotoCloseListener(AppShowPhotoFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
