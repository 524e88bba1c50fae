package com.evvalia.activity.app;

import android.content.Intent;

import com.evvalia.adapter.app.node.PhotoNode;

import java.util.ArrayList;
import java.util.List;

class LocalPhotoMapThread extends Thread {
    final LocalPhotoActivity this$0;

    LocalPhotoMapThread(LocalPhotoActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.this$0.handler.sendEmptyMessage(1);
        ArrayList alist = new ArrayList<>();
        List<PhotoNode> pnodes = this.this$0.photoAdapter.getItems();
        for (PhotoNode pnode : pnodes) {
            alist.add(pnode.photo);
        }
        this.this$0.handler.sendEmptyMessage(2);
        Intent intent = new Intent(this.this$0, LocalPhotoMapActivity.class);
        intent.putParcelableArrayListExtra("MAP_FILE_LIST", alist);
        this.this$0.startActivity(intent);
        this.this$0.isLoading = false;
    }
}
