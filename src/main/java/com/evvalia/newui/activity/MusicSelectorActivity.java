/*
 * Lists the app's music from AppFileManager and hands the chosen track back to the caller as a
 * file Uri with RESULT_OK. The list is loaded while the views are set up and again on each refresh
 * tap. The empty option also returns RESULT_OK but with no data, so the caller gets a null Uri
 * from getData.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppFileManager.AppMusic;
import com.evvalia.newui.activity.adapter.MusicAdapter;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.List;

public class MusicSelectorActivity extends TNormalActivity {

	private ListView mMusicListView = null;
	private MusicAdapter mMusicAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_selector_layout);
		setupViews();
		setListeners();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		findButtonAndSetListenerThis(R.id.back_button);
		findTextViewAndSetListenerThis(R.id.activity_music_selector_refresh_textview);
		findTextViewAndSetListenerThis(R.id.activity_music_selector_music_empty_textview);
		mMusicListView = findListView(R.id.activity_music_selector_listview);
		
		// The adapter must be attached before loadMusic, which fills it.
		mMusicAdapter = new MusicAdapter(this, mMusicListView);
		mMusicListView.setAdapter(mMusicAdapter);
		
		loadMusic();
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		mMusicListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row holds an AppMusic, whose filePath becomes the result Uri.
				AppMusic music = (AppMusic)mMusicAdapter.getItem(position);
				Intent intent = new Intent();
				intent.setData(Uri.fromFile(new File(music.filePath)));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void loadMusic() {
		List<AppMusic> musicList = AppFileManager.getInstance().getAppMusicList();
		// A refresh fetches the list again from AppFileManager and hands it to the adapter.
		mMusicAdapter.setList(musicList);
		mMusicAdapter.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.activity_music_selector_refresh_textview:
			loadMusic();
			break;
		case R.id.activity_music_selector_music_empty_textview:
			// Picking no music still reports RESULT_OK, but the result intent carries no Uri.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
