/*
 * Two-tab screen that switches one fragment container between an "all" fragment and a "download"
 * fragment. onCreate sets the layout, then runs init for the back button and initViews for the
 * tabs, then opens the "all" tab. Each tab creates its fragment the first time it is shown and
 * reuses that instance on later switches. The selected state is toggled so that exactly one tab is
 * marked.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvalia.fragments.BaiduMapDownloadAllFragment;
import com.evvalia.fragments.BaiduMapDownloadDownFragment;
import com.evvalia.tools.fragment.TFragment;
import com.evvalia.xiangpai.R;

public class BaiduMapDownloadNewActivity extends XploreFragmentActivity {
	private static final String TAG = "BaiduMapDownloadNewActivity";
	
	private TextView allTab = null;
	private TextView downloadTab = null;
	
	/**
	 * Created lazily by the show methods and kept, so a tab switch reuses the same fragment
	 * instance.
	 */
	private TFragment allFragment = null; 
	private TFragment downloadFragment = null;
	
	@Override
	protected void init()
	{
		super.init();
		findClickableButton(R.id.back_button);
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		allTab = findClickableTextView(R.id.tab_all);
		downloadTab = findClickableTextView(R.id.tab_download);
	}
	
	/**
	 * Requires initViews to have run first, since the tab views are dereferenced here.
	 */
	public void showAllTab() {
		allTab.setSelected(true);
		downloadTab.setSelected(false);
		if(allFragment == null)
		{
			allFragment = new BaiduMapDownloadAllFragment();
		}
		
		replaceFragment(R.id.activity_fragment_layout, allFragment, null);
	}
	
	public void showDownloadTab() {
		allTab.setSelected(false);
		downloadTab.setSelected(true);
		if(downloadFragment == null)
		{
			downloadFragment = new BaiduMapDownloadDownFragment();
		}
		
		replaceFragment(R.id.activity_fragment_layout, downloadFragment, null);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.back_button:
				finish();
				break;
			case R.id.tab_all:
				showAllTab();
				break;
			case R.id.tab_download:
				showDownloadTab();
				break;				
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_download_new_activity_view);
		
		init();
		initViews();
		showAllTab();
	}

}
