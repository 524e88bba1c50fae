/*
 * Shows counts of local videos and photos, and opens the local video, local photo or video clip
 * screen when the matching row is tapped. setupViews binds the image and label views and converts
 * the 65dp thumbnail size to pixels. The thumbnail helpers read those pixel sizes as cache keys,
 * so they depend on setupViews having run first. onResume recounts from the AppFileManager
 * singleton each time the screen returns. The thumbnail helpers look in GlobalImageMemoryCache
 * first and otherwise start an async loader, while the clip helper tiles cached video frames into
 * one grid bitmap.
 */
package com.evvalia.newui.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.newui.activity.LocalPhotoActivity;
import com.evvalia.newui.activity.LocalVideoActivity;
import com.evvalia.newui.activity.VideoClipActivity;
import com.evvalia.newui.activity.adapter.LocalPhotoAdapter;
import com.evvalia.newui.activity.adapter.LocalVideoAdapter;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.fragment.TViewPagerFragment;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageFileFragmentWithThumb extends TViewPagerFragment {
	private ImageView mVideoThumbImageView = null;
	private ImageView mPhotoThumbImageView = null;
	private ImageView mVideoClipImageView  = null;
	private TextView  mVideoNumTextView    = null;
	private TextView  mPhotoNumTextView    = null;
	
	/** 缩略图的宽度 */
	private int mImageWidth = -1;
	/** 缩略图的高度 */
	private int mImageHeight = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_file_with_thumb);
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		mVideoThumbImageView = (ImageView)findViewById(R.id.fragment_file_with_thumb_local_video_thumb_imageview);
		mPhotoThumbImageView = (ImageView)findViewById(R.id.fragment_file_with_thumb_local_photo_thumb_imageview);
		mVideoClipImageView  = (ImageView)findViewById(R.id.fragment_file_with_thumb_video_clip_imageview);
		mVideoNumTextView    = findTextView(R.id.fragment_file_with_thumb_local_video_num_textview);
		mPhotoNumTextView    = findTextView(R.id.fragment_file_with_thumb_local_photo_num_textview);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// applyDimension multiplies by the display density and the cast truncates, so 65dp becomes
		// 130px at density 2.0 and 97px at density 1.5 (97.5 truncated); both sizes stay -1 until
		// this runs.
		mImageWidth  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm);
		mImageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Videos from both lists go into one list, so the shown count is their sum; a file present
		// in both lists counts once per list, and a null list adds nothing.
		ArrayList<AppFileManager.AppVideo> videos = new ArrayList<AppFileManager.AppVideo>();
		
		List<AppFileManager.AppVideo> all_video = AppFileManager.getInstance().getAllVideoFile();
		List<AppFileManager.AppVideo> download_video = AppFileManager.getInstance().getDownloadedVideo();
		
		if (all_video != null) {
			videos.addAll(all_video);
		}
		if (download_video != null) {
			videos.addAll(download_video);
		}
		
		List<AppFileManager.AppPhoto> photos = AppFileManager.getInstance().getAllPhotoFile();
		
		if (videos != null)
			mVideoNumTextView.setText(""+videos.size());
		
		// If the photo list is null, the label keeps its previous text.
		if (photos != null) {
			mPhotoNumTextView.setText(""+photos.size());
		}
	}
	
	private void setVideoThumbImage(List<AppFileManager.AppVideo> videos) {
		if (videos == null || videos.size() == 0) {
			return ;
		}
		
		// 先查询缓存
		for(AppFileManager.AppVideo item: videos) {
			// Stops at the first video whose thumbnail at the current pixel size is already
			// cached, so any cached item is preferred over decoding the first one.
			Bitmap bitmap = GlobalImageMemoryCache.getFileCache(item.filePath, mImageWidth, mImageHeight);
			if (bitmap != null) {
				mVideoThumbImageView.setImageBitmap(bitmap);
				return;
			}
		}
		
		// 使用第一个做缩略图
		LocalVideoAdapter.LocalVideoThumbAsyncLoader loader
			= new LocalVideoAdapter.LocalVideoThumbAsyncLoader(mVideoThumbImageView, -1, -1);
		// Only reached when no item is cached; the loader works off the UI thread on the first
		// video's path and is handed the image view to fill.
		loader.execute(videos.get(0).filePath);
	}
	
	private void setPhotoThumbImage(List<AppFileManager.AppPhoto> photos) {
		if (photos == null  || photos.size() == 0) {
			return ;
		}
		
		// 先查询缓存
		for(AppFileManager.AppPhoto item: photos) {
			// Same cache-first scan as for videos, keyed by photo file path and the 65dp pixel
			// size.
			Bitmap bitmap = GlobalImageMemoryCache.getFileCache(item.filePath, mImageWidth, mImageHeight);
			if (bitmap != null) {
				mPhotoThumbImageView.setImageBitmap(bitmap);
				return;
			}
		}
		
		// 使用第一个做缩略图
		LocalPhotoAdapter.LocalImageAsyncLoader loader
			= new LocalPhotoAdapter.LocalImageAsyncLoader(mPhotoThumbImageView, -1, -1);
		loader.execute(photos.get(0).filePath);
	}
	
	private void setVideoClipThumbImage(List<AppFileManager.AppVideo> videos) {
		if (videos == null || videos.size() == 0) {
			return ;
		}
		
		int row = 2;
		int col = 2;
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		
		// Only frames already in the memory cache are used and no decoding starts here, so videos
		// without a cached frame are left out of the grid.
		for(AppFileManager.AppVideo item: videos) {
			Bitmap bitmap = GlobalImageMemoryCache.getFileCache(item.filePath, mImageWidth, mImageHeight);
			if (bitmap != null) {
				bitmaps.add(bitmap);
			}
		}
		
		// The grid is 2 by 2 unless more than 7 frames were found: 8 cached frames give a 3 by 3
		// grid, while 7 stay 2 by 2.
		if (bitmaps.size() > 7) {
			row = 3; 
			col = 3;
		}
		
		// A newly built grid is cached under a fixed key. When building yields null, the last grid
		// cached under that key is reused, and if there is none the image view keeps what it
		// showed.
		Bitmap emptyBitmap  = BitmapTools.createGridViewImage(bitmaps, mImageWidth, mImageHeight, row, col);
		if (emptyBitmap != null) {
			GlobalImageMemoryCache.addCache("video_clip_thum.png", emptyBitmap);
		} else {
			emptyBitmap = GlobalImageMemoryCache.getFileCache("video_clip_thum.png", mImageWidth, mImageHeight);
		}
		
		if (emptyBitmap != null) {
			mVideoClipImageView.setImageBitmap(emptyBitmap);
		}
	}

	@Override
	protected void setListeners() {
		// Each row registers this fragment as its click listener, and clicks are routed through
		// onClick below.
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_file_with_thumb_local_video_layout);
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_file_with_thumb_local_photo_layout);
		findLinearLayoutLayoutAndSetListenerThis(R.id.fragment_file_with_thumb_video_clip_layout);
	}
	
	private void onClickAppVideoLayout() {
		gotoActivity(LocalVideoActivity.class);
	}
	
	private void onClickAppPhotoLayout() {
		gotoActivity(LocalPhotoActivity.class);
	}
	
	private void onClickVideoClip() {
		gotoActivity(VideoClipActivity.class);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through without action.
		switch(v.getId()) {
		case R.id.fragment_file_with_thumb_local_video_layout:
			onClickAppVideoLayout();
			break;
		case R.id.fragment_file_with_thumb_local_photo_layout:
			onClickAppPhotoLayout();
			break;
		case R.id.fragment_file_with_thumb_video_clip_layout:
			onClickVideoClip();
			break;
		}
	}
}
