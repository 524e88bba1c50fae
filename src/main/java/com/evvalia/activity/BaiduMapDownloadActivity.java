/*
 * Lets the user browse, search and download offline city maps through the Baidu MKOfflineMap
 * service, and manage the maps already downloaded. onCreate builds the handler and the offline-map
 * object first, then the views that read from it, then the listeners. Two panels share the screen,
 * and only one is visible at a time: the full city list and the local download list. Progress
 * callbacks and row buttons do not touch the list directly; they post MSG_REFRESH_DOWNLOAD_LIST to
 * mHandler, whose updateView re-reads every update record from mOffline and rebinds the local
 * list.
 */
package com.evvalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.evvalia.adapter.TBaseAdapter;
import com.evvalia.tools.TFragmentActivity;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tviews.BaseSelectList;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;

public class BaiduMapDownloadActivity extends TFragmentActivity implements MKOfflineMapListener, OnClickListener{

	private static final String TAG = BaiduMapDownloadActivity.class.getSimpleName();
	
	
	/**
	 * Created in initTools and registered there with this activity as its listener; destroyed and
	 * cleared in uninitTools.
	 */
	private MKOfflineMap mOffline = null;
	
	private Button mSearchButton = null;
	private Button mCityListButton = null;
	private Button mDownLoadManagerButton = null;
	private EditText mCityNameView = null;
	private LinearLayout mCityListLayout = null;
	private LinearLayout mLocalMapLayout = null;
	
	private ListView mAllCityList = null;
	private AllCityAdapter mAllCityAdapter = null;
	
	private BaiduSearchList mSearchList = null;
	
	/**
	 * Confirm dialog shared by every city-list row; its OK button runs mListItemClickListener,
	 * which holds the city id of the last tapped row.
	 */
	private NormalDialog mDownLoadDialog = null;
	private OnListItemClick mListItemClickListener = null;
	
	/**
	 * Snapshot of mOffline's update records backing mAdapter; it is replaced, not edited in place,
	 * on each updateView, and becomes an empty list when mOffline has none.
	 */
	private ArrayList<MKOLUpdateElement> mLocalMapList = null;
	private LocalMapAdapter mAdapter = null;
	

	/**
	 * Message codes handled by mHandler, so that view changes run on the thread that created it.
	 */
	private static final int MSG_REFRESH_DOWNLOAD_LIST = 1;
	private static final int MSG_REFRESH_CITY_LIST = 2;
	private static final int MSG_SHOW_CITY_LIST = 3;
	private static final int MSG_SHOW_DOWNLOAD_LIST = 4;
	private static final int MSG_REFRESH_DOWNLOAD_STATE = 5;
	
	private Handler mHandler = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		// initTools must run first, because setupViews reads the city list and the update records
		// from mOffline.
		initTools();
		setupViews();
		setListeners();
	};
	
	@Override
	protected boolean initTools() {
		// Built on the thread running onCreate, so messages sent from callbacks or click handlers
		// are handled on that thread.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_REFRESH_DOWNLOAD_LIST:
						updateView();
						break;
					case MSG_REFRESH_DOWNLOAD_STATE:
						String statusString = (String)msg.obj;
						break;
					case MSG_REFRESH_CITY_LIST:
						mAllCityAdapter.refresh();
						break;
					case MSG_SHOW_CITY_LIST:
						showCityList();
						break;
					case MSG_SHOW_DOWNLOAD_LIST:
						showDownload();
						break;
					default:
						break;
				}
			}

			
		};
		
		mOffline = new MKOfflineMap();
		// Passing this registers the activity as the MKOfflineMapListener that receives
		// onGetOfflineMapState.
		mOffline.init(this);
		
		return true;
	}

	@Override
	protected boolean uninitTools() {
		// Drops the handler and frees the offline-map service; onDestroy calls this before
		// super.onDestroy.
		mHandler = null;
		if (mOffline != null){
			mOffline.destroy();
			mOffline = null;
		}
		return super.uninitTools();
	}
	
	@Override
	protected void setupViews() {
		
		mSearchButton = (Button)this.findViewById(R.id.search_button);
		mCityListButton = (Button)this.findViewById(R.id.city_list_button);
		mDownLoadManagerButton = (Button)this.findViewById(R.id.download_manager_button);
		mCityNameView= (EditText)this.findViewById(R.id.city);
		
		mCityListLayout = (LinearLayout)this.findViewById(R.id.citylist_layout);
		mLocalMapLayout = (LinearLayout)this.findViewById(R.id.localmap_layout);
		
		mAllCityList = (ListView)this.findViewById(R.id.allcitylist);
		
		mDownLoadDialog = new NormalDialog(this);
		// Starts with id 0; each row tap overwrites it before the dialog opens.
		mListItemClickListener = new OnListItemClick(0);
		mDownLoadDialog.setOnOkClickListener(mListItemClickListener);
		
		mAllCityAdapter = new AllCityAdapter(this);
		// Fills the city adapter from mOffline once; a null result leaves it empty.
		ArrayList<MKOLSearchRecord> records = mOffline.getOfflineCityList();
		if (records != null){
			for (MKOLSearchRecord item : records){
				mAllCityAdapter.addItem(item);
			}
		}
		mAllCityAdapter.refresh();
		
		mAllCityList.setAdapter(mAllCityAdapter);
		
		mLocalMapLayout.setVisibility(View.GONE);
		mCityListLayout.setVisibility(View.VISIBLE);
		

		mSearchList = new BaiduSearchList(this, getString(R.string.download));
		
		mLocalMapList = mOffline.getAllUpdateInfo();
		// A null from getAllUpdateInfo means there are no local maps; the empty list keeps the
		// adapter from holding null.
		if(mLocalMapList == null){
			mLocalMapList = new ArrayList<MKOLUpdateElement>();
		}
		ListView lv = (ListView) this.findViewById(R.id.localmaplist);
		mAdapter = new LocalMapAdapter(this);
		mAdapter.setList(mLocalMapList);
		mAdapter.refresh();
		lv.setAdapter(mAdapter);
	}

	@Override
	protected void setListeners() {
		mSearchButton.setOnClickListener(this);
		mCityListButton.setOnClickListener(this);
		mDownLoadManagerButton.setOnClickListener(this);
		
		mAllCityList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				MKOLSearchRecord item = (MKOLSearchRecord)mAllCityAdapter.getItem(position);
				String title = getString(R.string.download) + " " + item.cityName + "?";
				// The dialog's OK button downloads whatever id was set last, so the id must be set
				// before show.
				mListItemClickListener.setId(item.cityID);
				mDownLoadDialog.show(title);
			}
		});
	}
	
	public void showCityList(){
		mLocalMapLayout.setVisibility(View.GONE);
		mCityListLayout.setVisibility(View.VISIBLE);
	}
	
	public void showDownload(){
		mLocalMapLayout.setVisibility(View.VISIBLE);
		mCityListLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Looks up the typed name in mOffline. A null or empty result only shows a toast; otherwise
	 * the popup is refilled and shown, and tapping a match downloads it at once, without the
	 * confirm dialog.
	 */
	public void search(){
		String cityName = mCityNameView.getText().toString();
		ArrayList<MKOLSearchRecord> records = mOffline.searchCity(cityName);
		if (records == null || records.size() < 1){
			TLog.Toast(this, getString(R.string.no_result_found));
		}
		else{
			
			mSearchList.clear();
			for (MKOLSearchRecord item : records){
				mSearchList.addItem(item);
			}
			mSearchList.refresh();
			mSearchList.show();
			
			mSearchList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					MKOLSearchRecord record = (MKOLSearchRecord)mSearchList.getItem(position);
					startDownload(record.cityID);
				}
				
			});
			
		}
	}
	
	/**
	 * Starts the city's download, switches to the download panel and rebinds the list right away
	 * rather than waiting for the next progress callback.
	 */
	public void startDownload(int cityid){
		mOffline.start(cityid);
		showDownload();
		TLog.Toast(this, getString(R.string.start_download_map) + " cityid: " + cityid);
		updateView();
	}
	
    /**
     * 更新状态显示
     */
    public void updateView() {
		// Re-reads all records so that new, removed and progressed downloads all appear.
		mLocalMapList = mOffline.getAllUpdateInfo();
		if (mLocalMapList == null) {
			mLocalMapList = new ArrayList<MKOLUpdateElement>();
		}
		mAdapter.setList(mLocalMapList);
		mAdapter.notifyDataSetChanged();
	}
    
    /**
     * Rows for downloaded or in-progress maps, each showing the percent and the city name, with a
     * start/stop toggle and a delete button.
     */
    private class LocalMapAdapter extends TBaseAdapter<MKOLUpdateElement>{
		public LocalMapAdapter(Context context) {
			super(context);
		}
		
		private class Holder{
			public TextView titleTextView;
			public TextView ratioTextView;
			public Button startButton;
			public Button deleteButton;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			
			Holder holder = null;
			
			// Child views are inflated and cached only for a fresh row; a recycled row reuses the
			// Holder stored in its tag.
			if (convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.offline_localmap_list, null);
				holder = new Holder();
				
				holder.startButton = (Button)convertView.findViewById(R.id.map_item_start);
				holder.deleteButton = (Button)convertView.findViewById(R.id.map_item_delete);
				holder.titleTextView = (TextView)convertView.findViewById(R.id.map_item_title);
				holder.ratioTextView = (TextView)convertView.findViewById(R.id.map_item_ratio);
				
				convertView.setTag(holder);
			}
			else{
				holder = (Holder)convertView.getTag();
			}
			
			final MKOLUpdateElement e = mList.get(position);
			
			holder.ratioTextView.setText(e.ratio + "%");
			holder.titleTextView.setText(e.cityName);
			// At 100 percent the toggle is hidden but keeps its space (INVISIBLE); below that, its
			// label reads start while suspended and stop in any other state.
			if (e.ratio >= 100) {
				holder.startButton.setVisibility(View.INVISIBLE);
			} else {
				holder.startButton.setVisibility(View.VISIBLE);
				if (e.status == MKOLUpdateElement.SUSPENDED) {
					holder.startButton.setText(getString(R.string.start));
				} else {
					holder.startButton.setText(getString(R.string.stop));
				}
			}
			
			// Listeners are reset on each bind, because a recycled row must act on its current
			// element e, not on the one it was first built for.
			holder.startButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Decides from the status seen at bind time; the refresh message then rebinds
					// the rows with fresh records, so the next tap sees the new status.
					if (e.status == MKOLUpdateElement.SUSPENDED) {
						mOffline.start(e.cityID);
					} 
					else {
						mOffline.pause(e.cityID);
					}
					mHandler.sendEmptyMessage(MSG_REFRESH_DOWNLOAD_LIST);
				}
			});
			
			holder.deleteButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mOffline.remove(e.cityID);
					mHandler.sendEmptyMessage(MSG_REFRESH_DOWNLOAD_LIST);
				}
			});
	
			return convertView;
		}
    	
    }

    @Override
    protected void onPause() {
		super.onPause();
    }

    /**
     * 格式化数字
     * @param size 字节数
     */
    public static String formatDataSize(int size) {
		// Below 1 MiB the size is shown as whole kilobytes by integer division, so 524288 gives
		// "512K" and 1048575 gives "1023K"; from 1048576 up it is shown as megabytes with one
		// decimal, so 3145728 gives "3.0M".
		String ret = "";
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
    	uninitTools();
        super.onDestroy();
    }
	
	@Override
	public void onGetOfflineMapState(int type, int state) {
		TLog.e(TAG, "onGetOfflineMapState");
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			TLog.e(TAG, "TYPE_DOWNLOAD_UPDATE");
			// For download updates, state is used as the city id to look up its record; a refresh
			// is posted only if a record exists.
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			if (update != null) {
				mHandler.sendEmptyMessage(MSG_REFRESH_DOWNLOAD_LIST);
			}
		}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			search();
			break;
		case R.id.city_list_button:
			showCityList();
			break;
		case R.id.download_manager_button:
			showDownload();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows each city as name(id) followed by its formatted size; the row's tag holds the TextView
	 * directly.
	 */
	private class AllCityAdapter extends TBaseAdapter<MKOLSearchRecord>{
		public AllCityAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			TextView textView;
			
			if (convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(com.evvalia.ttools.R.layout.singline_item_white, null);
				textView = (TextView)convertView.findViewById(com.evvalia.ttools.R.id.singline_white_item_textview);
				convertView.setTag(textView);
			}
			else{
				textView = (TextView)convertView.getTag();
			}
			
			MKOLSearchRecord item = mList.get(position);
			textView.setText(item.cityName + "(" + item.cityID + ")" + "   --  " + BaiduMapDownloadActivity.formatDataSize(item.size));
			return convertView;
		}
	}
	
	/**
	 * OK-button listener for the confirm dialog; it holds the city id to download and skips the
	 * download when the id is negative.
	 */
	private class OnListItemClick implements OnClickListener{
		
		private int mId = 0;
		
		public OnListItemClick(int id){
			mId = id;
		}
		
		public void setId(int id){
			mId = id;
		}

		@Override
		public void onClick(View v) {
			if (mId >= 0){
				startDownload(mId);
			}
		}
		
	}
	
	/**
	 * Popup list of search results, rendered with a fresh AllCityAdapter so its rows match the
	 * city list; the two-argument constructor passes -1 for width and height.
	 */
	private class BaiduSearchList extends BaseSelectList<MKOLSearchRecord>{

		public BaiduSearchList(Context context, String title) {
			this(context, -1, -1, title);
		}

		public BaiduSearchList(Context context, int popupWidth,
				int popupHeight, String title) {
			super(context, popupWidth, popupHeight, title, new AllCityAdapter(context));
		}
		
	}
	

	
}
