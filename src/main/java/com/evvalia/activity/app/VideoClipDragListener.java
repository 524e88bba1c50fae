/*
 * Applies drag-sort list edits to the clip adapter. Any change marks the preview as pending.
 */
package com.evvalia.activity.app;

import com.mobeta.android.dslv.DragSortListView;
import com.evvalia.adapter.app.node.VideoClipItemNode;
import com.evvalia.tools.util.Logger;

class VideoClipDragListener implements DragSortListView.DragSortListener {
    
    final VideoClipActivity activity;
    
    VideoClipDragListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int removedIndex) {
        activity.clipAdapter.removeItemAt(removedIndex);
        activity.clipAdapter.refresh();
        // Only sets the flag; nothing in this listener restarts playback.
        activity.previewPending = true;
    }

    @Override
    public void drop(int fromPosition, int toPositon) {
        Logger.logDebug("", "drop from = " + fromPosition
                + ", to = " + toPositon);
        // A drop onto its own position changes nothing and leaves previewPending as it was.
        if (fromPosition != toPositon) {
            activity.previewPending = true;
            VideoClipItemNode src = (VideoClipItemNode)activity.clipAdapter.getItem(fromPosition);
            // The item is removed before it is inserted, so toPositon counts positions in the
            // shortened list. For example, moving 0 to 2 in A,B,C,D gives B,C,A,D.
            activity.clipAdapter.removeItemAt(fromPosition);
            activity.clipAdapter.insertItem(toPositon, src);
            activity.clipAdapter.refresh();
        }
    }

    /**
     * Intermediate drag positions are ignored; only drop reorders the list.
     */
    @Override
    public void drag(int fromPosition, int toPosition) {
        
    }

}
