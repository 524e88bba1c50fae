/*
 * A generic dialog that shows a titled list, backed by a TBaseAdapter, with a cancel button. Every
 * constructor ends in the six-argument one. That constructor inflates the select_list layout,
 * binds the views, installs the click handlers and then sizes the window relative to the screen. A
 * row click or a cancel click first goes to an optional caller listener kept in a field, and then
 * the dialog dismisses itself. Row clicks dismiss only while mIsClickDismiss is true. The list
 * methods pass through to the adapter.
 */
package com.evvalia.tviews;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.adapter.TBaseAdapter;
import com.evvalia.xiangpai.R;

import java.util.List;

public class BaseSelectList<T> extends Dialog {

	protected Context mContext = null;
	protected Button mCancelButton = null;
	protected TextView mTitleText = null;
	protected ListView mListView = null;
	protected TBaseAdapter<T> mAdapter = null;
	/**
	 * Read at every row click, so a change made through setClickDismiss applies to the next click
	 * even while the dialog is showing.
	 */
	protected boolean mIsClickDismiss = true;
	protected AdapterView.OnItemClickListener mItemListener = null;
	protected View.OnClickListener mCancelListener = null;
	/**
	 * Screen size in pixels, taken once at construction and used only to derive the default window
	 * size.
	 */
	protected int mWindowWith;
	protected int mWindowHeight;

	public BaseSelectList(Context context, TBaseAdapter<T> adapter) {
		// Passing -1 for width and height selects the screen-relative defaults applied in the full
		// constructor.
		this(context, -1, -1, null, adapter);
	}

	public BaseSelectList(Context context, String title, TBaseAdapter<T> adapter) {
		this(context, -1, -1, title, adapter);
	}

	public BaseSelectList(Context context, int width, int height, String title, TBaseAdapter<T> adapter) {
		this(context, R.style.SelectList, width, height, title, adapter);
	}

	public BaseSelectList(Context context, int theme, int width, int height, String title, TBaseAdapter<T> adapter) {
		super(context, theme);

		mContext = context;
		mAdapter = adapter;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mWindowWith = dm.widthPixels;
		mWindowHeight = dm.heightPixels;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The layout must be set before setupViews looks up its views, and setupViews must run
		// before setListeners, which attaches to those views.
		setContentView(R.layout.select_list);
		setupViews();
		setListeners();

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// Only exactly -1 picks a default. On a 1080x1920 screen this gives 756 by 960 pixels; any
		// other value goes to the window unchanged.
		if (width == -1) {
			width = (int) (mWindowWith * 0.7);
		}

		if (height == -1) {
			height = (int) (mWindowHeight * 0.5);
		}

		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
		if (title != null) {
			mTitleText.setText(title);
		}

	}

	public void setType(int type) {
		getWindow().setType(type);
	}

	private void setupViews() {
		mCancelButton = (Button) findViewById(R.id.select_list_cancel_button);
		mTitleText = (TextView) findViewById(R.id.select_list_title);
		mListView = (ListView) findViewById(R.id.select_list_list);
		mListView.setAdapter(mAdapter);
	}

	private void setListeners() {

		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's listener runs before dismiss, so it sees the dialog still open.
				if (mCancelListener != null) {
					mCancelListener.onClick(v);
				}
				BaseSelectList.this.dismiss();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mItemListener != null) {
					mItemListener.onItemClick(parent, view, position, id);
				}
				// When false, the dialog stays open and further rows can be clicked.
				if (mIsClickDismiss) {
					BaseSelectList.this.dismiss();
				}
			};
		});
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemListener = listener;
	}

	public void setOnCancelClickListener(View.OnClickListener listener) {
		mCancelListener = listener;
	}

	public void setClickDismiss(boolean clickDismiss) {
		mIsClickDismiss = clickDismiss;
	}

	public void addItem(T value) {
		mAdapter.addItem(value);
	}

	public void setTitle(String title) {
		mTitleText.setText(title);
	}

	public T getItem(int index) {
		// Returns null here, and 0 from getCount, when the dialog was built without an adapter.
		return mAdapter != null ? mAdapter.getItem(index) : null;
	}

	public int getCount() {
		return mAdapter != null ? mAdapter.getCount() : 0;
	}

	/**
	 * Makes the ListView rebuild its rows from the adapter's current data.
	 */
	public void refresh() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

	}

	public void clear() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

	public void setList(List<T> list) {
		if (mAdapter != null) {
			mAdapter.setList(list);
		}
	}
}
