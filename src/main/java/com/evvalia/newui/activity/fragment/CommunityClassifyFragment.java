/*
 * Builds a category chooser made of an auto-rotating advert banner and three tappable category
 * tiles. initViews sizes the banner and tiles from the screen width and fetches adverts on a
 * background thread. The result comes back as MSG_LOAD_SYSTEM_AD_FINISH, and dispatchMessage then
 * fills ADAdapter, resets the pager and indicator, and starts a 5-second auto-advance loop.
 * onResume restarts the loop and the image loads, while onPause cancels the loads and stops the
 * loop. A tile or its image opens ShowBlogByCategoryActivity with category 1, 2 or 3, and tapping
 * the banner opens the current advert's mediaUrl with ACTION_VIEW.
 */
package com.evvalia.newui.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sydatro.api.Advert;
import com.evvalia.fragments.CommunityFragment;
import com.evvalia.net.ShareManager;
import com.evvalia.newui.activity.ShowBlogByCategoryActivity;
import com.evvalia.tools.ImageLoadTask;
import com.evvalia.tools.tviews.IndicatorView;
import com.evvalia.tools.tviews.InnerViewPager;
import com.evvalia.tools.tviews.ViewClickListener;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityClassifyFragment extends CommunityFragment {
	/**
	 * Handler codes: ad load finished, advance one page, and stop advancing.
	 */
	private static final int MSG_LOAD_SYSTEM_AD_FINISH = 1;
	private static final int MSG_AUTO_UPDATE_AD = 2;
	private static final int MSG_STOP_AUTO_UPDATE_AD = 3;
	
	private InnerViewPager mAdViewPager = null;
	private ADAdapter mAdAdapter = null;
	private IndicatorView mIndicatorView = null;
	
	private ImageView mCar00ImageView = null;
	private ImageView mCar01ImageView = null;
	private ImageView mCar02ImageView = null;
	
	@Override
	protected void dispatchMessage(Message msg) {
		switch(msg.what){
		case MSG_LOAD_SYSTEM_AD_FINISH:
			if(msg.obj != null){
				updateSystemADs((List<Advert>)msg.obj);
			}
			break;
		case MSG_AUTO_UPDATE_AD:
			{
				int count = mAdAdapter.getCount();
				if(mAdViewPager != null && mAdAdapter != null && count > 1){
					int currentPosition = mAdViewPager.getCurrentItem();
					// The page wraps with modulo. With 3 adverts, page 2 moves to page 0. With 0
					// or 1 advert the pager stays still, but the tick is still rescheduled.
					currentPosition = (currentPosition + 1) % count;
					mAdViewPager.setCurrentItem(currentPosition, true);
				}
				// Pending ticks are removed before rescheduling, so ticks posted from both
				// onResume and updateSystemADs collapse into one loop after the first tick fires.
				handler.removeMessages(MSG_AUTO_UPDATE_AD);
				handler.sendEmptyMessageDelayed(MSG_AUTO_UPDATE_AD, 5000);
			}
			break;
		case MSG_STOP_AUTO_UPDATE_AD:
			{
				// Removing the pending tick ends the loop until onResume or a new ad list starts
				// it again.
				handler.removeMessages(MSG_AUTO_UPDATE_AD);
			}
			break;
		}
	}
	private void updateSystemADs(List<Advert> list){
		// Replaces the pages, jumps back to the first page and resets the indicator to match the
		// new count.
		mAdAdapter.setList(list);
		mAdAdapter.refresh();
		
		mAdViewPager.setCurrentItem(0);
		// A limit equal to the advert count keeps every banner page attached instead of dropping
		// pages as the user swipes.
		mAdViewPager.setOffscreenPageLimit(mAdAdapter.getCount());
		mIndicatorView.setPageInfo(mAdAdapter.getCount(), 0);

		//更新广告
		handler.sendEmptyMessageDelayed(MSG_AUTO_UPDATE_AD, 5000);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState, R.layout.fragment_community_classify_layout);
	}

	@Override
	protected void initViews(){
		super.initViews();
		//设置相关的view的大小
		RelativeLayout adVpRl = (RelativeLayout)findView(R.id.fragment_community_classify_ad_viewpager_layout);
		int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		// On a 1080-pixel-wide screen the banner becomes 1080 by 432.
		int tHeight = screenWidth * 2/5;		//设置为5：2的图片比例
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(screenWidth,tHeight);
		adVpRl.setLayoutParams(llParams);
		
		mAdViewPager = (InnerViewPager)findView(R.id.fragment_community_classify_ad_viewpager);
		mAdAdapter = new ADAdapter(getActivity());
		mAdViewPager.setAdapter(mAdAdapter);
		mIndicatorView = (IndicatorView)findView(R.id.fragment_community_classify_ad_viewpager_indicator);
		mIndicatorView.setViewPager(mAdViewPager);
		
		findClickableViewGroup(R.id.fragment_community_classify_car00_layout);
		findClickableViewGroup(R.id.fragment_community_classify_car01_layout);
		findClickableViewGroup(R.id.fragment_community_classify_car02_layout);
		
		mCar00ImageView = findClickableImageView(R.id.fragment_community_classify_car00_imageview);
		mCar01ImageView = findClickableImageView(R.id.fragment_community_classify_car01_imageview);
		mCar02ImageView = findClickableImageView(R.id.fragment_community_classify_car02_imageview);
		
		// Each tile image is 9/16 of the screen width, for example 1080 * 9 / 16 = 607 with
		// integer division. The existing layout params are changed in place before the first
		// layout pass.
		int tSubHeight = screenWidth * 9/16;
		ViewGroup.LayoutParams params00 = mCar00ImageView.getLayoutParams();
		ViewGroup.LayoutParams params01 = mCar01ImageView.getLayoutParams();
		ViewGroup.LayoutParams params02 = mCar02ImageView.getLayoutParams();
		params00.height = tSubHeight;
		params01.height = tSubHeight;
		params02.height = tSubHeight;
		
		//开始加载广告信息
		new Thread(){
			public void run() {
				// The result is posted even when it is null, and dispatchMessage then leaves the
				// banner empty.
				List<Advert> retList = ShareManager.getAdverts();
				Message.obtain(handler, MSG_LOAD_SYSTEM_AD_FINISH, retList).sendToTarget();
			};
		}.start();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onResume(){
		super.onResume();
		// This pairs with the stop message sent in onPause, so the banner only rotates while the
		// fragment is resumed.
		handler.sendEmptyMessage(MSG_AUTO_UPDATE_AD);
		if(mAdAdapter != null){
			mAdAdapter.restartAllLoad();
		}
	}
	private void updateAdImageView(){
		if(mAdAdapter != null){
			//取得对应位置的数据
			View view = mAdAdapter.getView(mAdViewPager.getCurrentItem());
			Advert advert = mAdAdapter.getItem(mAdViewPager.getCurrentItem());
			if(view != null && advert != null){
				if(view instanceof ImageView){
					ImageView imageView = (ImageView)view;
					
				}
			}
		}
	}
	public void onPause(){
		super.onPause();
		if(mAdAdapter != null){
			mAdAdapter.cancelAllLoad();
		}
		// Loads are cancelled before the loop stops, so leaving the screen halts both network
		// image work and page changes.
		handler.sendEmptyMessage(MSG_STOP_AUTO_UPDATE_AD);
	}
	@Override
	protected void bindListeners(){
		super.bindListeners();
		mAdViewPager.setOnSingleTouchListener(new ViewClickListener(){
			@Override
			public void onClick(View v) {
				int currentPosition = mAdViewPager.getCurrentItem();
				// This guard handles an empty banner, where page 0 is not below a count of 0, so
				// getItem is never called on an empty list.
				if(currentPosition >= mAdAdapter.getCount()){
					return;
				}
				Advert advert = mAdAdapter.getItem(currentPosition);
				Uri uri = Uri.parse(advert.mediaUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				CommunityClassifyFragment.this.startActivity(intent);
			}
		});
	}

	/**
	 * Holds one prebuilt ImageView per advert in mViewList, matched by index with mList. The image
	 * loaders are kept in mLoaderList so they can be cancelled.
	 */
	private static class ADAdapter extends PagerAdapter{
		private Context mContext = null;
		private List<Advert> mList = new ArrayList<Advert>();
		private List<View> mViewList = new ArrayList<View>();
		private List<ImageLoadTask> mLoaderList = new ArrayList<ImageLoadTask>();
		public ADAdapter(Context context){
			mContext = context;
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the view itself, because instantiateItem returns the view.
			return (arg0 == arg1);
		}
		/**
		 * A null list clears both adverts and views. Otherwise the caller's list is kept as it is,
		 * every view is rebuilt, and each thumbnail load starts at once.
		 */
		public void setList(List<Advert> list){
			if(list == null){
				mList.clear();
				mViewList.clear();
			}else{
				mList = list;
				//重新进行view的创建
				mViewList.clear();
				for(Advert item : mList){
					ImageView imageView = new ImageView(mContext);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					//开始ImageLoadTask
					ImageLoadTask loader = new ImageLoadTask(imageView, null);
					mViewList.add(imageView);
					mLoaderList.add(loader);
					loader.execute(item.mediaThumbUrl);
				}
			}
		}
		public Advert getItem(int position){
			return mList.get(position);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages reuse the prebuilt views. A view must be removed from its previous parent
			// before it is added, because Android lets a view have only one parent.
			View view = mViewList.get(position);
			if(view.getParent() != container){
		        if (view.getParent() != null) {
		            ViewGroup group = (ViewGroup) view.getParent();
		            group.removeView(view);
		        }
		        container.addView(view); 
			}
			return view;
		}
		public View getView(int position){
			return mViewList.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
		public void refresh(){
			this.notifyDataSetChanged();
		}
		private void restartAllLoad(){
			// A new loader is created for every view, each refetching the thumbnail of the advert
			// at the same index.
			for(int i = 0; i < mViewList.size(); i++){
				ImageLoadTask loader = new ImageLoadTask((ImageView)mViewList.get(i), null);
				mLoaderList.add(loader);
				loader.execute(mList.get(i).mediaThumbUrl);
			}
		}
		public void cancelAllLoad(){
			if(mLoaderList != null){
				// Loaders are cancelled with interruption allowed and then forgotten, so the next
				// restartAllLoad begins with an empty tracking list.
				for(ImageLoadTask loader : mLoaderList){
					loader.cancel(true);
				}
				mLoaderList.clear();
			}
		}
	}
	
	private void onClickType00(){
		Intent intent = new Intent(getActivity(),ShowBlogByCategoryActivity.class);
		// Categories 1, 2 and 3 match the titles chosen in ShowBlogByCategoryActivity.init.
		intent.putExtra("blog_category", 1);
		startActivity(intent);
	}
	private void onClickType01(){
		Intent intent = new Intent(getActivity(),ShowBlogByCategoryActivity.class);
		intent.putExtra("blog_category", 2);
		startActivity(intent);
	}
	private void onClickType02(){
		Intent intent = new Intent(getActivity(),ShowBlogByCategoryActivity.class);
		intent.putExtra("blog_category", 3);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each tile's layout and its image are both registered as clickable, so both ids lead to
		// the same category.
		case R.id.fragment_community_classify_car00_layout:
			onClickType00();
			break;
		case R.id.fragment_community_classify_car00_imageview:
			onClickType00();
			break;
		case R.id.fragment_community_classify_car01_layout:
			onClickType01();
			break;
		case R.id.fragment_community_classify_car01_imageview:
			onClickType01();
			break;
		case R.id.fragment_community_classify_car02_layout:
			onClickType02();
			break;
		case R.id.fragment_community_classify_car02_imageview:
			onClickType02();
			break;
		default:
			break;
		}
	}
}
