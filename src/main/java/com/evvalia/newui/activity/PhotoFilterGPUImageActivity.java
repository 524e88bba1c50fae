/*
 * An Android screen that loads one picture into a GPUImageView sized to a 16:9 box and lets the
 * user pick an effect filter, set contrast, show black top and bottom bars, and show two subtitle
 * lines. The user can then save the result as a JPEG. Each change rebuilds the view's filter chain
 * in renderFilters from two shared fields, the selected effect and the contrast filter. On save,
 * getFrameAndSubTitleFilter draws the bars and subtitle text into a bitmap through
 * createPhotoFilter, and that bitmap is blended as the last filter. The picture comes from an
 * intent extra, or from a content picker when the view has no bitmap. Subtitle text comes back
 * from PhotoFilterChooseSubTitleActivity through onActivityResult.
 */
package com.evvalia.newui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tviews.ImageFilterScrollerView;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 图片滤镜处理Activity
 */
public class PhotoFilterGPUImageActivity extends TNormalActivity
{
	/**
	 * Request codes that onActivityResult uses to tell the picker result from the subtitle chooser
	 * result, so the two values must differ.
	 */
	private static final int REQUEST_CODE_IMPORT_FILE = 1;
	private static final int REQUEST_CODE_CHOOSE_SUBTITLE = 2;
	/**
	 * Number of subtitle size steps. It is also passed to the size seek bar as its maximum, which
	 * the progress listener clamps back into the array's range.
	 */
	private static final int SUB_TITLE_TOTAL_SIZE = 7;
	/**
	 * Subtitle text sizes, filled with 8 to 14 in setupViews and indexed by the size seek bar's
	 * progress.
	 */
	private float[] mSubTitleSize = new float[SUB_TITLE_TOTAL_SIZE];

	/**
	 * Preview view. Each renderFilters call replaces its whole filter, so no earlier chain
	 * survives a call.
	 */
	private GPUImageView mGpuImageView = null;

	// 其他效果的滤镜
	private GPUImageFilter mNormalFilter = null;
	// 对比度滤镜
	private GPUImageContrastFilter mContrastFilter = new GPUImageContrastFilter();

	private List<GPUImageFilter> mFilterList = new ArrayList<GPUImageFilter>();

	// 电影帧部分
	private ImageView mFrameTopImageView = null;
	/**
	 * Shown or hidden as a pair by setFrameVisible. Their measured heights become the black band
	 * heights in the saved overlay.
	 */
	private ImageView mFrameBottomImageView = null;


	// 滤镜部分
	private SeekBar mSubTitleTextSizeSeekBar = null;
	/**
	 * Progress 0 to 100, mapped by its listener to a contrast value of 0.0 to 2.0.
	 */
	private SeekBar mContrastTextSizeSeekBar = null;
	private TextView mContrastValueTextView = null;

	// 字幕部分
	private RelativeLayout mSubTitleLayout = null;
	private TextView mSecondSubTitleTextView = null; // 第二行字幕 (位置靠下)
	private TextView mFirstSubTitleTextView = null; // 第一行字幕(位置靠上)

	// 下方字幕按钮
	private LinearLayout mBottomSubTitleLayout = null;
	/**
	 * The selected state of these bottom toggles is what getFrameAndSubTitleFilter reads at save
	 * time to decide whether bars and subtitles go into the saved picture.
	 */
	private LinearLayout mBottomMovieFrameLayout = null;
	private LinearLayout mBottomFiltersLayout = null;
	private LinearLayout mBottomContrastLayout = null;

	private TextView mBottomSubTitleTextView = null;
	private TextView mBottomMovieFrameTextView = null;
	private TextView mBottomFiltersTextView = null;
	private TextView mBottomContrastTextView = null;

	// 特效下拉布局
	private RelativeLayout mContrastViewLayout = null;
	private RelativeLayout mFiltersViewLayout = null;
	/**
	 * Holds the detail view for the currently chosen filter. It is emptied and refilled on each
	 * selection.
	 */
	private RelativeLayout mFiltersExLayout = null;

	// 滤镜滚动布局
	private ImageFilterScrollerView mFilterScrollerView = null;

	/**
	 * Stays null when the intent has no such extra. The view then starts empty, and a tap on it
	 * opens the picker.
	 */
	private String mImagePath = null;

	/**
	 * The path must be read before setupViews, which loads it. setListeners must come after
	 * setupViews, because it uses the views setupViews finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_filter_gpuimage);
		if(getIntent() != null) {
			mImagePath = getIntent().getStringExtra("image_utils_image_path");
		}


		setupViews();
		setListeners();
	}

	private void initFilterList() {
		mFilterList.clear();
		mFilterList.add(new GPUImageBrightnessFilter());
	}

	/**
	 * Replaces the effect only when none is set yet, or when the new one is of a different class.
	 * A null argument with an effect already set does nothing. Another instance of the same class
	 * with other settings is also ignored.
	 */
	private void switchFilterTo(GPUImageFilter filter) {
		if (mNormalFilter == null
				|| (filter != null && !mNormalFilter.getClass().equals(filter.getClass()))) {
			mNormalFilter = filter;
			renderFilters();
		}
	}

	/**
	 * 对比度滤镜和其他滤镜的混合滤镜
	 */
	private void renderFilters() {
		// Passing null leaves out the bar and subtitle overlay, so the live preview shows only the
		// effect and contrast.
		renderFilters(null);
	}
	
	/**
	 * Chooses one of three chains. With no effect and no overlay, contrast runs alone. An edge
	 * detection effect runs alone with a toast, dropping contrast and any overlay. Otherwise a
	 * group runs.
	 */
	private void renderFilters(GPUImageFilter lastFilters) {
		if(mNormalFilter == null && lastFilters == null) {
			// 仅有对比度滤镜
			mGpuImageView.setFilter(mContrastFilter);
		}
		else if(mNormalFilter != null
				&& mNormalFilter instanceof GPUImageSobelEdgeDetection) {
			// 卡通滤镜不能和其他滤镜混合
			TLog.Toast(this, getString(R.string.cartoom_filter_used_by_itself));
			mGpuImageView.setFilter(mNormalFilter);
		}
		else {
			// Order is effect, then contrast, then overlay, so contrast also acts on the effect's
			// output. The overlay goes last so contrast does not change its black bars and white
			// text.
			List<GPUImageFilter> list = new ArrayList<GPUImageFilter>();
			if(mNormalFilter != null) {
				list.add(mNormalFilter);
			}
			list.add(mContrastFilter);
			if(lastFilters != null) {
				list.add(lastFilters);
			}
			// A new group is built on every call from the same shared filter objects.
			GPUImageFilterGroup group = new GPUImageFilterGroup(list);
			mGpuImageView.setFilter(group);
		}
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();

		findButtonAndSetListenerThis(R.id.back_button);
		findButtonAndSetListenerThis(R.id.activity_photo_filter_gpuimage_save_button);

		// 选取图片和处理处图片布局
		mGpuImageView = (GPUImageView)findViewById(R.id.activity_photo_filter_gpuimage_gpuimageview);
		// Example: a 1080 px wide screen gives (1080 * 9) / 16 = 607 px of height, with integer
		// division dropping the .5.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams gpuImageLp = mGpuImageView.getLayoutParams();
		if(gpuImageLp != null) {
			gpuImageLp.height = (screenWidth * 9) / 16; // 使用16:9的比例
		}
		// No image is loaded without a path. The view stays empty until the user picks one.
		if(mImagePath != null) {
			mGpuImageView.setImage(new File(mImagePath));
		}

		// 电影帧部分
		mFrameTopImageView = findImageView(R.id.activity_photo_filter_gpuimage_black_top_imageview);
		mFrameBottomImageView = findImageView(R.id.activity_photo_filter_gpuimage_black_bottom_imageview);

		// 字幕部分
		mSubTitleLayout = findRelativeLayoutAndSetListenerThis(R.id.activity_photo_filter_gpuimage_image_sub_title_layout);
		mFirstSubTitleTextView = findTextView(R.id.activity_photo_filter_gpuimage_image_sub_title_first_textview);
		mSecondSubTitleTextView = findTextView(R.id.activity_photo_filter_gpuimage_image_sub_title_second_textview);
		mSubTitleTextSizeSeekBar = (SeekBar)findViewById(R.id.activity_photo_filter_gpuimage_sub_title_seekbar);
		// The sizes below are assigned one per index. Progress past the last index is clamped in
		// the listener.
		mSubTitleTextSizeSeekBar.setMax(SUB_TITLE_TOTAL_SIZE);
		mSubTitleSize[0] = 8.0f;
		mSubTitleSize[1] = 9.0f;
		mSubTitleSize[2] = 10.0f;
		mSubTitleSize[3] = 11.0f;
		mSubTitleSize[4] = 12.0f;
		mSubTitleSize[5] = 13.0f;
		mSubTitleSize[6] = 14.0f;
		
		// 下方按钮部分
		mBottomSubTitleLayout = findLinearLayoutAndSetListenerThis(R.id.activity_photo_filter_gpuimage_bottom_sub_title_layout);
		mBottomMovieFrameLayout = findLinearLayoutAndSetListenerThis(R.id.activity_photo_filter_gpuimage_bottom_movie_frame_layout);
		mBottomFiltersLayout = findLinearLayoutAndSetListenerThis(R.id.activity_photo_filter_gpuimage_bottom_filters_layout);
		mBottomContrastLayout = findLinearLayoutAndSetListenerThis(R.id.activity_photo_filter_gpuimage_bottom_contrast_layout);

		mBottomSubTitleTextView = findTextView(R.id.activity_photo_filter_gpuimage_bottom_sub_title_textview);
		mBottomMovieFrameTextView = findTextView(R.id.activity_photo_filter_gpuimage_bottom_movie_frame_textview);
		mBottomFiltersTextView = findTextView(R.id.activity_photo_filter_gpuimage_bottom_filters_textview);
		mBottomContrastTextView = findTextView(R.id.activity_photo_filter_gpuimage_bottom_contrast_textview);
		
		// 对比度滤镜
		mContrastTextSizeSeekBar = (SeekBar)findViewById(R.id.activity_photo_filter_gpuimage_contrast_value_seekbar);
		// Progress maps linearly to contrast as 2.0 * progress / 100. For example, 50 gives 1.0.
		mContrastTextSizeSeekBar.setMax(100); // 0到100的范围
		mContrastTextSizeSeekBar.setProgress(50); // 默认1.0, [0.0 - 2.0]的范围
		mContrastValueTextView = findTextView(R.id.activity_photo_filter_gpuimage_contrast_value_textview);
		// Listeners are not attached yet, so setProgress above fires no callback. The label is set
		// by hand here, and the contrast filter keeps its constructed value until the bar moves.
		mContrastValueTextView.setText("50");
		
		// 特效下拉布局
		mContrastViewLayout = findRelativeLayout(R.id.activity_photo_filter_gpuimage_contrast_layout);
		mFiltersViewLayout = findRelativeLayout(R.id.activity_photo_filter_gpuimage_filters_layout);
		mFiltersExLayout = findRelativeLayout(R.id.activity_photo_filter_gpuimage_filters_ex_layout);

		// 滤镜滚动布局
		mFilterScrollerView = (ImageFilterScrollerView)findViewById(
				R.id.activity_photo_filter_gpuimage_filters_scrollerview);
		
		// 默认情况下, 选中电影帧按钮，滤镜按钮，显示电影帧和滤镜布局
		setFrameVisible(true);
		// Defaults are bars shown, subtitles shown, filter panel open and contrast panel closed,
		// with each toggle's selected state kept in step with what is visible.
		mBottomMovieFrameLayout.setSelected(true);
		mBottomMovieFrameTextView.setSelected(true);
		// 默认情况下，选中字幕按钮, 并处于显示状态
		mBottomSubTitleLayout.setSelected(true);
		mSubTitleLayout.setVisibility(View.VISIBLE);
		mBottomSubTitleTextView.setSelected(true);

		// 默认情况下，选中滤镜按钮
		setBottomFiltersSelected(true);
		// The filter and contrast panels are kept mutually exclusive, and here the filter panel
		// wins.
		setBottomContrastSelected(false);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		// Clicks go to onClick, which opens the picker only while the view has no bitmap.
		mGpuImageView.setOnClickListener(this);

		mSubTitleTextSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Reads progress from the bar, which gives the same value as the progress
				// argument.
				int p = seekBar.getProgress();
				if(p < 0) p = 0;
				// Example: progress 3 selects index 3, which is 11. Progress 7 is clamped to index
				// 6, which is 14.
				if(p >= (SUB_TITLE_TOTAL_SIZE - 1)) p = (SUB_TITLE_TOTAL_SIZE - 1);
				changeSubTitleSize(mSubTitleSize[p]);
			}
		});

		mContrastTextSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int p = seekBar.getProgress();
				mContrastValueTextView.setText("" + p);
				// Example: progress 75 gives 2.0 * 75 / 100 = 1.5.
				float contrast = 2.0f * p / ((float)seekBar.getMax());
				mContrastFilter.setContrast(contrast);
				// Rebuilds the chain without the overlay, so contrast shows in the preview at
				// once.
				renderFilters();
			}
		});

		mFilterScrollerView.setOnSelectedFilterListener(new ImageFilterScrollerView.OnSelectedFilterListener() {
			@Override
			public void onSelectedFilter(GPUImageFilter filter) {
				// 用户选取了别的特效, 更新 filter
				View view = mFilterScrollerView.getDetailFilterView();
				// Cleared first so the panel holds only the detail view of the latest filter. A
				// null view leaves it empty.
				mFiltersExLayout.removeAllViews();
				if(view != null) {
					mFiltersExLayout.addView(view);
				}
				// 使用特效
				mNormalFilter = filter;
				// Assigns directly instead of calling switchFilterTo, so choosing a filter of the
				// same class still replaces it and re-renders.
				renderFilters();
			}
			@Override
			public void onSelectedFilterChanged(GPUImageFilter filter) {
				// 使用该特效
				mNormalFilter = filter;
				renderFilters();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored. For RESULT_OK, data is read without a null check.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_IMPORT_FILE:
					Uri uri = data.getData();
					// Replaces the loaded picture. The current filter chain is not rebuilt here.
					mGpuImageView.setImage(uri);
					break;
				case REQUEST_CODE_CHOOSE_SUBTITLE:
					String firstString = data.getStringExtra("first_subtitle_string");
					String secondString = data.getStringExtra("second_subtitle_string");
					// 更新字幕布局
					if(firstString != null) {
						// A missing extra leaves the current line, placeholder or earlier text,
						// unchanged.
						mFirstSubTitleTextView.setText(firstString);
					}
					if(secondString != null) {
						mSecondSubTitleTextView.setText(secondString);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The picker opens only while getBitmap returns null. Once a picture is shown, taps on the
	 * preview do nothing.
	 */
	private void onClickGPUImageView() {
		Bitmap bitmap = mGpuImageView.getBitmap();
		if(bitmap == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_IMPORT_FILE);
		}
	}

	/**
	 * 切换到字幕选择界面
	 */
	private void onClickSubTitleLayout() {
		// Placeholder text counts as no subtitle, so the chooser gets null rather than the hint.
		// The first line is compared with the cn placeholder and the second with the en one.
		String firstString = mFirstSubTitleTextView.getText().toString();
		String secondString = mSecondSubTitleTextView.getText().toString();
		if(getString(R.string.click_to_add_sub_title_cn).equals(firstString)) {
			firstString = null;
		}
		if(getString(R.string.click_to_add_sub_title_en).equals(secondString)) {
			secondString = null;
		}
		Intent intent = new Intent(this, PhotoFilterChooseSubTitleActivity.class);
		intent.putExtra("first_subtitle_string", firstString);
		intent.putExtra("second_subtitle_string", secondString);
		// The edited strings come back through onActivityResult under
		// REQUEST_CODE_CHOOSE_SUBTITLE.
		startActivityForResult(intent, REQUEST_CODE_CHOOSE_SUBTITLE);
	}

	/**
	 * 调整字幕的大小
	 */
	private void changeSubTitleSize(float size) {
		// Both lines get the same size. createPhotoFilter later draws both with the second line's
		// size.
		mSecondSubTitleTextView.setTextSize(size);
		mFirstSubTitleTextView.setTextSize(size);
	}
	
	/**
	 * 选中或取消选中字幕按钮
	 */
	private void onClickBottomSubTitleLayout() {
		// Selection and visibility are flipped together. INVISIBLE keeps the subtitle views
		// measured, so their heights can still be read at save time.
		if(mBottomSubTitleLayout.isSelected()) {
			// 取消选中
			mBottomSubTitleLayout.setSelected(false);
			mSubTitleLayout.setVisibility(View.INVISIBLE);
			mBottomSubTitleTextView.setSelected(false);
		}
		else {
			// 选中
			mBottomSubTitleLayout.setSelected(true);
			mSubTitleLayout.setVisibility(View.VISIBLE);
			mBottomSubTitleTextView.setSelected(true);
		}
	}

	/**
	 * 显示或是隐藏黑框
	 * @param visible
	 */
	private void setFrameVisible(boolean visible) {
		// GONE removes the bars from layout. getFrameAndSubTitleFilter reads their heights only
		// while the frame toggle is selected, which is when they are visible.
		if(visible) {
			mFrameTopImageView.setVisibility(View.VISIBLE);
			mFrameBottomImageView.setVisibility(View.VISIBLE);
		}
		else {
			mFrameTopImageView.setVisibility(View.GONE);
			mFrameBottomImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示或是隐藏黑框
	 */
	private void onClickBottomMovieFrameLayout() {
		// The toggle's selected state decides the direction, and both the layout and its label
		// change state with the bars.
		if(mBottomMovieFrameLayout.isSelected()) {
			mBottomMovieFrameLayout.setSelected(false);
			mBottomMovieFrameTextView.setSelected(false);
			// 不显示电影帧
			setFrameVisible(false);
		}
		else {
			mBottomMovieFrameLayout.setSelected(true);
			mBottomMovieFrameTextView.setSelected(true);
			// 显示电影帧
			setFrameVisible(true);
		}
	}
	
	/**
	 * 仅选中滤镜按钮
	 */
	private void setBottomFiltersSelected(boolean selected) {
		// Hiding uses INVISIBLE, so the filter panel keeps its space. The contrast panel instead
		// uses GONE.
		mBottomFiltersLayout.setSelected(selected);
		mBottomFiltersTextView.setSelected(selected);
		if(selected) {
			// 显示
			mFiltersViewLayout.setVisibility(RelativeLayout.VISIBLE);
		}
		else {
			// 不显示
			mFiltersViewLayout.setVisibility(RelativeLayout.INVISIBLE);
		}
	}

	/**
	 * 选中或是取消选中滤镜按钮
	 */
	private void onClickBottomFiltersLayout() {
		// Opening filters closes contrast. Closing filters leaves contrast closed, as it already
		// was.
		if(mBottomFiltersLayout.isSelected()) {
			setBottomFiltersSelected(false);
		}
		else {
			setBottomFiltersSelected(true);
			setBottomContrastSelected(false);
		}
	}

	/**
	 * 仅选中对比度按钮
	 * 注：对比度默认不显示，0到2的范围。
	 */
	private void setBottomContrastSelected(boolean selected) {
		// Called with false from setupViews, so the contrast panel starts GONE.
		mBottomContrastLayout.setSelected(selected);
		mBottomContrastTextView.setSelected(selected);
		if(selected) {
			// 显示
			mContrastViewLayout.setVisibility(RelativeLayout.VISIBLE);
		}
		else {
			// 不显示
			mContrastViewLayout.setVisibility(RelativeLayout.GONE);
		}
	}

	/**
	 * 选中或是取消选中对比度按钮
	 */
	private void onClickBottomContrastLayout() {
		// Mirrors onClickBottomFiltersLayout. Opening contrast closes filters first, so at most
		// one panel shows.
		if(mBottomContrastLayout.isSelected()) {
			setBottomContrastSelected(false);
		}
		else {
			setBottomFiltersSelected(false);
			setBottomContrastSelected(true);
		}
	}

	/**
	 * 创建一张包含上下黑框（电影帧）和白色字幕的图片，其余区域透明。
	 * @param width 图片的总宽度。
	 * @param height 图片的总高度。
	 * @param top 上方黑色区域的高度。
	 * @param bottom 下方黑色区域的高度。
	 * @param firstString 第一行字幕字符串，位于第二行上方，为 null 或空时不绘制。
	 * @param firstStringHeight 第一行字符串预留的高度。
	 * @param secondString 第二行字幕字符串，位于下方黑框之上，为 null 或空时不绘制。
	 * @param secondStringHeight 第二行字符串预留的高度。
	 * @param textSize 文字的大小。
	 * @return 返回一张图片, 内部字符串居中对齐。
	 */
	@SuppressLint("NewApi")
	private static Bitmap createPhotoFilter(int width, int height, int top, int bottom,
			String firstString, int firstStringHeight,
			String secondString, int secondStringHeight,
			float textSize) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		// 画上下黑框
		paint.setColor(Color.BLACK); // 黑框颜色
		// A zero height skips the draw, so the bitmap has no band there.
		if(top != 0) {
			canvas.drawRect(0, 0, width, top, paint);
		}
		if(bottom != 0) {
			canvas.drawRect(0, height - bottom, width, height, paint);
		}

		// 设置画笔属性
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.SANS_SERIF);

		// 画文字
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		
		// 保证对齐
		
		Rect r1 = new Rect(0, height - bottom - secondStringHeight - firstStringHeight, width, height - bottom - secondStringHeight);
		// r1 is the first line's band, directly above r2. Example: height 607, bottom 60, both
		// heights 40 gives r2 from 507 to 547 and r1 from 467 to 507.
		TLog.d("", String.format("r1 = (%d, %d, %d, %d)", r1.left, r1.top, r1.right, r1.bottom));
		// 水平且垂直居中
		int baseline = r1.top + (r1.bottom - r1.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
		// The baseline above centers the font box vertically. Example: r1 from 467 to 507, with
		// font top -30 and bottom 8, gives 467 + (40 - 8 - 30) / 2 + 30 = 498, so the glyphs span
		// 468 to 506. The x value is centerX because the paint uses CENTER alignment.
		if(firstString != null && firstString.length() > 0) {
			canvas.drawText(firstString, r1.centerX(), baseline, paint);
		}
		
		Rect r2 = new Rect(0, height - bottom - secondStringHeight, width, height - bottom);
		// 水平且垂直居中
		baseline = r2.top + (r2.bottom - r2.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
		// Same centering as the first line, within r2, which sits directly on the bottom black
		// band.
		if(secondString != null && secondString.length() > 0) {
			canvas.drawText(secondString, r2.centerX(), baseline, paint);
		}
		return bitmap;
	}

	/**
	 * 获取 电影帧和字幕过滤滤镜
	 *
	 * @return 返回电影帧和字幕过滤滤镜，若该项全部不选, 返回null
	 */
	private GPUImageFilter getFrameAndSubTitleFilter() {
		// Stays null when both toggles are off, and renderFilters then adds no overlay.
		GPUImageNormalBlendFilter normalBlendFilter = null;
		if(mBottomMovieFrameLayout.isSelected()
				|| mBottomSubTitleLayout.isSelected()) {
			normalBlendFilter = new GPUImageNormalBlendFilter();
			// 最终预览分辨率包含黑框
			int width = mGpuImageView.getWidth();
			// The overlay is sized to the view's on-screen pixels, the same units as the bar and
			// subtitle heights read below.
			int height = mGpuImageView.getHeight();
			int top = 0;
			int bottom = 0;
			// Bar heights stay 0 unless frames are selected, so createPhotoFilter draws no black
			// band.
			if(mBottomMovieFrameLayout.isSelected()) {
				top = mFrameTopImageView.getHeight();
				bottom = mFrameBottomImageView.getHeight();
			}
			String firstString = null;
			String secondString = null;
			int firstStringHeight = 0;
			int secondStringHeight = 0;
			float textSize = 0;
			// Strings stay null unless subtitles are selected, which makes createPhotoFilter skip
			// both lines. The heights are still read, so only the bars are drawn.
			if(mBottomSubTitleLayout.isSelected()) {
				firstString = mFirstSubTitleTextView.getText().toString();
				secondString = mSecondSubTitleTextView.getText().toString();
			}
			firstStringHeight = mFirstSubTitleTextView.getHeight();
			secondStringHeight = mSecondSubTitleTextView.getHeight();
			// getTextSize returns pixels, the unit Paint.setTextSize takes, so the drawn text
			// matches the on-screen subtitle size.
			textSize = mSecondSubTitleTextView.getTextSize();
			Bitmap bitmap = createPhotoFilter(width, height, top, bottom,
					firstString, firstStringHeight,
					secondString, secondStringHeight,
					textSize);
			normalBlendFilter.setBitmap(bitmap);
		}
		return normalBlendFilter;
	}
	
	/**
	 * 保存照片
	 */
	private void onClickSaveButton() {
		// 在添加电影帧和字幕滤镜
		GPUImageFilter frameAndSubTitleFilter = getFrameAndSubTitleFilter();
		// The overlay is added as the last filter of the chain before saving.
		renderFilters(frameAndSubTitleFilter);

		String photoRootPath = AppFileManager.getInstance().getPhotoRootPath();
		// The name is a 14-digit timestamp with a _pf.jpg suffix, placed in the app's photo root.
		String saveName = StringTools.getCurrentTimeWithFormat("yyyyMMddHHmmss") + "_pf.jpg";
		final File saveFile = new File(photoRootPath, saveName);
		// getBitmap() is used only for the size log here. It can be null when no image is loaded,
		// as onClickGPUImageView relies on, and then the size log is skipped.
		Bitmap b = mGpuImageView.getBitmap();
		if(b != null) {
			int bw = b.getWidth();
			int bh = b.getHeight();
			TLog.d("", String.format("width = %d, height = %d", bw, bh));
		}
		// The activity closes only from the callback, after the save reports the file is written.
		mGpuImageView.saveToPictureWithPath(saveFile.getAbsolutePath(),
				new GPUImage.OnPictureSavedListener() {
            @Override
            public void onPictureSaved(final Uri uri) {
            	// 保存照片成功
	            TLog.Toast(PhotoFilterGPUImageActivity.this, getString(R.string.save_photo_success));
	            finish();
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id. The ids reach this method through the find...SetListenerThis
		// helpers in setupViews and the preview listener in setListeners.
		switch(v.getId()) {
			case R.id.back_button: // 返回按钮, 等同于点击手机返回
				finish();
				break;
			case R.id.activity_photo_filter_gpuimage_save_button:
				onClickSaveButton();
				break;
			case R.id.activity_photo_filter_gpuimage_gpuimageview:
				onClickGPUImageView();
				break;
			case R.id.activity_photo_filter_gpuimage_image_sub_title_layout:
				// 切换到选中字幕界面
				onClickSubTitleLayout();
				break;
			case R.id.activity_photo_filter_gpuimage_bottom_sub_title_layout:
				// 字幕
				onClickBottomSubTitleLayout();
				break;
			case R.id.activity_photo_filter_gpuimage_bottom_movie_frame_layout:
				// 电影帧
				onClickBottomMovieFrameLayout();
				break;
			case R.id.activity_photo_filter_gpuimage_bottom_filters_layout:
				// 滤镜
				onClickBottomFiltersLayout();
				break;
			case R.id.activity_photo_filter_gpuimage_bottom_contrast_layout:
				// 对比度
				onClickBottomContrastLayout();
				break;
			default:
				break;
		}
	}
}
