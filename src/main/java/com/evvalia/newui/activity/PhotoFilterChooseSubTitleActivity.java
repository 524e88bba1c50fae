/*
 * Lets the user choose or edit a two-line subtitle and returns both lines to the calling activity.
 * The starting strings arrive as intent extras and fill two edit fields. A row tapped in a list,
 * loaded ten at a time from SnsApiManager on a background thread, replaces both lines, and the
 * translate button can fill the second line from the first. Worker threads never touch views; they
 * post message codes to mHandler, and handleMessage updates the list, the wait dialog and the
 * second field. Confirming sends both field texts back under the same extra keys with RESULT_OK,
 * while back returns RESULT_CANCELED with no data.
 */
package com.evvalia.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.api.SubTitle;
import com.evvalia.adapter.TBaseLVAdapter;
import com.evvalia.community.SnsApiManager;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;

import java.util.List;

public class PhotoFilterChooseSubTitleActivity extends WifiActivity {
	
	private ListView mSubTitleListView = null;
	private SubTitleAdapter mSubTitleAdapter = null;
	
	private EditText mFirstEditText = null;
	private EditText mSecondEditText = null;
	
	private String mFirstString = null;
	private String mSecondString = null;
	
	/**
	 * Message codes posted by the worker threads and dispatched in handleMessage.
	 */
	private static final int MSG_LOAD_SUB_TITLE_FINISH = 1;
	private static final int MSG_SHOW_WAIT_DIALOG = 2;
	private static final int MSG_HIDDEN_WAIT_DIALOG = 3;
	private static final int MSG_TRANSLATE_FINISH = 4;
	
	private TransparentWaitDialog mWaitDialog = null;
	/**
	 * Keeps onResume, a wifi reconnect and the refresh button from starting overlapping loads; the
	 * worker clears it when its fetch is done.
	 */
	private boolean mIsLoadingSubTitle = false;
	
	/**
	 * Offset of the next page to request: it moves forward by the size of each non-empty page and
	 * goes back to 0 when a page comes back empty, so repeated loads cycle through the whole list.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Passed as the first argument to every getSubTitle call and incremented after each call,
	 * including the retry.
	 */
	private int mGetSubTitleTimes = 0;
	
	private boolean mIsTranslate = false;
	
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		
		case MSG_LOAD_SUB_TITLE_FINISH: {
			
			// The object is null when both fetch attempts failed, and the list then keeps what it
			// already shows.
			if (msg.obj != null) {
				updateSubTitleListView((List<SubTitle>) msg.obj);
			}
			
			break;
		}
		case MSG_SHOW_WAIT_DIALOG: {
			mWaitDialog.showAtMost(10000);
			break;
		}
		case MSG_HIDDEN_WAIT_DIALOG: {
			mWaitDialog.dismiss();
			break;
		}
		case MSG_TRANSLATE_FINISH: {
			mWaitDialog.dismiss();
			// mSecondString was written by the translation thread before it posted this message.
			mSecondEditText.setText(mSecondString);
			break;
		}
		default: {
			break;
		}
		
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_filter_choose_subtitle);

		// Without these extras both strings stay null, and setupViews leaves the fields as the
		// layout defines them.
		if (getIntent() != null) {
			mFirstString = getIntent().getStringExtra("first_subtitle_string");
			mSecondString = getIntent().getStringExtra("second_subtitle_string");
		}
		
		// setupViews must come first because setListeners uses the list view it creates, and
		// setupViews needs the strings read above.
		setupViews();
		setListeners();
	}

	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		findButtonAndSetListenerThis(R.id.back_button);
		findButtonAndSetListenerThis(R.id.activity_photo_filter_choose_subtitle_refresh_subtilte_button);
		findButtonAndSetListenerThis(R.id.activity_photo_filter_translate_button);
		findButtonAndSetListenerThis(R.id.activity_photo_filter_choose_subtitle_sure_button);
		
		mFirstEditText = findEditView(R.id.activity_photo_filter_choose_subtitle_first_edittext);
		mSecondEditText = findEditView(R.id.activity_photo_filter_choose_subtitle_second_edittext);
		if (mFirstString != null) {
			mFirstEditText.setText(mFirstString);
		}
		if (mSecondString != null) {
			mSecondEditText.setText(mSecondString);
		}
		
		mWaitDialog = new TransparentWaitDialog(this);
		
		mSubTitleListView = findListView(R.id.activity_photo_filter_choose_subtitle_subtitle_listview);
		mSubTitleAdapter = new SubTitleAdapter(this, mSubTitleListView);
		mSubTitleListView.setAdapter(mSubTitleAdapter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// This runs every time the activity returns to the front, so each return shows the next
		// page.
		loadSubTitleAsync();
	}


	@Override
	protected void doOnWifiConnected() {
		super.doOnWifiConnected();
		loadSubTitleAsync();
	}


	private void loadSubTitleAsync() {
		if (!mIsLoadingSubTitle) {
			mIsLoadingSubTitle = true;
			new Thread() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
					List<SubTitle> subTitleList = null;
					// Example: a first call at offset 0 that returns 10 items moves the offset to
					// 10; if the call at offset 10 returns nothing, the branch below resets to 0
					// and asks again within the same run, so the list is not left empty.
					subTitleList = SnsApiManager.getSubTitle(mGetSubTitleTimes++, mCurrentPosition, 10);
					
					if (subTitleList != null && subTitleList.size() > 0) {
						mCurrentPosition += subTitleList.size();
					} else {
						// nothing more at this offset, start again from the beginning
						mCurrentPosition = 0;
						subTitleList = SnsApiManager.getSubTitle(mGetSubTitleTimes++, mCurrentPosition, 10);
						if (subTitleList != null && subTitleList.size() > 0) {
							mCurrentPosition += subTitleList.size();
						}
					}
					
					Message.obtain(mHandler, MSG_LOAD_SUB_TITLE_FINISH, subTitleList).sendToTarget();
					
					// The flag is cleared before the hide message is posted, so a new load can
					// start as soon as this fetch is done.
					mIsLoadingSubTitle = false;
					mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
					
				};
				
			}.start();
		}
		
	}


	@Override
	protected void setListeners() {
		super.setListeners();
		
		mSubTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hiddenKeyBoard(mFirstEditText);
				hiddenKeyBoard(mSecondEditText);
				// Both fields are overwritten together, so a tapped row replaces any text typed
				// before.
				SubTitle subTitle = (SubTitle)mSubTitleAdapter.getItem(position);
				if (subTitle != null) {
					mFirstString = subTitle.firstString;
					mFirstEditText.setText(mFirstString);
					mSecondString = subTitle.secondString;
					mSecondEditText.setText(mSecondString);
				}
			}
		});
	}
	
	private void updateSubTitleListView(List<SubTitle> subTitleList) {
		// The new page replaces the whole list instead of being appended to it.
		mSubTitleAdapter.setList(subTitleList);
		mSubTitleAdapter.refresh();
	}
	

	private void onClickRefreshSubTitleButton() {
		hiddenKeyBoard(mFirstEditText);
		hiddenKeyBoard(mSecondEditText);
		loadSubTitleAsync();
	}


	private void onClickSureButton() {
		hiddenKeyBoard(mFirstEditText);
		hiddenKeyBoard(mSecondEditText);
		
		Intent data = new Intent();
		// The text currently in the fields is what gets returned, including edits made after
		// picking a row.
		mFirstString = mFirstEditText.getText().toString();
		data.putExtra("first_subtitle_string", mFirstString);
		mSecondString = mSecondEditText.getText().toString();
		data.putExtra("second_subtitle_string", mSecondString);
		setResult(RESULT_OK, data);
		finish();
	}


	private void onClickTranslateButton() {
		// The text is read here on the calling thread, since the worker only uses the string
		// field.
		mFirstString = mFirstEditText.getText().toString();
		// Only one translation runs at a time, and taps made while one is running are ignored.
		if (!mIsTranslate) {
			mIsTranslate = true;
			mWaitDialog.showAtMost(10000);
			new Thread() {
				@Override
				public void run() {
					mSecondString = SnsApiManager.translateLanguage(mFirstString);
					mHandler.sendEmptyMessage(MSG_TRANSLATE_FINISH);
					mIsTranslate = false;
				}				
			}.start();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: {
			hiddenKeyBoard(mFirstEditText);
			hiddenKeyBoard(mSecondEditText);
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		case R.id.activity_photo_filter_choose_subtitle_sure_button: {
			onClickSureButton();
			break;
		}
		case R.id.activity_photo_filter_translate_button: {
			onClickTranslateButton();
			break;
		}
		case R.id.activity_photo_filter_choose_subtitle_refresh_subtilte_button: {
			onClickRefreshSubTitleButton();
			break;
		}
		default: {
			break;
		}
		
		}
	}


	/**
	 * Binds each SubTitle to a row that shows its two strings.
	 */
	private static class SubTitleAdapter extends TBaseLVAdapter<SubTitle> {

		public SubTitleAdapter(Context context, AbsListView listView) {
			super(context, listView);
		}

		@Override
		protected View createViewAtPosition(int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, without using convertView, and its holder is
			// stored as the tag for setupViewAtPosition.
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_subtitle, parent, false);
			SubTitleHolder holder = new SubTitleHolder();
			holder.firstTextView = (TextView)itemView.findViewById(R.id.adapter_subtitle_first_textview);
			holder.secondTextView = (TextView)itemView.findViewById(R.id.adapter_subtitle_second_textview);
			itemView.setTag(holder);
			return itemView;
		}

		@Override
		protected void setupViewAtPosition(View view, int position) {
			// Depends on the holder tag set in createViewAtPosition.
			SubTitleHolder holder = (SubTitleHolder) view.getTag();
			SubTitle subTitle = (SubTitle)getItem(position);
			holder.firstTextView.setText(subTitle.firstString);
			holder.secondTextView.setText(subTitle.secondString);
		}
		
		private static class SubTitleHolder {
			public TextView firstTextView;
			public TextView secondTextView;
		}
		
	}
	
}
