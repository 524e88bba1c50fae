/*
 * Lets the user search offline-map cities and browse hot and offline city lists, each in its own
 * ListView with a SearchRecordAdapter. initResources creates the MKOfflineMap with this fragment
 * as its listener, initViews fills the adapters from it, and releaseResources destroys it, so
 * initResources must run before initViews. A search runs on a BaiduMapCitySearchTask. Its result
 * arrives as MSG_SEARCH_RESULT and is shown or hidden by showSearchResults.
 */
package com.evvalia.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.evvalia.activity.app.BaiduMapDownloadNewActivity;
import com.evvalia.adapter.app.SearchRecordAdapter;
import com.evvalia.tools.fragment.WaitFragment;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapDownloadAllFragment extends WaitFragment implements MKOfflineMapListener {
    /**
     * obj carries the matching city list; a null obj is ignored.
     */
    private static final int MSG_SEARCH_RESULT = 1;
    private ListView searchResultView = null;
    private ListView hotCityView = null;
    private ListView offlineCityView = null;
    SearchRecordAdapter searchResultAdapter = null;
    SearchRecordAdapter hotCityAdapter = null;
    SearchRecordAdapter offlineCityAdapter = null;
    private EditText searchInput = null;
    MKOfflineMap offlineMap = null;

    /**
     * A null or empty list hides the result view instead of showing an empty list, and a non-empty
     * list replaces the adapter's items.
     */
    private void showSearchResults(List cityInfoList) {
        if (cityInfoList != null && cityInfoList.size() != 0) {
            searchResultAdapter.setItems(cityInfoList);
            searchResultAdapter.refresh();
            searchResultView.setVisibility(View.VISIBLE);
        } else {
            searchResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the host to its download tab only when the host is a BaiduMapDownloadNewActivity;
     * other hosts are left unchanged.
     */
    final void refreshActivity() {
        FragmentActivity tempActivity = getActivity();
        if (tempActivity instanceof BaiduMapDownloadNewActivity) {
            BaiduMapDownloadNewActivity activity = (BaiduMapDownloadNewActivity)tempActivity;
            activity.showDownloadTab();
        }
    }

    private void startSearch() {
        String searchKey = searchInput.getText().toString();
        // An empty key shows a toast instead of starting a search thread.
        if (searchKey != null && searchKey.length() != 0) {
            new BaiduMapCitySearchTask(this, searchKey).start();
        } else {
            Logger.showSingleToast(this.getActivity(), getString(R.string.baidu_map_city_has_no_searching_content));
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // The base class receives every message before this switch, which adds only
        // MSG_SEARCH_RESULT.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case MSG_SEARCH_RESULT:
                if (msg.obj != null){
                    showSearchResults((List)msg.obj);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        findButton(R.id.download_search_btn);
        searchInput = (EditText)findView(R.id.download_input);
        searchResultView = (ListView)findView(R.id.search_list);
        hotCityView = (ListView)findView(R.id.hot_city_list);
        offlineCityView = (ListView)findView(R.id.downloaded_list);
        searchResultAdapter = new SearchRecordAdapter(getActivity(), searchResultView);
        hotCityAdapter = new SearchRecordAdapter(getActivity(), hotCityView);
        offlineCityAdapter = new SearchRecordAdapter(getActivity(), offlineCityView);
        // All three adapters share the same update-info list from the offline map.
        ArrayList infos = offlineMap.getAllUpdateInfo();
        searchResultAdapter.setRecords(infos);
        hotCityAdapter.setRecords(infos);
        offlineCityAdapter.setRecords(infos);
        searchResultView.setAdapter(searchResultAdapter);
        hotCityView.setAdapter(hotCityAdapter);
        offlineCityView.setAdapter(offlineCityAdapter);
        // cityList is reused, first for the hot-city list and then for the offline-city list.
        ArrayList cityList = offlineMap.getHotCityList();
        hotCityAdapter.setItems(cityList);
        hotCityAdapter.refresh();
        cityList = offlineMap.getOfflineCityList();
        offlineCityAdapter.setItems(cityList);
        offlineCityAdapter.refresh();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        searchResultAdapter.setListener(new BaiduMapDownloadAllClickListener(this));
        hotCityAdapter.setListener(new BaiduMapDownloadAllSecondListener(this));
        offlineCityAdapter.setListener(new BaiduMapDownloadAllThirdListener(this));
    }

    @Override
    protected boolean releaseResources() {
        super.releaseResources();
        // The offline map is destroyed and set to null, so a second release skips it.
        if (offlineMap != null) {
            offlineMap.destroy();
            offlineMap = null;
        }
        return true;
    }

    @Override
    protected boolean initResources() {
        super.initResources();
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.download_search_btn:
                startSearch();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(inflater, container, savedInstanceState, R.layout.baidu_map_download_all);
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // State callbacks are only logged.
        Logger.logDebug("FragmentAll", "onGetOfflineMapState, type = " + type + ", state = " + state);
    }
}
