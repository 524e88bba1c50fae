/*
 * Shows strings as rows built in code, each a centered label, and highlights the row whose text
 * equals the selected string. createView builds the layout without inflating, and bindView sets
 * the text and color. setSelected only stores the name.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.tools.adapter.AbsListViewAdapter;

/**
 * 字符类型列表数据适配器
 * @ClassName StringListAdapter
 */
public class StringListAdapter extends AbsListViewAdapter {
	private String selected = null;
	
	public StringListAdapter(Context context, AbsListView view) {
		super(context, view);
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout = new RelativeLayout(context);
		StringItemHolder holder = new StringItemHolder();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		holder.label = new TextView(context);
		layout.addView(holder.label);
		holder.label.setTextColor(0xFF111111);
		// A size given without a unit is in scaled pixels.
		holder.label.setTextSize(13f);
		// 10dp converted to pixels, e.g. 30 px at density 3, applied on all four sides.
		int padding10 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		holder.label.setPadding(padding10, padding10, padding10, padding10);
		holder.label.setLayoutParams(params);
		
		layout.setTag(holder);
		return layout;
	}

	public String getSelected()
	{
		return selected;
	}
	
	@Override
	protected void bindView(View convertView, int position) {
		String name = (String)getItem(position);
		StringItemHolder holder = (StringItemHolder)convertView.getTag();
		holder.label.setText(name);
		// Matching uses exact string equality, so duplicate names are all highlighted and a null
		// selection highlights none; other rows get the default color back because views are
		// reused.
		if (selected != null && selected.equals(name)) {
			holder.label.setTextColor(0xFFF18D02);
		} else {
			holder.label.setTextColor(0xFF111111);
		}
	}
	
	public void setSelected(String name)
	{
		this.selected = name;
	}
}
