/*
 * Lists the cities that have Baidu offline-map update entries and keeps their downloads running.
 * initMap creates an MKOfflineMap with this fragment as its listener, and releaseMap destroys it.
 * The list adapter is reloaded from getAllUpdateInfo on resume and whenever the SDK reports a
 * download update. Tapping the settings row or button, and every resume, calls start for each city
 * in that list.
 */
package com.evvalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.evvalia.adapter.app.CityDownloadAdapter;
import com.evvalia.tools.fragment.TNormalFragment;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapDownloadDownFragment extends TNormalFragment implements MKOfflineMapListener{
	/**
	 * Exists only between initMap and releaseMap. Every method that uses it checks for null, so
	 * calls outside that window do nothing.
	 */
	MKOfflineMap offlineMap = null;
	private ListView listView = null;
	CityDownloadAdapter adapter = null;
	NormalDialog progressDialog = null;
	
    /**
     * Restarts every city the SDK has an update entry for. It returns quietly when the map is not
     * initialised or the list is null or empty.
     */
    final void startAllDownloads() {
    	if(offlineMap != null){
    		List<MKOLUpdateElement> list= offlineMap.getAllUpdateInfo();
    		if (list == null || list.size() == 0) {
				return;
			}
    		for (MKOLUpdateElement me: list) {
    			offlineMap.start(me.cityID);
			}
    	}
    }
    
    @Override
    protected void initViews() {
		super.initViews();
		
		findClickableViewGroup(R.id.fragment_baidu_down_set_layout);
		findButton(R.id.fragment_baidu_down_set);
		
		listView = (ListView)findView(R.id.fragment_baidu_down_lv);
		adapter = new CityDownloadAdapter(getActivity(), listView);
		listView.setAdapter(adapter);
		progressDialog = new NormalDialog(getActivity(), getString(R.string.baidumap_download_doing));
		
	}
    
    @Override
    protected void bindListeners() {
    	super.bindListeners();
    	adapter.setListener(new BaiduMapDownloadItemListener(this));
    }
    
	@Override
	protected boolean releaseMap() {
		if (offlineMap != null) {
			offlineMap.destroy();
			// Clearing the field after destroy makes later startAllDownloads and onResume calls
			// skip the released instance.
			offlineMap = null;
		}
		super.releaseMap();
		return true;
	}
	
	@Override
	protected boolean initMap() {
		super.initMap();
		offlineMap = new MKOfflineMap();
		// Passing this registers the fragment, so SDK state changes arrive in
		// onGetOfflineMapState.
		offlineMap.init(this);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_baidu_down_set_layout:
		case R.id.fragment_baidu_down_set:
			startAllDownloads();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.createContentView(inflater, container, savedInstanceState, R.layout.baidu_map_offline_download_fragment);
	}
	
	@Override
	public void onGetOfflineMapState(int type, int state) {
		// Only type picks a branch; state is just logged.
		Logger.logDebug("FragmentDown", "onGetOfflineMapState, type = " + type + ", state = " + state);
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
			// The whole list is fetched again rather than patching one row, so the adapter always
			// mirrors the SDK's current entries.
			adapter.setItems(offlineMap.getAllUpdateInfo());
			adapter.refresh();
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			Logger.logDebug("Map Downloading", "MKOfflineMap.TYPE_NEW_OFFLINE");
			break;
		case MKOfflineMap.TYPE_VER_UPDATE:
			Logger.logDebug("Map Downloading", "MKOfflineMap.TYPE_VER_UPDATE");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (offlineMap != null) {
			ArrayList<MKOLUpdateElement> a = offlineMap.getAllUpdateInfo();
			adapter.setItems(a);
			adapter.refresh();
		}
		// Placed outside the null check because startAllDownloads does its own null check.
		startAllDownloads();
	}
	
}
