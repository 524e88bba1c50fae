/*
 * Abstract RecyclerView adapter that keeps its items in a plain List and exposes list operations
 * on it. None of the mutators notify the RecyclerView, so callers must call refresh after changing
 * the items.
 */
package com.evvalia.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {

    /**
     * Never null through the shown setters, because setItems swaps in an empty list when given
     * null.
     */
    private List items = new ArrayList();
    private Context context = null;
    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List getItems() {
        return items;
    }

    public void addItems(List items) {
        this.items.addAll(items);
    }
    public void addItem(Object item) {
        this.items.add(item);
    }
    public boolean removeItem(Object item) {
        return this.items.remove(item);
    }
    public Object removeItemAt(int position) {
        return this.items.remove(position);
    }
    public void insertItem(Object item, int position) {
        this.items.add(position, item);
    }

    public void insertItems(List items, int position) {
        this.items.addAll(position, items);
    }
    public void removeItems(List items){
        this.items.removeAll(items);
    }
    public void setItems(List items) {
        if (items != null) {
            // Keeps the caller's list itself, so later addItem or removeItem calls change that
            // list too.
            this.items = items;
        } else {
            this.items = new ArrayList();
        }
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }
}
