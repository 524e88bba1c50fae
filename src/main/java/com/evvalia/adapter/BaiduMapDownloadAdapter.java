/*
 * Shows each downloaded offline-map city (an MKOLUpdateElement) as a list row with its name,
 * formatted server size and progress percent, plus refresh and delete buttons.
 * createViewAtPosition inflates a row and wires its buttons, and setupViewAtPosition fills it for
 * a position. Each row's Holder remembers the position it was last bound to. A button tap passes
 * that position to the single listener given through setOnItemOpButtonClickListener. Taps on a row
 * not yet bound, or made while no listener is set, are ignored.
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

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.ttools.MemorySizeTool;
import com.evvalia.xiangpai.R;

public class BaiduMapDownloadAdapter extends TBaseLVAdapter<MKOLUpdateElement> {
    /**
     * Both callbacks receive the adapter position of the row whose button was tapped, as last
     * recorded by setupViewAtPosition.
     */
    public interface OnItemOpButtonClickListener
    {
        void onClickDeleteButton(int position);
        void onClickRefreshButton(int position);
    }

    /**
     * Null until setOnItemOpButtonClickListener is called; the holder listeners check for null, so
     * taps before then do nothing.
     */
    private OnItemOpButtonClickListener mOnItemOpButtonClickListener = null;

    public BaiduMapDownloadAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
    }

    @Override
    protected View createViewAtPosition(int position, View convertView,
            ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false, so the parent supplies layout params but the list itself decides
        // when to attach the row.
        View view = inflater.inflate(R.layout.adapter_map_down_item, parent, false);

        Holder holder = new Holder();
        holder.nameTextView = (TextView)view.findViewById(R.id.adapter_map_down_city_name);
        holder.sizeTextView = (TextView)view.findViewById(R.id.adapter_map_down_total_textview);
        holder.progressTextView = (TextView)view.findViewById(R.id.adapter_map_down_precent_textview);

        holder.refreshButton = (Button)view.findViewById(R.id.adapter_map_down_refresh_button);
        // The listeners live in the holder and read holder.position when clicked, so a rebound row
        // reports its new position, not the one it was created for.
        holder.refreshButton.setOnClickListener(holder.refreshListener);

        holder.deleteButton = (Button)view.findViewById(R.id.adapter_map_down_delete_button);
        holder.deleteButton.setOnClickListener(holder.deleteListener);

        // The tag is how setupViewAtPosition gets this holder back; without it binding silently
        // skips the row.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void setupViewAtPosition(View view, int position) {
        MKOLUpdateElement item = (MKOLUpdateElement)getItem(position);
        Holder holder = (Holder)view.getTag();
        // A null item or a view without a Holder tag leaves the row showing whatever it last
        // displayed.
        if(item != null){
            if(holder != null) {
                holder.nameTextView.setText(item.cityName);
                holder.sizeTextView.setText(MemorySizeTool.formatDataSize(item.serversize));
                // ratio is printed as is with a percent sign, e.g. 45 becomes "45%".
                holder.progressTextView.setText(item.ratio + "%");
                // Stored last so button clicks always target the item just bound.
                holder.position = position;
            }
        }
    }

    private class Holder {
        public TextView nameTextView;
        public TextView sizeTextView;
        public TextView progressTextView;

        public Button refreshButton;
        public Button deleteButton;
        /**
         * -1 marks a holder that has never been bound; both listeners ignore clicks while it is
         * negative.
         */
        public int position = -1;

        public OnClickListener refreshListener = new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(position >= 0 && mOnItemOpButtonClickListener != null) {
                    mOnItemOpButtonClickListener.onClickRefreshButton(position);
                }
            }
        };

        public OnClickListener deleteListener = new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(position >= 0 && mOnItemOpButtonClickListener != null) {
                    mOnItemOpButtonClickListener.onClickDeleteButton(position);
                }
            }
        };
    }

    public void setOnItemOpButtonClickListener(OnItemOpButtonClickListener listener) {
        this.mOnItemOpButtonClickListener = listener;
    }
}
