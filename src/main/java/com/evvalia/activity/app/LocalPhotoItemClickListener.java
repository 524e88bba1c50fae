/*
 * Handles a tap on a photo item in one of two ways. In select mode it flips that item's selection;
 * otherwise it opens a full-screen viewer on the whole list, starting at the tapped photo.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.adapter.app.node.PhotoNode;

import java.util.ArrayList;
import java.util.List;

class LocalPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final LocalPhotoActivity activity;

    LocalPhotoItemClickListener(LocalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean isSelected;
        // Select mode is entered by the long-press listener; the early return keeps a tap in that
        // mode from also opening the viewer.
        if (this.activity.photoAdapter.isSelectMode()) {
            PhotoNode node = (PhotoNode) this.activity.photoAdapter.getItem(position);
            if (node.selected) {
                isSelected = false;
            } else {
                isSelected = true;
            }
            this.activity.photoAdapter.setItemSelected(position, isSelected);
            return;
        }
        // Every photo in the adapter is passed, not just the tapped one, and the position marks
        // which to show first; for example, tapping the third item passes position 2.
        ArrayList photoList = new ArrayList<>();
        List<PhotoNode> pnodes = this.activity.photoAdapter.getItems();
        for (PhotoNode pnode : pnodes) {
            photoList.add(pnode.photo);
        }
        Intent intent = new Intent(this.activity, AppShowPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("app_file_show_photo_list", photoList);
        bundle.putInt("app_file_show_photo_position", position);
        // The list and position travel inside a Bundle stored under intent_bundle, so the viewer
        // has to read them from that bundle rather than from the intent's top-level extras.
        intent.putExtra("intent_bundle", bundle);
        this.activity.startActivity(intent);
    }
}
