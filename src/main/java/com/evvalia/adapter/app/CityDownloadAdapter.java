/*
 * Binds offline map update elements to city rows that show the name, server size and progress
 * ratio. createView inflates a row and gives it a CityDownloadHolder whose two button listeners
 * are wired once. bindView then fills the texts and stores the row's position in that holder.
 * Button taps reach the listener field at tap time, so setListener may be called before or after
 * rows exist.
 */
package com.evvalia.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tools.util.StorageTools;
import com.evvalia.xiangpai.R;

/**
 * 城市下载列表的数据适配器
 * @ClassName CityDownloadAdapter
 */
public class CityDownloadAdapter extends AbsListViewAdapter {	
	/**
	 * Read by DownloadClickListener and DeleteClickListener; while it is null, button taps are
	 * ignored.
	 */
	CityActionListener listener = null;
	
	public CityDownloadAdapter(Context context, AbsListView listView) {
		super(context, listView);
	}
	
	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		CityDownloadHolder holder = null;
		View rowView = LayoutInflater.from(context).inflate(R.layout.adapter_map_down_item, parent, false);
		holder = new CityDownloadHolder(this);
		
		holder.nameText = (TextView) rowView.findViewById(R.id.adapter_map_down_city_name);
		holder.sizeText = (TextView) rowView.findViewById(R.id.adapter_map_down_total_textview);
		holder.ratioText = (TextView) rowView.findViewById(R.id.adapter_map_down_precent_textview);
		holder.downloadButton = (Button) rowView.findViewById(R.id.adapter_map_down_refresh_button);
		holder.downloadButton.setOnClickListener(holder.downloadClickListener);
		holder.deleteButton = (Button) rowView.findViewById(R.id.adapter_map_down_delete_button);
		holder.deleteButton.setOnClickListener(holder.deleteClickListener);
		rowView.setTag(holder);
		
		return rowView;
	}
	
	@Override
	protected void bindView(View convertView, int position) {
		MKOLUpdateElement element = (MKOLUpdateElement)getItem(position);
		CityDownloadHolder holder = (CityDownloadHolder)convertView.getTag();
		if (element != null && holder != null) {
			holder.nameText.setText(element.cityName);
			holder.sizeText.setText(StorageTools.formatSize(element.serversize));
			// The ratio is shown as its raw value followed by a percent sign, e.g. 45 becomes
			// "45%".
			holder.ratioText.setText(element.ratio + "%");
			// Stored last so the button listeners report the position this row now shows; before
			// any bind it stays -1 and taps do nothing.
			holder.position = position;
		}
	}
	
	public void setListener(CityActionListener listener)
	{
		this.listener = listener;
	}
}
