/*
 * Lists offline-map search results (MKOLSearchRecord) as rows with the city name, formatted size
 * and a download button. A list of already-downloaded elements can be supplied with setDownedList.
 * When a row is bound, its button is marked selected if the record's cityID appears in that list.
 * Each row's Holder keeps the position it was last bound to. A download tap passes that position
 * to the listener set through setOnItemButtonClickListener, and is ignored when nothing is bound
 * or no listener is set.
 */
package com.evvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.MemorySizeTool;
import com.evvalia.xiangpai.R;

import java.util.List;

public class BaiduMapSearchAdapter extends TBaseLVAdapter<MKOLSearchRecord> {
    public interface OnItemButtonClickListener
    {
        void onClickDownloadButton(int position);
    }

    /**
     * The caller's list itself is stored; it may be null, and isDowned treats null or empty as
     * nothing downloaded.
     */
    private List<MKOLUpdateElement> mDownedList = null;
    private OnItemButtonClickListener mOnItemButtonClickListener = null;

    public BaiduMapSearchAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
    }

    /**
     * Only stores the reference; rows show the new state when they are next bound.
     */
    public void setDownedList(List<MKOLUpdateElement> downedList) {
        this.mDownedList = downedList;
    }

    @Override
    protected View createViewAtPosition(int position, View convertView,
            ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.adapter_map_search_item, parent, false);

        Holder holder = new Holder();
        holder.nameTextView = (TextView)view.findViewById(R.id.adapter_map_search_name_textview);
        holder.sizeTextView = (TextView)view.findViewById(R.id.adapter_map_search_size_textview);

        holder.downloadButton = (Button)view.findViewById(R.id.adapter_map_search_download_button);
        holder.downloadButton.setOnClickListener(holder.downloadListener);

        view.setTag(holder);
        return view;
    }

    @Override
    protected void setupViewAtPosition(View view, int position) {
        MKOLSearchRecord item = (MKOLSearchRecord)getItem(position);
        Holder holder = (Holder)view.getTag();
        if(item != null){
            if(holder != null) {
                holder.nameTextView.setText(item.cityName);
                holder.sizeTextView.setText(MemorySizeTool.formatDataSize(item.size));
                // The selected state is the only per-row sign that the city is already downloaded.
                holder.downloadButton.setSelected(isDowned(item.cityID));
                // Recorded for the download listener so a tap reports the row's current item.
                holder.position = position;
            }
        }
    }

    /**
     * Linear scan by cityID, e.g. with downloaded IDs 131 and 289, cityId 289 matches on the
     * second element and returns true.
     */
    private boolean isDowned(int cityId) {
        if(mDownedList == null || mDownedList.size() == 0) return false;

        for(MKOLUpdateElement e : mDownedList) {
            if(e.cityID == cityId) {
                return true;
            }
        }

        return false;
    }

    private class Holder {
        public TextView nameTextView;
        public TextView sizeTextView;
        public Button downloadButton;
        /**
         * -1 until the first bind; downloadListener ignores taps before that.
         */
        public int position = -1;

        public OnClickListener downloadListener = new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(position >= 0 && mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onClickDownloadButton(position);
                }
            }
        };
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
        this.mOnItemButtonClickListener = listener;
    }
}
