/*
 * A themed dialog showing a ListView backed by a ListBaseAdapter, with a title and a single cancel
 * button. The constructor inflates the layout, looks up the views, wires two package-private
 * listener classes that read this dialog's callback fields and autoDismiss flag at click time,
 * then sizes the window. The button always calls its optional listener and dismisses; an item
 * click dismisses only while autoDismiss is true. The item methods pass through to the adapter,
 * and most of them guard against a null adapter.
 */
package com.evvalia.tools.tviews;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.tools.adapter.ListBaseAdapter;
import com.evvalia.ttools.R;

import java.util.List;

/**
 * 滚动列表选择对话框
 *
 */
public class SelectListDialog extends Dialog
{
	protected Context context = null;
	
	protected Button cancelButton = null;
	protected TextView titleView = null;
	protected ListView listView = null;
	
	/**
	 * Display size in pixels, read once at construction and used for the default window size.
	 */
	protected int screenWidth = 0;
	protected int screenHeight = 0;
	
	protected ListBaseAdapter adapter = null;
	/**
	 * Read by SelectListItemListener after each item click; the button dismisses regardless.
	 */
	protected boolean autoDismiss = true;
	
	/**
	 * Optional callbacks, each checked for null when its click arrives, so they can be set or
	 * replaced after construction.
	 */
	protected AdapterView.OnItemClickListener itemClickListener = null;
	protected View.OnClickListener buttonClickListener = null;
	
	public SelectListDialog(Context context, int width, int height, String title, ListBaseAdapter adapter)
	{
		// Uses the SelectList theme; the shorter constructors pass -1 for width and height to
		// request the default size.
		this(context, R.style.SelectList, width, height, title, adapter);
	}
	
	public SelectListDialog(Context context, String title, ListBaseAdapter adapter)
	{
		this(context, -1, -1, title, adapter);
	}
	
	public SelectListDialog(Context context, ListBaseAdapter adapter)
	{
		this(context, -1, -1, null, adapter);
	}
	
	public SelectListDialog(Context context, int theme, int width, int height, String title, ListBaseAdapter adapter)
	{
		super(context, theme);
		this.context = context;	// save context
		this.adapter = adapter;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// resize for the soft keyboard, keep it hidden initially
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The layout must be set before bindViews, because findViewById searches the content view;
		// bindListeners then needs those views.
		this.setContentView(R.layout.select_list);	// inflate layout
		// bind views/data and set listeners
		bindViews();
		bindListeners();
		
		
		// The window's own attributes are changed and written back with setAttributes so the new
		// size takes effect.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();	// get window layout parameters
		
		// -1 means 70% of screen width and 50% of screen height, truncated to int; a 720 by 1280
		// screen gives 504 by 640 pixels.
		if(width == -1)
		{
			width = (int)(screenWidth * 0.7);
		}
		
		if(height == -1)
		{
			height = (int)(screenHeight * 0.5);
		}
		
		// set dialog params
		params.width = width;
		params.height = height;
		this.getWindow().setAttributes(params);
		
		// A null title leaves whatever text the layout defines.
		if(title != null)
		{
			titleView.setText(title);
		}
	}

	private void bindViews()
	{
		cancelButton = (Button)this.findViewById(R.id.select_list_cancel_button);
		titleView = (TextView)this.findViewById(R.id.select_list_title);
		listView = (ListView)this.findViewById(R.id.select_list_list);
		
		listView.setAdapter(adapter);	// set adapter to list view
	}
	
	private void bindListeners()
	{
		cancelButton.setOnClickListener(new SelectListButtonListener(this));
		listView.setOnItemClickListener(new SelectListItemListener(this));
	}
	
	// setters
	public void setTitleText(String title)
	{
		titleView.setText(title);
	}
	
	public void setWindowType(int type)
	{
		this.getWindow().setType(type);
	}
	
	public void setButtonClickListener(View.OnClickListener listener)
	{
		this.buttonClickListener = listener;
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener listener)
	{
		this.itemClickListener = listener;
	}
	
	public void setItems(List newItems)
	{
		if(adapter != null)
		{
			adapter.setItems(newItems);
		}
	}
	
	public void setAutoDismiss(boolean newVal)
	{
		autoDismiss = newVal;
	}
	
	public void addItem(Object item)
	{
		// Unlike the other item methods, this requires a non-null adapter.
		adapter.addItem(item);
	}
	
	public void notifyDataChanged()
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();	// notify list view
		}
	}
	
	public void clearItems()
	{
		if(adapter != null)
		{
			adapter.clearItems();
		}
	}
	
	// getters
	public Object getItem(int position)
	{
		if(adapter != null)
		{
			// Returns null when no adapter is set; otherwise the position goes to the adapter
			// unchecked.
			return adapter.getItem(position);
		}
		return null;
	}
	
	public int getItemCount()
	{
		return ((adapter != null) ? adapter.getCount() : 0);
	}
}
