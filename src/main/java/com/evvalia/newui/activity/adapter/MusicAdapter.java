/*
 * List adapter for music entries that inflates one row per item with a name and a type text view,
 * keeps the holder as the view's tag, and fills in the file name when the row is bound.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.xiangpai.R;

public class MusicAdapter extends TBaseLVAdapter<AppFileManager.AppMusic> {
    public MusicAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
    }

    @Override
    protected View createViewAtPosition(int position, View view, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_music_adapter, parent, false);

        MusicHolder holder = new MusicHolder();
        holder.nameTextView = (TextView) v.findViewById(R.id.adapter_music_name_textview);
        holder.typeTextView = (TextView) v.findViewById(R.id.adapter_music_type_textview);

        v.setTag(holder);
        return v;
    }

    @Override
    protected void setupViewAtPosition(View view, int position) {
        AppFileManager.AppMusic music = getItem(position);
        if (view == null || music == null) {
            return;
        }

        MusicHolder holder = (MusicHolder) view.getTag();
        holder.nameTextView.setText(music.fileName);
    }

    private static class MusicHolder {
        public TextView nameTextView;
        public TextView typeTextView;
    }
}
