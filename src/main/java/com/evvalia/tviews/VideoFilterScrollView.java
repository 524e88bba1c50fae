/*
 * A horizontal strip of tiles built from a caller-supplied list of FilterItem, each an icon over a
 * name whose look follows the selected state. The required order is setFilterList, then
 * populateFilters once. After that, each tap moves the selection and reports the old and new
 * positions to a ValueChangeListener.
 */
package com.evvalia.tviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

@TargetApi(16)
public class VideoFilterScrollView extends HorizontalScrollView implements View.OnClickListener {
     
	/**
	 * Null until setFilterList is called; populateFilters iterates it directly, so calling that
	 * first throws NullPointerException, and every element must be a FilterItem.
	 */
	private List filters = null;
	private ValueChangeListener listener = null;
	private int selectedId = -1;
	/**
	 * The tile that holds the selection, kept so the next tap can clear it.
	 */
	private View selectedView = null;
	
	public VideoFilterScrollView(Context context) {
		super(context, null);
	}

	public VideoFilterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	
	public VideoFilterScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnFilterSelectedListener(ValueChangeListener listener) {
		this.listener = listener;
	}
	
	public void setFilterList(List filters) {
		this.filters = filters;
	}
	
	public void populateFilters() {
		LinearLayout layout = new LinearLayout(getContext());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Five tiles fit across the screen. For a 1080 px screen, itemWidth is 216 and segWidth is
		// 211, because a PX conversion returns 5 unchanged; iconHeight is 253 after truncating
		// 253.2.
		int itemWidth = dm.widthPixels / 5;
		int segWidth = itemWidth - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, dm);
		int iconHeight = (int)(segWidth * 1.2);
		int i = 0;
		for (Iterator iter = filters.iterator(); iter.hasNext();) {
			FilterItem item = (FilterItem)iter.next();
			LinearLayout itemLayout = new LinearLayout(getContext());
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView iconView = new ImageView(getContext());
			StateListDrawable iconDrawable = new StateListDrawable();
			// The unselected drawable matches only when state_selected is absent, so the two
			// entries never overlap.
			iconDrawable.addState(new int[] { -android.R.attr.state_selected }, getResources().getDrawable(item.normalIcon));
			iconDrawable.addState(new int[] { android.R.attr.state_selected }, getResources().getDrawable(item.selectedIcon));
			iconView.setBackground(iconDrawable);
			iconView.setScaleType(ScaleType.FIT_XY);
			LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(segWidth, iconHeight);
			iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			// These margins are raw pixels, not density-scaled.
			iconLayoutParams.setMargins(5, 5, 5, 5);
			iconView.setLayoutParams(iconLayoutParams);
			TextView textView = new TextView(getContext());
			textView.setText(item.name);
			// Single-argument setTextSize uses scaled pixels.
			textView.setTextSize(13);
			// 选中状态需放在前面，否则永远匹配不到
			int[][] textStates = new int[][]{new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}};
			// The first colour is for selected and enabled text, white for any other enabled
			// state.
			ColorStateList textColor = new ColorStateList(textStates, new int[]{0xFFD59C04, Color.WHITE});
			textView.setTextColor(textColor);
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(segWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			textView.setLayoutParams(textLayoutParams);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			itemLayout.addView(iconView);
			itemLayout.addView(textView);
			// The id is the tile's position in the list, and it is what onClick reports.
			itemLayout.setId(i);
			itemLayout.setOnClickListener(this);
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setLayoutParams(itemLayoutParams);
			layout.addView(itemLayout);
			i++;
		}
		// HorizontalScrollView accepts only one direct child, so a second populateFilters call
		// throws IllegalStateException.
		this.addView(layout);
		this.invalidate();
	}

	/**
	 * Repeat taps on the selected tile are ignored. selectedId is updated only after the callback,
	 * so the listener sees the previous id (-1 on the first tap) and the new one.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id != selectedId) {
			if (null != selectedView) {
				setGroupSelected((LinearLayout)selectedView, false);
			}
			setGroupSelected((LinearLayout)v, true);
			selectedView = v;
			if (null != listener) {
				listener.onValueChanged(selectedId, id);
			}
			selectedId = id;
		}
	}

	/**
	 * Marks the children and the group itself, so both the icon's StateListDrawable and the text's
	 * ColorStateList switch.
	 */
	private void setGroupSelected(ViewGroup viewGroup, boolean selected) {
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				viewGroup.getChildAt(i).setSelected(selected);
			}
			viewGroup.setSelected(selected);
		}
	}
	
}
