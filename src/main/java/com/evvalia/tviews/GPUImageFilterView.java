/*
 * Builds the adjustment controls for a set of GPUImage filters. Each concrete class owns one
 * filter. When the filter has a tunable parameter, the class lazily inflates a panel of seek bars
 * and maps each bar's progress linearly into that parameter's range. A constructor sets the
 * default progress and applies the matching parameter value, so the filter already agrees with the
 * slider that getDetailView later creates. On each progress change the panel updates its label,
 * calls the subclass hook that writes the new value into the filter, and then hands the filter to
 * the registered OnFilterChangedListener.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public abstract class GPUImageFilterView{

	/**
	 * Used only to obtain a LayoutInflater when a detail panel is first built.
	 */
	protected Context mContext = null;
	/**
	 * Read on every progress change; while it is null, changes still update the filter but nobody
	 * is told.
	 */
	protected OnFilterChangedListener mOnFilterChangedListener = null;
	

	public GPUImageFilterView(Context context) {
		mContext = context;
	}
	
	abstract public GPUImageFilter getFilter();
	abstract public View getDetailView();
	
	public void onFilterChanged(){}
	
	/**
	 * Can be set before or after getDetailView, because the seek bar callbacks read this field
	 * each time instead of capturing it.
	 */
	public void setOnFilterChangedListener(OnFilterChangedListener listener){
		mOnFilterChangedListener = listener;
	}
	
	
	/**
	 * Receives the object returned by getFilter after the subclass hook has already written the
	 * new parameter into it.
	 */
	public interface OnFilterChangedListener{
		void onFilterChanedListener(GPUImageFilter filter);
	}
	
	
	
	/**
	 * Base for filters with no adjustable parameter, so there is no panel and getDetailView
	 * returns null.
	 */
	abstract public static class GPUImageFilterNoView extends GPUImageFilterView{

		public GPUImageFilterNoView(Context context) {
			super(context);
		}
		public View getDetailView(){
			return null;
		}
		
	}
	
	/**
	 * Base for filters tuned by one seek bar running 0..mMaxValue and starting at mDefaultValue.
	 * Subclasses set mDefaultValue in their constructor, before getDetailView first runs, so the
	 * slider starts at the value already applied to the filter.
	 */
	abstract public static class GPUImageFilterOneProgressedView extends GPUImageFilterView{
		protected int mMaxValue = 100;
		protected int mDefaultValue = 50;
		protected TextView mValueTextView = null;
		protected SeekBar mSeekBar = null;
		protected View mView = null;
		public GPUImageFilterOneProgressedView(Context context) {
			super(context);
		}
		
		protected void init(){
		}
		
		// Maps a seek bar progress linearly onto [minValue, maxValue]
		protected float range(int progress, float minValue, float maxValue){
			// Divides by mMaxValue rather than reading the seek bar's max, giving a fraction in
			// [0,1]; for example, progress 57 of 100 onto [0,3] gives 0.57*3 = 1.71.
			float p = (1.0f * progress / mMaxValue);
			return (maxValue - minValue) * p + minValue;
		}
		
		@Override
		public View getDetailView() {
			// The panel is built once and cached, so later calls return the same view and do not
			// attach the listeners again.
			if (mView != null){
				return mView;
			}
			mView = LayoutInflater.from(mContext).inflate(R.layout.one_seek_bar_gpu_image_filter_view, null);
			mValueTextView = (TextView)mView.findViewById(R.id.one_seek_bar_gpu_image_filter_view_textview);
			mSeekBar = (SeekBar)mView.findViewById(R.id.one_seek_bar_gpu_image_filter_view_textview_seekbar);
			mSeekBar.setMax(mMaxValue);
			// Progress is set before the change listener is attached, so this initial value fires
			// no hook and no listener notification.
			mSeekBar.setProgress(mDefaultValue);
			
			mValueTextView.setText("" + mDefaultValue);
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Runs when the user lifts their finger; the label is refreshed first and the
					// final value then goes to onSeekValueChanged.
					int value = seekBar.getProgress();
					mValueTextView.setText("" + value);
					onSeekValueChanged(value);
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					onSeekValueBeforeChange();
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Fires at each step of a drag; the subclass hook must store the value in the
					// filter before the listener fetches it through getFilter.
					mValueTextView.setText("" + progress);
					onSeekValueChanging(progress);
					if (mOnFilterChangedListener != null){
						mOnFilterChangedListener.onFilterChanedListener(getFilter());
					}
				}
			});
			return mView;
		}
		
		/**
		 * These hooks do nothing by default; subclasses override only the ones they need.
		 */
		public void onSeekValueChanging(int progress) {}

		public void onSeekValueBeforeChange(){}
		public void onSeekValueChanged(int value){}
		
	}
	
	/**
	 * Same scheme as the one-bar panel but with three independent bars, each 0..255 and starting
	 * at 128 unless a subclass constructor changes mDefaultValues; each hook receives the bar
	 * index 0, 1 or 2 along with the value.
	 */
	abstract public static class GPUImageFilterThreeProgressedView extends GPUImageFilterView{

		protected TextView mTextView00;
		protected TextView mTextView01;
		protected TextView mTextView02;
		
		
		protected SeekBar mSeekBar00;
		protected SeekBar mSeekBar01;
		protected SeekBar mSeekBar02;
		
		protected View mView = null;
		
		protected int[] mMaxValues = new int[]{255, 255, 255};
		protected int[] mDefaultValues = new int[]{128, 128, 128};
		public GPUImageFilterThreeProgressedView(Context context) {
			super(context);
		}
		
		public void onSeekValueChanging(int seekbar, int progress) {}

		public void onSeekValueBeforeChange(int seekbar){}
		public void onSeekValueChanged(int seekbar, int value){}
		
		// Maps a seek bar progress linearly onto [minValue, maxValue]
		protected float range(int progress, int maxProgress, float minValue, float maxValue){
			// Here the divisor is passed in per bar; for example, progress 128 of 255 onto [0,1]
			// gives about 0.502.
			float p = (1.0f * progress / maxProgress);
			return (maxValue - minValue) * p + minValue;
		}
		
		@Override
		public View getDetailView() {
			// Cached like the one-bar panel, so the three listeners are attached only once.
			if (mView != null){
				return mView;
			}
			mView = LayoutInflater.from(mContext).inflate(R.layout.three_seek_bar_gpu_image_filter_view, null);
			//view
			mTextView00 = (TextView)mView.findViewById(R.id.three_seek_bar_gpu_image_filter_view_textview01);
			mTextView01 = (TextView)mView.findViewById(R.id.three_seek_bar_gpu_image_filter_view_textview02);
			mTextView02 = (TextView)mView.findViewById(R.id.three_seek_bar_gpu_image_filter_view_textview03);
			//seekbar
			mSeekBar00 = (SeekBar)mView.findViewById(R.id.three_seek_bar_gpu_image_filter_view_textview_seekbar01);
			mSeekBar01 = (SeekBar)mView.findViewById(R.id.three_seek_bar_gpu_image_filter_view_textview_seekbar02);
			mSeekBar02 = (SeekBar)mView.findViewById(R.id.three_seek_bar_gpu_image_filter_view_textview_seekbar03);
			
			
			//seekbar00
			mSeekBar00.setMax(mMaxValues[0]);
			// Set before its listener is attached, so the starting value fires no hook.
			mSeekBar00.setProgress(mDefaultValues[0]);
			
			mTextView00.setText("" + mDefaultValues[0]);
			mSeekBar00.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int value = seekBar.getProgress();
					mTextView00.setText("" + value);
					onSeekValueChanged(0, value);
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					onSeekValueBeforeChange(0);
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					mTextView00.setText("" + progress);
					// Index 0 tells the subclass hook which bar moved; the two listeners below are
					// identical except that they use indexes 1 and 2 and their own labels.
					onSeekValueChanging(0, progress);
					if (mOnFilterChangedListener != null){
						mOnFilterChangedListener.onFilterChanedListener(getFilter());
					}
				}
			});

			//seekbar01
			mSeekBar01.setMax(mMaxValues[1]);
			mSeekBar01.setProgress(mDefaultValues[1]);
			
			mTextView01.setText("" + mDefaultValues[1]);
			mSeekBar01.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int value = seekBar.getProgress();
					mTextView01.setText("" + value);
					onSeekValueChanged(1, value);
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					onSeekValueBeforeChange(1);
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					mTextView01.setText("" + progress);
					onSeekValueChanging(1, progress);
					if (mOnFilterChangedListener != null){
						mOnFilterChangedListener.onFilterChanedListener(getFilter());
					}
				}
			});

			//seekbar02
			mSeekBar02.setMax(mMaxValues[2]);
			mSeekBar02.setProgress(mDefaultValues[2]);
			
			mTextView02.setText("" + mDefaultValues[2]);
			mSeekBar02.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int value = seekBar.getProgress();
					mTextView02.setText("" + value);
					onSeekValueChanged(2, value);
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					onSeekValueBeforeChange(2);
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					mTextView02.setText("" + progress);
					onSeekValueChanging(2, progress);
					if (mOnFilterChangedListener != null){
						mOnFilterChangedListener.onFilterChanedListener(getFilter());
					}
				}
			});
			return mView;
		}
	}
	
	/**
	 * Gamma runs from 0 to 3 across the slider's 0..100.
	 */
	public static class GPUImageGammaFilterView extends GPUImageFilterOneProgressedView {

		private GPUImageGammaFilter mFilter = null;
		
		
		
		public GPUImageGammaFilterView(Context context) {
			super(context);
			mFilter = new GPUImageGammaFilter();
			// Progress 57 maps to 0.57*3 = 1.71 as the starting gamma.
			mDefaultValue = 57;
			float gamma = range(mDefaultValue, 0.0f, 3.0f);
			mFilter.setGamma(gamma);
		}
		
		@Override
		public void onSeekValueChanging(int progress) {
			float gamma = range(progress, 0.0f, 3.0f);
			mFilter.setGamma(gamma);
		}

		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageWhiteBalanceFilterView extends GPUImageFilterOneProgressedView {

		private GPUImageWhiteBalanceFilter mFilter = null;
		
		public GPUImageWhiteBalanceFilterView(Context context) {
			super(context);
			// The temperature passed here is replaced at once by the slider default below.
			mFilter = new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
			mDefaultValue = 33;
			// Temperature runs from 2000 to 8000; progress 33 gives 0.33*6000+2000 = 3980.
			float temp = range(mDefaultValue, 2000.0f, 8000.0f);
			mFilter.setTemperature(temp);
		}

		@Override
		public void onSeekValueChanging(int progress) {
			float temp = range(progress, 2000.0f, 8000.0f);
			mFilter.setTemperature(temp);		
		}
		
		
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageVignetteFilterView extends GPUImageFilterOneProgressedView {

		private GPUImageVignetteFilter mFilter = null;
		
		public GPUImageVignetteFilterView(Context context) {
			super(context);
			mFilter = new GPUImageVignetteFilter();
			// Keeps the inherited default of 50, which gives a vignette start of 0.5.
			float start = range(mDefaultValue, 0.0f, 1.0f);
			mFilter.setVignetteStart(start);		
		}

		@Override
		public void onSeekValueChanging(int progress) {
			float start = range(progress, 0.0f, 1.0f);
			mFilter.setVignetteStart(start);		
		}
		
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImagePosterizeFilterView extends GPUImageFilterOneProgressedView {

		private GPUImagePosterizeFilter mFilter = null;
		
		
		public GPUImagePosterizeFilterView(Context context) {
			super(context);
			mFilter = new GPUImagePosterizeFilter();
			mDefaultValue = 17;
			// Progress 17 gives 0.17*49+1 = 9.33, which the cast truncates to 9 color levels.
			float level = range(mDefaultValue, 1.0f, 50.0f);
			mFilter.setColorLevels((int)level);
		}

		@Override
		public void onSeekValueChanging(int progress) {
			// The cast truncates, so progress 0 gives 1 level and progress 100 gives 50.
			int levelInt = (int)range(progress, 1.0f, 50.0f);
			mFilter.setColorLevels(levelInt);
		}

		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageFilterBrightnessView extends GPUImageFilterOneProgressedView  {

		private GPUImageBrightnessFilter mFilter = null;
		public GPUImageFilterBrightnessView(Context context) {
			super(context);
			mFilter = new GPUImageBrightnessFilter();
			
			mDefaultValue = 54;
			// The int bounds widen to float; progress 54 gives 0.54*2-1 = 0.08.
			float b = range(mDefaultValue, -1,+1);
			mFilter.setBrightness(b);
			
		}
		
		@Override
		public void onSeekValueChanging(int progress) {
			float b = range(progress, -1.0f, 1.0f);
			mFilter.setBrightness(b);
		}

		
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageMonochromeFilterView extends GPUImageFilterOneProgressedView {

		private GPUImageMonochromeFilter mFilter = null;
		public GPUImageMonochromeFilterView(Context context) {
			super(context);
			mFilter = new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
			// Intensity covers 0.5..1.0, so the inherited default of 50 gives 0.75.
			float s = range(mDefaultValue, 0.5f, 1.0f);
			mFilter.setIntensity(s);
		}
		
		@Override
		public void onSeekValueChanging(int progress) {
			float s = range(progress, 0.5f, 1.0f);
			mFilter.setIntensity(s);
		}

		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageFilterHighLightShandowView extends GPUImageFilterNoView {

		private GPUImageHighlightShadowFilter mFilter = null;
		public GPUImageFilterHighLightShandowView(Context context) {
			super(context);
			// Uses fixed parameters with no slider, so they can only be changed here.
			mFilter = new GPUImageHighlightShadowFilter(0.8f, 0.8f);
		}
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageExposureFilterView extends GPUImageFilterOneProgressedView {

		private GPUImageExposureFilter mFilter = null;
		public GPUImageExposureFilterView(Context context) {
			super(context);
			mFilter = new GPUImageExposureFilter();
			// Exposure covers 0..3; progress 13 gives 0.39.
			mDefaultValue = 13;
			float s = range(mDefaultValue, 0.0f, 3.0f);
			mFilter.setExposure(s);
		}
		@Override
		public void onSeekValueChanging(int progress) {
			float s = range(progress, 0.0f, 3.0f);
			mFilter.setExposure(s);
		}
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageFilterStrokeView extends GPUImageFilterOneProgressedView {

		private GPUImageSobelEdgeDetection mFilter = null;
		public GPUImageFilterStrokeView(Context context) {
			super(context);
			mFilter = new GPUImageSobelEdgeDetection();
			// Line size covers 0..5; progress 20 gives 20/100*5 = 1.0.
			mDefaultValue = 20;
			float s = range(mDefaultValue, 0.0f, 5.0f);
			mFilter.setLineSize(s);
			
		}
		@Override
		public void onSeekValueChanging(int progress) {
			float s = range(progress, 0.0f, 5.0f);
			mFilter.setLineSize(s);
		}
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageRGBFilterView extends GPUImageFilterThreeProgressedView {

		private GPUImageRGBFilter mFilter = null;
		public GPUImageRGBFilterView(Context context) {
			super(context);
			mFilter = new GPUImageRGBFilter();
			// Overridden after super() but before any getDetailView call, so the three bars start
			// at these values.
			mDefaultValues[0] = 178;
			mDefaultValues[1] = 109;
			mDefaultValues[2] = 84;
			
			// 178/255 ≈ 0.698, 109/255 ≈ 0.427 and 84/255 ≈ 0.329 become the starting red, green
			// and blue.
			float r = range(mDefaultValues[0], mMaxValues[0], 0.0f, 1.0f);
			float g = range(mDefaultValues[1], mMaxValues[1], 0.0f, 1.0f);
			float b = range(mDefaultValues[2], mMaxValues[2], 0.0f, 1.0f);
			mFilter.setRed(r);
			mFilter.setGreen(g);
			mFilter.setBlue(b);
		}
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
		@Override
		public void onSeekValueChanging(int seekbar, int progress) {
			// The bar index selects the channel: 0 is red, 1 is green and 2 is blue; any other
			// index changes nothing.
			if (seekbar == 0)
			{
				float r = range(progress, mMaxValues[0], 0.0f, 1.0f);
				mFilter.setRed(r);
			}
			else if (seekbar == 1){
				float g = range(progress, mMaxValues[0], 0.0f, 1.0f);
				mFilter.setGreen(g);
			}
			else if (seekbar == 2){
				float b = range(progress, mMaxValues[0], 0.0f, 1.0f);
				mFilter.setBlue(b);
			}
		}
	}
	
	
	public static class GPUImageToneCurveFilterView extends GPUImageFilterNoView {

		private GPUImageToneCurveFilter mFilter = null;
		public GPUImageToneCurveFilterView(Context context) {
			super(context);
			// Created with no arguments and never adjusted in this class.
			mFilter = new GPUImageToneCurveFilter();
		}
		
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageFilterSepiaView extends GPUImageFilterNoView {

		private GPUImageSepiaFilter mFilter = null;
		public GPUImageFilterSepiaView(Context context) {
			super(context);
			mFilter = new GPUImageSepiaFilter();
		}	
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	public static class GPUImageFilterGrayscaleView extends GPUImageFilterNoView {

		private GPUImageGrayscaleFilter mFilter = null;
		public GPUImageFilterGrayscaleView(Context context) {
			super(context);
			mFilter = new GPUImageGrayscaleFilter();
		}	
		@Override
		public GPUImageFilter getFilter() {
			return mFilter;
		}
	}
	
	/**
	 * Stands for the no-filter choice: getFilter returns null and there is no panel.
	 */
	public static class GPUImageNoFilterView extends GPUImageFilterNoView {
		public GPUImageNoFilterView(Context context) {
			super(context);
		}	
		@Override
		public GPUImageFilter getFilter() {
			return null;
		}
	}
	
}
