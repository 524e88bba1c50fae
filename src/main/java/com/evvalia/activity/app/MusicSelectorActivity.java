/*
 * Lists local music from AppFileManager in a LocalMusicAdapter and reloads the list on refresh.
 * Item taps go to a MusicSelectorItemClickListener. The select button returns RESULT_OK and closes
 * the screen.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvalia.adapter.app.LocalMusicAdapter;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.xiangpai.R;

import java.util.List;

public class MusicSelectorActivity extends XploreActivity {


	private ListView musicList = null;
	
	LocalMusicAdapter musicAdapter = null;

	/**
	 * Replaces the adapter's items with a fresh listing and redraws it. The adapter must already
	 * exist, so this runs only after init has created it.
	 */
	private void loadMusicList() {
		List items = AppFileManager.getInstance().listMusic();
		musicAdapter.setItems(items);
		musicAdapter.refresh();
	}
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.btn_titlebar_back);
		findClickableTextView(R.id.txt_titlebar_refresh);
		findClickableTextView(R.id.txt_titlebar_select);
		musicList = findListView(R.id.lv_music_list);
		musicAdapter = new LocalMusicAdapter(this, musicList);
		musicList.setAdapter(musicAdapter);
		loadMusicList();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// The item listener is attached in initViews, which onCreate calls after init has created
		// musicList.
		musicList.setOnItemClickListener(new MusicSelectorItemClickListener(this));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_titlebar_back:
			finish();
			break;
		case R.id.txt_titlebar_refresh:
			loadMusicList();
			break;
		case R.id.txt_titlebar_select:
			Intent intent = new Intent();
			// The result intent carries no extras; only RESULT_OK tells the caller that select was
			// pressed.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_selector);
		init();
		initViews();
	}
}
