/*
 * Photo editor built on a GPUImageView. The image comes from the image_utils_image_path extra, or
 * from the picker when that extra is absent. The preview always runs the user's chosen filter
 * followed by a contrast filter. Tabs toggle four things: the subtitle text, black top and bottom
 * bars, the contrast panel and the filter panel. Subtitles are edited in
 * PhotoFilterChooseSubTitleActivity and come back through onActivityResult. On save, the bars and
 * text are drawn into a bitmap, blended onto the image, and GPUImage writes the result below the
 * Pictures folder.
 */
package com.evvalia.activity.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tviews.ImageFilterScrollerView;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PhotoFilterGPUImageActivity extends XploreActivity {
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the picker
	 * result from the subtitle editor result.
	 */
	private static final int MSG_PICK_IMAGE = 1;
	private static final int MSG_SUBTITLE = 2;
	/**
	 * Used as the contrast seek bar's maximum.
	 */
	private static final int CONTRAST_STEPS = 7;
	float[] contrastValues = new float[7];
    private GPUImageView gpuImageView = null;      //整个图层
    GPUImageFilter currentFilter = null;            //当前选择的滤镜
    /**
     * Part of every filter chain except the edge-detection case, so it also applies when no filter
     * is chosen.
     */
    GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();   //一个可用在tab中的对比度对象

    private List filterList = new ArrayList();      //滤镜列表
    private ImageView topBar = null;
    private ImageView bottomBar = null;
    private SeekBar contrastSeekBar = null;
    private SeekBar opacitySeekBar = null;
    TextView opacityValueText = null;
    private TextView firstSubtitleText = null;      //字幕1
    private TextView secondSubtitleText = null;     //字幕2
    private RelativeLayout subtitlePanel = null;    //字幕底
    private LinearLayout subtitleTab = null;        //字幕Tab
    private LinearLayout opacityTab = null;         //opacity Tab
    private LinearLayout contrastTab = null;        //对比度 Tab
    private LinearLayout filterTab = null;          //滤镜 Tab
    private TextView subtitleTabText = null;        //字幕 Tab文字
    private TextView opacityTabText = null;         //opacity Tab文字
    private TextView contrastTabText = null;        //对比度Tab 文字
    private TextView filterTabText = null;          //滤镜Tab 文字
    private RelativeLayout contrastPanel = null;    //对比度面板
    private RelativeLayout opacityPanel = null;     //透明度面板
    RelativeLayout filterPanel = null;      //滤镜面板
    ImageFilterScrollerView filterScroller = null;//滤镜列表滚动条
	/**
	 * Returns a transparent ARGB bitmap the size of the view. Black bars are drawn at the top and
	 * bottom when their heights are nonzero, and each non-empty subtitle is drawn in white,
	 * centred, sans-serif text. The second subtitle sits in a band just above the bottom bar and
	 * the first in a band above that. Example: height 360, bottom bar 40, both bands 30 gives a
	 * first band of 290 to 260 and a second band of 320 to 290, counted from the top.
	 */
	@SuppressLint("NewApi")
	private static Bitmap createSubtitleBitmap(int width, int height, 
			int topBarHeight, int bottomBarHeight, 
			String firstSubtitle, int firstSubtitleHeight,
			String secondSubtitle, int secondSubtitleHeight, 
			float textSize) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(0xFF000000);
		if (topBarHeight != 0) {
			canvas.drawRect(0, 0, width, topBarHeight, paint);
		}
		if (bottomBarHeight != 0) {
			canvas.drawRect(0, height - bottomBarHeight, width, height, paint);
		}
		paint.setTextSize(textSize);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.SANS_SERIF);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

		Rect r1 = new Rect(0, height - bottomBarHeight - secondSubtitleHeight - firstSubtitleHeight, width, height - bottomBarHeight - secondSubtitleHeight);
		Logger.logDebug("", String.format("r1 = (%d, %d, %d, %d)", r1.left, r1.top, r1.right, r1.bottom));
		// baseline that centers the text vertically inside the rect
		int baseline = r1.top + (r1.bottom - r1.top - fmi.bottom + fmi.top) / 2 - fmi.top;
		if (firstSubtitle != null && firstSubtitle.length() > 0) {
			canvas.drawText(firstSubtitle, r1.centerX(), baseline, paint);
		}

		Rect r2 = new Rect(0, height - bottomBarHeight - secondSubtitleHeight, width, height - bottomBarHeight);
		baseline = r2.top + (r2.bottom - r2.top - fmi.bottom + fmi.top) / 2 - fmi.top;
		if (secondSubtitle != null && secondSubtitle.length() > 0) {
			canvas.drawText(secondSubtitle, r2.centerX(), baseline, paint);
		}
		
		return bitmap;
	}
	
	void setSubtitleTextSize(float size) {
		
		secondSubtitleText.setTextSize(size);
		firstSubtitleText.setTextSize(size);
	}

	private void setCurrentFilter(GPUImageFilter filter) {
		// The filter is replaced only when none is set yet, or when the new one is of a different
		// class. A null filter or another instance of the same class is ignored while a filter is
		// set.
		if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
			currentFilter = filter;
			applyFilter();
		}
	}
	
	private void setSubtitleVisible(boolean visible) {
		if (visible) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}
	
	private void applyFilterChain(GPUImageFilter subtitleBlend) {
		if (currentFilter == null && subtitleBlend == null) {
			// With neither a chosen filter nor a blend, only contrast is applied.
			gpuImageView.setFilter(contrastFilter);
		} else {
			if (currentFilter != null && currentFilter instanceof GPUImageSobelEdgeDetection) {
				Logger.showSingleToast(this, getString(R.string.uncombinable_filter_hits));
				// Edge detection is applied alone with a toast, so both contrast and any subtitle
				// blend are dropped.
				gpuImageView.setFilter(currentFilter);
			} else {
				//过滤器链
				List filters = new ArrayList();
				if (currentFilter != null) {
					//用户选择滤镜
					filters.add(currentFilter);
				}
				filters.add(contrastFilter);	//对比度滤镜
				if (subtitleBlend != null) {
					//字幕过滤器
					filters.add(subtitleBlend);
				}
				// The order is the chosen filter, then contrast, then the blend, so subtitles and
				// bars are laid over the already adjusted image.
				GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);
				
				gpuImageView.setFilter(filterGroup);
			}
		}
	}
	
	private void setOpacityPanelVisible(boolean visible) {
		// Marks the contrast tab as selected and shows opacityPanel. Hiding uses INVISIBLE, so the
		// panel keeps its layout space.
		contrastTab.setSelected(visible);
		contrastTabText.setSelected(visible);
		if (visible) {
			opacityPanel.setVisibility(View.VISIBLE);
		} else {
			opacityPanel.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initFilterList() {
		filterList.clear();
		filterList.add(new GPUImageBrightnessFilter());
	}
	
	
	private void setContrastPanelVisible(boolean visible) {
		// Marks the filter tab as selected and shows contrastPanel. Hiding uses GONE, so the space
		// collapses.
		filterTab.setSelected(visible);
		filterTabText.setSelected(visible);

		if (visible) {
			contrastPanel.setVisibility(View.VISIBLE);
		} else {
			contrastPanel.setVisibility(View.GONE);
		}
	}
    /**
     * The preview never includes the subtitle blend; bars and text reach the GPU image only in
     * saveImage.
     */
    final void applyFilter() {	
    	applyFilterChain(null);
    }
    
	private void pickImage() {
		// An image can be picked only while the view has no bitmap. GPUImage 1.4.0 can't tell
		// whether it has one: it has when the screen was opened with a path.
		if (imagePath == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, MSG_PICK_IMAGE);
		}
	}
	
	private void openSubtitleEditor() {
		String subtitle1 = firstSubtitleText.getText().toString();
		String subtitle2 = secondSubtitleText.getText().toString();
		String newSubtitle1 = subtitle1;
		String newSubtitle2 = subtitle2;
		// the placeholder prompts are not passed on as subtitles
		if (subtitle1.equals(getString(R.string.filter_please_click_zhongwen))) {
			newSubtitle1 = null; 
		}
		if (subtitle2.equals(getString(R.string.filter_please_click_english))) {
			newSubtitle2 = null;
		}
		Intent intent = new Intent(this, PhotoFilterChooseSubTitleActivity.class);
		intent.putExtra("first_subtitle_string", newSubtitle1);
		intent.putExtra("second_subtitle_string", newSubtitle2);
		startActivityForResult(intent, MSG_SUBTITLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so the image and subtitles stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MSG_PICK_IMAGE:
	            final Uri uri = data.getData();
	            gpuImageView.setImage(uri);				
				break;
			case MSG_SUBTITLE:
				String subtitle1 = data.getStringExtra("first_subtitle_string");
				String subtitle2 = data.getStringExtra("second_subtitle_string");
				// A null extra leaves the current text in place, including the placeholder prompt.
				if (subtitle1 != null) {
					firstSubtitleText.setText(subtitle1);
				}
				if (subtitle2 != null) {
					secondSubtitleText.setText(subtitle2);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void toggleSubtitleTab() {
		if (subtitleTab.isSelected()) {
			subtitleTab.setSelected(false);
			subtitlePanel.setVisibility(View.INVISIBLE);
			subtitleTabText.setSelected(false);
		} else {
			subtitleTab.setSelected(true);
			subtitlePanel.setVisibility(View.VISIBLE);
			subtitleTabText.setSelected(true);
		}
	}
	
	private void toggleOpacityTab() {
		if (opacityTab.isSelected()) {
			opacityTab.setSelected(false);
			opacityTabText.setSelected(false);
			// Only the ImageView bars over the preview are shown or hidden; the rendered image
			// changes only on save.
			setSubtitleVisible(false);
		} else {
			opacityTab.setSelected(true);
			opacityTabText.setSelected(true);
			setSubtitleVisible(true);
		}
	}
	
	private void toggleContrastTab() {
		if (contrastTab.isSelected()) {
			// The contrast and filter tabs exclude each other: selecting one hides the other's
			// panel, and selecting the active one again hides its own.
			setOpacityPanelVisible(false);
		} else {
			setOpacityPanelVisible(true);
			setContrastPanelVisible(false);
		}
	}
	
	private void toggleFilterTab() {
		if (filterTab.isSelected()) {
			setContrastPanelVisible(false);
		} else {
			setOpacityPanelVisible(false);
			setContrastPanelVisible(true);
		}
	}
	
	/**
	 * Returns null when neither the opacity tab nor the subtitle tab is selected. Otherwise bars
	 * are included only if the opacity tab is selected, and text only if the subtitle tab is
	 * selected. Sizes come from the view and TextViews, and the text size comes from the second
	 * subtitle's TextView in pixels.
	 */
	private GPUImageFilter buildSubtitleBlend() {
		GPUImageFilter subtitleBlend = null;
		if (opacityTab.isSelected() || subtitleTab.isSelected()){
			subtitleBlend = new GPUImageNormalBlendFilter();
			
			int width = gpuImageView.getWidth();
			int height = gpuImageView.getHeight();
			int topBarHeight = 0;
			int bottomBarHeight = 0;
			String firstSubtitle = null;
			String secondSubtitle = null;
			if (opacityTab.isSelected()) {
				topBarHeight = topBar.getHeight();
				bottomBarHeight = bottomBar.getHeight();						
			}
			if (subtitleTab.isSelected()) {
				firstSubtitle = firstSubtitleText.getText().toString();
				secondSubtitle = secondSubtitleText.getText().toString();
			}
			((GPUImageNormalBlendFilter)subtitleBlend).setBitmap(createSubtitleBitmap(width, height, topBarHeight, bottomBarHeight, firstSubtitle, firstSubtitleText.getHeight(), secondSubtitle, secondSubtitleText.getHeight(), secondSubtitleText.getTextSize()));
		}
		
		return subtitleBlend;
	}
	
	private void saveImage() {
		GPUImageFilter subtitleBlend = buildSubtitleBlend();	//字幕
    	// The chain is rebuilt with the blend before saving, so the saved picture matches the
    	// selected tabs.
    	applyFilterChain(subtitleBlend);

    	String dirPath = AppFileManager.getInstance().getPhotoPath();
		// The file name is the current time in yyyyMMddHHmmss followed by _pf.jpg.
		String photoPath = FormatUtils.formatCurrentTime("yyyyMMddHHmmss") + "_pf.jpg";
		File fphoto = new File(dirPath, photoPath);
		
		
		// GPUImage 1.4.0 has no getBitmap() or saveToPictureWithPath(): the size logged is the
		// view's, and GPUImage.saveToPictures renders and saves in the background into a folder
		// of the Pictures folder, so the photo folder is given relative to it.
		int width = gpuImageView.getWidth();
		int height = gpuImageView.getHeight();
		Logger.logDebug("", String.format("width = %d, height = %d", width, height));
		
		// Strips the external storage root from dirPath and prefixes "..". Example: a dirPath of
		// the root plus "/X/photo" becomes "../X/photo", which leads from the Pictures folder back
		// to dirPath. This assumes dirPath starts with that root.
		String folder = ".." + dirPath.substring(Environment.getExternalStorageDirectory().getAbsolutePath().length());
		gpuImageView.getGPUImage().saveToPictures(folder, photoPath, new PhotoSavedListener(this, fphoto));
	}
	
	@Override
	protected void init() {
		
		super.init();
		findClickableButton(R.id.btn_titlebar_back);
		findClickableButton(R.id.btn_titlebar_save);
    	gpuImageView = (GPUImageView)findViewById(R.id.gpuimage);
    	int widthPixels = getResources().getDisplayMetrics().widthPixels;

    	ViewGroup.LayoutParams layoutParams = gpuImageView.getLayoutParams();
    	if (layoutParams != null) {
    		// Makes the view 16:9 at full screen width. Example: a width of 1080 gives 1080 * 9 /
    		// 16 = 607 after integer division.
    		layoutParams.height = widthPixels * 9 / 16;
    	}
		if (imagePath != null) {
			gpuImageView.setImage(new File(imagePath));
		}
    	topBar = findImageView(R.id.iv_filter_top_bar);
    	bottomBar = findImageView(R.id.iv_filter_bottom_bar);
    	subtitlePanel = findClickableRelativeLayout(R.id.rl_first_subtitle);
    	firstSubtitleText = findTextView(R.id.txt_first_subtitle);
    	secondSubtitleText = findTextView(R.id.txt_second_subtitle);
    	contrastSeekBar = (SeekBar)findViewById(R.id.seek_contrast);  
    	contrastSeekBar.setMax(CONTRAST_STEPS);
    	// The contrast values run from 8.0 to 14.0 in steps of 1.0.
    	contrastValues[0] = 8.0f;
    	contrastValues[1] = 9.0f;
    	contrastValues[2] = 10.0f;
    	contrastValues[3] = 11.0f;
    	contrastValues[4] = 12.0f;
    	contrastValues[5] = 13.0f;
    	contrastValues[6] = 14.0f;
    	subtitleTab = findClickableLinearLayout(R.id.ll_tab_subtitle);
    	opacityTab = findClickableLinearLayout(R.id.ll_tab_opacity);
    	contrastTab = findClickableLinearLayout(R.id.ll_tab_contrast);
    	filterTab = findClickableLinearLayout(R.id.ll_tab_filter);
    	subtitleTabText = findTextView(R.id.txt_tab_subtitle);
    	opacityTabText = findTextView(R.id.txt_tab_opacity);
    	contrastTabText = findTextView(R.id.txt_tab_contrast);
    	filterTabText = findTextView(R.id.txt_tab_filter);
    	opacitySeekBar = (SeekBar)findViewById(R.id.seek_opacity);

    	// Opacity runs from 0 to 100 and starts at 50; the label is set to match.
    	opacitySeekBar.setMax(100);
    	opacitySeekBar.setProgress(50);
    	
    	opacityValueText = findTextView(R.id.txt_opacity);
    	opacityValueText.setText("50");
    	contrastPanel = findRelativeLayout(R.id.rl_contrast_panel);
    	opacityPanel = findRelativeLayout(R.id.rl_opacity_panel);
    	filterPanel = findRelativeLayout(R.id.rl_filter_panel);
    	filterScroller = (ImageFilterScrollerView)findViewById(R.id.filter_scroller_view);
    	
    	// Start state: bars hidden, opacity tab off, subtitle tab and panel on, contrast tab with
    	// its panel shown, filter tab with its panel hidden.
    	setSubtitleVisible(false);
    	
    	opacityTab.setSelected(false);
    	opacityTabText.setSelected(false);
    	
    	subtitleTab.setSelected(true);
    	subtitlePanel.setVisibility(View.VISIBLE);
    	subtitleTabText.setSelected(true);
    	
    	setOpacityPanelVisible(true);
    	
    	setContrastPanelVisible(false);
	}

	@Override
	protected void initViews() {
		super.initViews();
		gpuImageView.setOnClickListener(this);
		contrastSeekBar.setOnSeekBarChangeListener(new FilterIntensityListener(this));
		opacitySeekBar.setOnSeekBarChangeListener(new ContrastSeekListener(this));
		filterScroller.setOnSelectedFilterListener(new FilterSelectCallback(this));
	}
	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_titlebar_back:
			finish();
			break;
		case R.id.btn_titlebar_save:
			saveImage();
			break;
		case R.id.gpuimage:
			pickImage();
			break;
		case R.id.rl_first_subtitle:
			openSubtitleEditor();
			break;
		case R.id.ll_tab_subtitle:
			toggleSubtitleTab();
			break;
		case R.id.ll_tab_opacity:
			toggleOpacityTab();
			break;
		case R.id.ll_tab_contrast:
			toggleContrastTab();
			break;
		case R.id.ll_tab_filter:
			toggleFilterTab();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set in onCreate before init, which loads this file into the view; while it is non-null,
	 * pickImage does nothing.
	 */
	private String imagePath = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_filter);

		if (getIntent() != null) {
			imagePath = getIntent().getStringExtra("image_utils_image_path");
		}
		init();
		initViews();
	}

}
