/*
 * Binds offline map search records to rows with a city name, a size and a download button.
 * createView wires each row's CityRecordHolder once. bindView fills the texts, stores the position
 * and marks the button selected when the city already appears in the records list given through
 * setRecords. Button taps reach the listener field at tap time.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.util.StorageTools;

import java.util.Iterator;
import java.util.List;

import com.evvalia.xiangpai.R;

/**
 * 离线地图查找列表的数据适配器
 * @ClassName SearchRecordAdapter
 */
public class SearchRecordAdapter extends AbsListViewAdapter {

	/**
	 * Must hold MKOLUpdateElement objects because containsCity casts each entry; null or empty
	 * means no button is shown selected.
	 */
	private List records = null;
	RecordSelectListener listener = null;
	
	public SearchRecordAdapter(Context context, AbsListView listView) {
		super(context, listView);
	}
	
	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		CityRecordHolder holder = null;
		View rowView = LayoutInflater.from(context).inflate(R.layout.adapter_map_search_item, parent, false);
		holder = new CityRecordHolder(this);
		
		holder.cityNameText = (TextView) rowView.findViewById(R.id.adapter_map_search_name_textview);
		holder.sizeText = (TextView) rowView.findViewById(R.id.adapter_map_search_size_textview);
		holder.downloadButton = (Button) rowView.findViewById(R.id.adapter_map_search_download_button);
		holder.downloadButton.setOnClickListener(holder.clickListener);
		rowView.setTag(holder);
		
		return rowView;
	}
	
	/**
	 * Linear scan by city ID: with records for IDs 131 and 289, cityId 289 returns true after two
	 * checks.
	 */
	private boolean containsCity(int cityId) {
		if (this.records != null && this.records.size() != 0) {
			Iterator iter = this.records.iterator();
			while(iter.hasNext()) {
				MKOLUpdateElement element = (MKOLUpdateElement) iter.next();
				if (element.cityID == cityId) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	protected void bindView(View convertView, int position) {
		MKOLSearchRecord searchRecord = (MKOLSearchRecord)getItem(position);
		CityRecordHolder holder = (CityRecordHolder)convertView.getTag();
		if (searchRecord != null && holder != null) {
			holder.cityNameText.setText(searchRecord.cityName);
			holder.sizeText.setText(StorageTools.formatSize(searchRecord.size));
			// Selection is recomputed on every bind, so a reused row never keeps the state of the
			// record it showed before.
			if (containsCity(searchRecord.cityID)) {
				holder.downloadButton.setSelected(true);
			} else {
				holder.downloadButton.setSelected(false);
			}
			holder.position = position;
		}
	}
	
	public void setListener(RecordSelectListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Only replaces the list; rows pick up the change the next time bindView runs for them.
	 */
	public void setRecords(List list)
	{
		this.records = list;
	}
}
