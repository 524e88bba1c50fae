/*
 * A horizontal strip of thirteen filter tiles, each an icon above a label. Index i ties together
 * FILTER_ICONS[i], FILTER_NAMES[i] and the i-th entry added by addFilters; that entry is stored as
 * the icon's tag, and the icon's id is i. Tapping a tile selects it and reports a freshly created
 * GPUImageFilter through onFilterAdded, and getDetailFilterView builds a settings view for the
 * selected entry. Each entry reports its own changes back through onFilterChanged, which relays
 * them to the same listener.
 */
package com.evvalia.tviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageFilterScrollerView extends HorizontalScrollView implements View.OnClickListener, FilterChangeListener {

	/**
	 * Raw list filled by addFilters; setupViews casts each entry to FilterEffect, so all entries
	 * must implement it.
	 */
	private List filters = new ArrayList();
	/**
	 * Sized from FILTER_ICONS, which as a static field is already set when this instance field is
	 * created.
	 */
	private ImageView filterViews[] = new ImageView[FILTER_ICONS.length];
	private FilterActionListener listener = null;
	/**
	 * Stays -1 until the first tap, then holds the index of the highlighted tile.
	 */
	private int selectedIndex = -1;
	private static final int[] FILTER_ICONS = {R.drawable.filter_radial_blur_selector, R.drawable.filter_sketch_selector, 
		R.drawable.filter_sepia_selector, R.drawable.filter_light_sketch_selector, R.drawable.filter_half_tone_selector, 
		R.drawable.filter_half_tone_select_selector, R.drawable.filter_shilouettle_selector, R.drawable.filter_pixelate_selector,
		R.drawable.filter_pop_selector, R.drawable.filter_toon_selector, R.drawable.filter_silouette2_selector, R.drawable.filter_saturation_selector,
		R.drawable.filter_bulge_selector};

	private static final int[] FILTER_NAMES = {R.string.filter_name_normal, R.string.filter_name_dnb, R.string.filter_name_pray, R.string.filter_name_vintage, R.string.filter_name_gingham, 
		R.string.filter_name_ginghamcopy, R.string.filter_name_silhouette, R.string.filter_name_miniature, R.string.filter_name_rise, R.string.filter_name_gold, 
		R.string.filter_name_nashville, R.string.filter_name_light,R.string.filter_name_swap};

	public ImageFilterScrollerView(Context context) {
		this(context, null);
	}

	public ImageFilterScrollerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageFilterScrollerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews(context);
	}

	/**
	 * The order here must match FILTER_ICONS and FILTER_NAMES; fewer than thirteen entries makes
	 * filters.get(i) throw in setupViews.
	 */
	private void addFilters(Context context) {
		filters.add(new NullFilterAdjuster(context));
		filters.add(new SepiaEffect(context));
		filters.add(new MonochromeFilterAdjuster(context));
		filters.add(new SobelEffect(context));
		filters.add(new ToneCurveFilterAdjuster(context));
		filters.add(new WhiteBalanceFilterAdjuster(context));
		filters.add(new GrayscaleEffect(context));
		filters.add(new HighlightShadowEffect(context));
		filters.add(new PosterizeFilterAdjuster(context));
		filters.add(new ExposureEffect(context));
		filters.add(new BrightnessEffect(context));
		filters.add(new GammaEffect(context));
		filters.add(new RgbFilterAdjuster(context));
	}

	@SuppressLint("NewApi")
	private void setupViews(Context context) {
		addFilters(context);
		LinearLayout frame = new LinearLayout(context);
		frame.setOrientation(LinearLayout.HORIZONTAL);
		// Tile side is a quarter of the screen width minus the label height, for example 1080 / 4
		// - 40 = 230 px when the dimension is 40 px.
		int padding = context.getResources().getDisplayMetrics().widthPixels / 4 - context.getResources().getDimensionPixelOffset(R.dimen.filter_icon_padding_top_bottom);
		int textHeight = context.getResources().getDimensionPixelOffset(R.dimen.filter_icon_padding_top_bottom);
		int margin = context.getResources().getDimensionPixelOffset(R.dimen.filter_item_margin);
		int iconPadding = context.getResources().getDimensionPixelOffset(R.dimen.filter_item_icon_padding);
		float textSize = context.getResources().getDimension(R.dimen.t_text_size_small);
		for (int i = 0; i < FILTER_ICONS.length; i++) {
			LinearLayout itemView = new LinearLayout(context);
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			filterViews[i] = new ImageView(context);
			filterViews[i].setScaleType(ScaleType.FIT_XY);
			filterViews[i].setImageResource(FILTER_ICONS[i]);
			FilterEffect adjuster = (FilterEffect) filters.get(i);
			// Registering this view as listener makes the entry's later changes arrive at
			// onFilterChanged.
			adjuster.setListener(this);
			// The tag lets onClick and getDetailFilterView reach the entry from the view alone.
			filterViews[i].setTag(adjuster);
			Drawable bgDrawable = getResources().getDrawable(R.drawable.filter_item_bg_selector);
			// View.setBackground needs API 16, which is why this method suppresses the NewApi lint
			// check.
			filterViews[i].setBackground(bgDrawable);
			LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(padding, padding);
			filterViews[i].setLayoutParams(iconLayoutParams);
			// The id equals the index, and onClick uses it to index filterViews.
			filterViews[i].setId(i);
			filterViews[i].setOnClickListener(this);
			// No bottom padding, so the icon sits flush on its label.
			filterViews[i].setPadding(iconPadding, iconPadding, iconPadding, 0);
			TextView filterNameView = new TextView(context);
			filterNameView.setTextColor(Color.WHITE);
			filterNameView.setText(FILTER_NAMES[i]);
			filterNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(padding, textHeight);
			filterNameView.setLayoutParams(textLayoutParams);
			filterNameView.setGravity(Gravity.CENTER);
			filterNameView.setBackgroundColor(0xFF4598DC);
			itemView.addView(filterViews[i]);
			itemView.addView(filterNameView);
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			itemLayoutParams.rightMargin = margin;
			itemLayoutParams.leftMargin = margin;
			itemView.setLayoutParams(itemLayoutParams);
			frame.addView(itemView);
		}

		this.addView(frame);
	}

	public void setOnSelectedFilterListener(FilterActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Forwards the changed filter to the listener's onFilterRemoved; nothing happens when no
	 * listener is set.
	 */
	public void onFilterChanged(GPUImageFilter filter) {
		if (null != listener) {
			listener.onFilterRemoved(filter);
		}
	}

	/**
	 * Returns null when no tile is selected; otherwise each call asks the selected entry to create
	 * a new view.
	 */
	public View getDetailFilterView() {
		View view = null;
		if (selectedIndex >= 0 && selectedIndex < filterViews.length) {
			Object obj = filterViews[selectedIndex].getTag();
			if (obj instanceof FilterEffect) {
				FilterEffect filter = (FilterEffect) obj;
				view = filter.createView();
			}
		}
		return view;
	}

	/**
	 * A tap on the already selected tile does nothing. Otherwise the previous tile loses its
	 * selected state, the new one gains it, and a new GPUImageFilter from the entry goes to
	 * onFilterAdded; no removal is reported here for the previous filter.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id >= 0 && id < filterViews.length) {
			if (selectedIndex != id) {
				if (selectedIndex != -1) {
					filterViews[selectedIndex].setSelected(false);
				}
				filterViews[id].setSelected(true);
				selectedIndex = id;
				Object obj = filterViews[id].getTag();
				if (obj instanceof FilterEffect) {
					FilterEffect filter = (FilterEffect) obj;
					GPUImageFilter imageFilter = filter.createFilter();
					if (null != listener) {
						listener.onFilterAdded(imageFilter);
					}
				}
			}
		}
	}

}
