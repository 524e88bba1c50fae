package com.evvalia.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.adapter.app.node.PhotoNode;

import java.util.ArrayList;
import java.util.List;

class LocalPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final LocalPhotoActivity this$0;

    LocalPhotoItemClickListener(LocalPhotoActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean isSelected;
        if (this.this$0.photoAdapter.isSelectMode()) {
            PhotoNode node = (PhotoNode) this.this$0.photoAdapter.getItem(position);
            if (node.selected) {
                isSelected = false;
            } else {
                isSelected = true;
            }
            this.this$0.photoAdapter.setItemSelected(position, isSelected);
            return;
        }
        ArrayList photoList = new ArrayList<>();
        List<PhotoNode> pnodes = this.this$0.photoAdapter.getItems();
        for (PhotoNode pnode : pnodes) {
            photoList.add(pnode.photo);
        }
        Intent intent = new Intent(this.this$0, AppShowPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("app_file_show_photo_list", photoList);
        bundle.putInt("app_file_show_photo_position", position);
        intent.putExtra("intent_bundle", bundle);
        this.this$0.startActivity(intent);
    }
}
