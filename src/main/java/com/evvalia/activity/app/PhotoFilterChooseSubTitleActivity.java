/*
 * Subtitle picker for the photo filter screen. It is opened with the current first and second
 * subtitles as extras and returns the edited pair. Searches run in a SubTitleLoadThread when the
 * screen resumes, when Wi-Fi becomes ready, and when apply is pressed. Translation runs in a
 * SubTitleTranslateThread behind a wait dialog. Results come back as messages: MSG_SUBTITLES fills
 * the list, and MSG_DONE writes secondSubtitle into the second box.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;

import java.util.List;

public class PhotoFilterChooseSubTitleActivity extends WifiActivity {

	private ListView subtitleList = null;
	SubTitleAdapter subtitleAdapter = null;
	EditText firstSubtitleEdit = null;
	EditText secondSubtitleEdit = null;
	String firstSubtitle = null;
	String secondSubtitle = null;
	
	private TransparentWaitDialog progressDialog = null;
	
	/**
	 * Message codes handled in onMessage, one for each step of the background work.
	 */
	private static final int MSG_SUBTITLES = 0x0001;
	private static final int MSG_SHOW_PROGRESS = 0x0002;
	private static final int MSG_HIDE_PROGRESS = 0x0003;
	private static final int MSG_DONE = 0x0004;
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.btn_titlebar_back);
		findClickableButton(R.id.btn_first_subtitle_apply);
		findClickableButton(R.id.btn_translate_subtitle);
		findClickableButton(R.id.btn_subtitle_ok);
		firstSubtitleEdit = findEditText(R.id.ed_first_subtitle);
		secondSubtitleEdit = findEditText(R.id.ed_second_subtitle);
		// These fields are filled from the intent in onCreate before init runs, so the boxes start
		// with the caller's text.
		if (firstSubtitle != null) {
			firstSubtitleEdit.setText(firstSubtitle);
		}
		if (secondSubtitle != null) {
			secondSubtitleEdit.setText(secondSubtitle);
		}
		progressDialog = new TransparentWaitDialog(this);
		
		subtitleList = findListView(R.id.lv_subtitle_choose_list);
		subtitleAdapter = new SubTitleAdapter(this, subtitleList);
		subtitleList.setAdapter(subtitleAdapter);
	}

	@Override
	protected void initViews() {
		super.initViews();
		subtitleList.setOnItemClickListener(new SubTitleItemClickListener(this));
	}
	
	private void showSubtitles(List subtitles) {
		subtitleAdapter.setItems(subtitles);
		subtitleAdapter.refresh();
	}
	
	
	/**
	 * While searching is true, startSearch does nothing, so resume, Wi-Fi ready and apply cannot
	 * start overlapping load threads.
	 */
	boolean searching = false;
	int selectedIndex = 0;
	int searchPage = 0;
	private void startSearch() {
		if (!searching) {
			searching = true;			
			new SubTitleLoadThread(this).start();
		}
	}
	
	@Override
	protected void onWifiReady() {
		super.onWifiReady();
		startSearch();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_titlebar_back:
			hideKeyboard(firstSubtitleEdit);
			hideKeyboard(secondSubtitleEdit);
			// Back returns RESULT_CANCELED with no data; the caller handles only RESULT_OK, so its
			// subtitles stay unchanged.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_first_subtitle_apply:
			applyFirstSubtitle();
			break;
		case R.id.btn_translate_subtitle:
			waitForSubtitles();
			break;
		case R.id.btn_subtitle_ok:
			confirmSubtitles();
			break;
		default:
			break;
		}
	}
	

	private void applyFirstSubtitle() {
		hideKeyboard(firstSubtitleEdit);
		hideKeyboard(secondSubtitleEdit);
		startSearch();
	}
	
	private void confirmSubtitles() {
		hideKeyboard(firstSubtitleEdit);
		hideKeyboard(secondSubtitleEdit);

		Intent intent = new Intent();
		// The current text of both boxes is returned under the same keys that
		// PhotoFilterGPUImageActivity reads in onActivityResult.
		firstSubtitle = firstSubtitleEdit.getText().toString();
		intent.putExtra("first_subtitle_string", firstSubtitle);
		secondSubtitle = secondSubtitleEdit.getText().toString();
		intent.putExtra("second_subtitle_string", secondSubtitle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	boolean waiting = false;
	private void waitForSubtitles() {
		// firstSubtitle is refreshed from the box before the guard, so it changes even when a
		// translation is already running.
		firstSubtitle = firstSubtitleEdit.getText().toString();
		if (!waiting) {
			waiting = true;
			progressDialog.showNow(10000);
			new SubTitleTranslateThread(this).start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_filter_choose_subtitle);
		if (getIntent() != null) {
			// Either extra may be absent, which leaves the field null and the box empty.
			firstSubtitle = getIntent().getStringExtra("first_subtitle_string");
			secondSubtitle = getIntent().getStringExtra("second_subtitle_string");
		}
		
		init();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, including the first one after onCreate; the searching flag stops
		// a second thread from starting.
		startSearch();
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {				
		case MSG_SUBTITLES:
			// MSG_SUBTITLES carries the subtitle list in msg.obj; a null payload leaves the
			// list as it is.
			if (msg.obj != null) {
				showSubtitles((List)msg.obj);
			}
			break;
		case MSG_SHOW_PROGRESS:
			progressDialog.showNow(10000);
			break;
		case MSG_HIDE_PROGRESS:
			progressDialog.dismiss();
			break;
		case MSG_DONE:
			progressDialog.dismiss();
			// Puts whatever secondSubtitle holds when the message arrives into the second box.
			secondSubtitleEdit.setText(secondSubtitle);
			break;
		default:
			break;
		}
	}
	
}
