/*
 * Hosts two tabs in one container: tapping either text view marks it selected, clears the other
 * and swaps the container's content for that tab's fragment, while the back button closes the
 * screen. onCreate must inflate the layout and look up both text views before onClickAllView runs,
 * because that first call dereferences them to show the opening tab.
 */
package com.evvalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvalia.fragments.BaiduMapDownloadAllFragment;
import com.evvalia.fragments.BaiduMapDownloadDownFragment;
import com.evvalia.tools.activitytools.TNormalFragmentActivity;
import com.evvalia.tools.fragment.TFragment;
import com.evvalia.xiangpai.R;

public class BaiduMapDownloadNewActivity extends TNormalFragmentActivity
{

	
	private static final String TAG = "BaiduMapDownloadNewActivity";
	private TextView mAllTextView = null;
	private TextView mDownTextView = null;
	/**
	 * Each tab fragment is created lazily on its first selection and then reused, so switching
	 * back and forth does not build new instances.
	 */
	private TFragment mAllFragment = null;
	private TFragment mDownFragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.activity_baidu_map_download_offline);
		

		setupViews();
		setListeners();
		
		// Shows the first tab by default; this relies on setListeners having already assigned both
		// text views.
		onClickAllView();
	}
	@Override
	protected void setupViews()
	{
		super.setupViews();
		findButtonAndSetListenerThis(R.id.back_button);
	}
	@Override
	protected void setListeners()
	{
		super.setListeners();

		mAllTextView = findTextViewAndSetListenerThis(R.id.activity_baidu_map_download_all_textview);
		mDownTextView = findTextViewAndSetListenerThis(R.id.activity_baidu_map_download_down_textview);
	}

	private void onClickAllView()
	{
		mAllTextView.setSelected(true);
		mDownTextView.setSelected(false);
		if(mAllFragment == null)
		{
			mAllFragment = new BaiduMapDownloadAllFragment();
		}
		replaceFragment(R.id.fragment_layout, mAllFragment, null);
	}
	
	private void onClickDownTextView()
	{
		mAllTextView.setSelected(false);
		mDownTextView.setSelected(true);
		if(mDownFragment == null)
		{
			mDownFragment = new BaiduMapDownloadDownFragment();
		}
		replaceFragment(R.id.fragment_layout, mDownFragment, null);
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.back_button:
				finish();
				break;
			case R.id.activity_baidu_map_download_all_textview:
				onClickAllView();
				break;
			case R.id.activity_baidu_map_download_down_textview:
				onClickDownTextView();
				break;
		}
	}

}
