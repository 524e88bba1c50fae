/*
 * A generic list selection dialog backed by a TBaseAdapter, with a title, an OK button and a
 * cancel button. All constructors funnel into the six-argument one. It inflates
 * select_list_normal, looks up the views, wires the click handlers and then sizes the window from
 * the screen dimensions. Each button click and each row click first calls the optional listener
 * stored for it, and then dismisses the dialog. Row clicks dismiss only while mIsClickDismiss is
 * true. The remaining list methods forward to the adapter held in mAdapter.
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

/**
 * 通用列表选择框
 */
public class BaseSelectListNormal<T> extends Dialog {

	protected Context mContext = null;
	protected Button mOkButton = null;
	protected Button mCancelButton = null;
	protected TextView mTitleText = null;
	protected ListView mListView = null;
	protected TBaseAdapter<T> mAdapter = null;
	/**
	 * Setting this to false keeps the dialog open after row clicks, leaving the OK and cancel
	 * buttons to close it.
	 */
	protected boolean mIsClickDismiss = true;
	protected AdapterView.OnItemClickListener mItemListener = null;
	protected View.OnClickListener mOkListener = null;
	protected View.OnClickListener mCancelListener = null;
	/**
	 * Screen width and height in pixels, read once in the constructor and used only for the
	 * default window size.
	 */
	protected int mWindowWith;
	protected int mWindowHeight;

	public BaseSelectListNormal(Context context, TBaseAdapter<T> adapter) {
		// Passing -1 for both sizes asks the full constructor for the screen-relative default
		// size.
		this(context, -1, -1, null, adapter);
	}

	public BaseSelectListNormal(Context context, String title, TBaseAdapter<T> adapter) {
		this(context, -1, -1, title, adapter);
	}

	public BaseSelectListNormal(Context context, int width, int height, String title, TBaseAdapter<T> adapter) {
		this(context, R.style.SelectList, width, height, title, adapter);
	}

	public BaseSelectListNormal(Context context, int theme, int width, int height, String title, TBaseAdapter<T> adapter) {
		super(context, theme);

		mContext = context;
		mAdapter = adapter;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mWindowWith = dm.widthPixels;
		mWindowHeight = dm.heightPixels;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The content view must be in place before setupViews can find the buttons and list, and
		// setupViews must run before setListeners attaches handlers to them.
		setContentView(R.layout.select_list_normal);
		setupViews();
		setListeners();

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// Only the exact value -1 triggers a default. On a 720x1280 screen the window becomes 504
		// by 640 pixels; other values are applied as given.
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
		mOkButton = (Button) findViewById(R.id.select_list_ok_button_normal);
		mCancelButton = (Button) findViewById(R.id.select_list_cancel_button_normal);
		mTitleText = (TextView) findViewById(R.id.select_list_title_normal);
		mListView = (ListView) findViewById(R.id.select_list_list_normal);
		// The adapter is attached here once, so later setList, clear and addItem calls change what
		// this list shows.
		mListView.setAdapter(mAdapter);
	}

	private void setListeners() {
		mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The OK listener runs before the dialog closes. The dialog is dismissed whether
				// or not a listener is set.
				if (mOkListener != null) {
					mOkListener.onClick(v);
				}
				BaseSelectListNormal.this.dismiss();
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same order as OK: the caller's listener first, then dismissal.
				if (mCancelListener != null) {
					mCancelListener.onClick(v);
				}
				BaseSelectListNormal.this.dismiss();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mItemListener != null) {
					mItemListener.onItemClick(parent, view, position, id);
				}
				// Unlike the buttons, a row click may leave the dialog open, depending on the
				// flag.
				if (mIsClickDismiss) {
					BaseSelectListNormal.this.dismiss();
				}
			};
		});
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemListener = listener;
	}

	public void setOnOkClickListener(View.OnClickListener listener) {
		mOkListener = listener;
	}

	public void setOnCancelClickListener(View.OnClickListener listener) {
		mCancelListener = listener;
	}

	/**
	 * Takes effect at the next row click and may be changed while the dialog is shown.
	 */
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
		// Yields null, and 0 from getCount, when no adapter was supplied.
		return mAdapter != null ? mAdapter.getItem(index) : null;
	}

	public int getCount() {
		return mAdapter != null ? mAdapter.getCount() : 0;
	}

	/**
	 * Tells the ListView to redraw its rows from the adapter's current contents.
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
