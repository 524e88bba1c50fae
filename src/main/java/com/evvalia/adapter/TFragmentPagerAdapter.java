/*
 * A pager adapter over a caller-supplied list of fragments, built on the activity's support
 * fragment manager; pages are served by index from that list.
 */
package com.evvalia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    protected Context mContext = null;

    protected List<T> mList = new ArrayList<T>();

    public TFragmentPagerAdapter(FragmentActivity fa) {
        super(fa.getSupportFragmentManager());
        mContext = fa;
    }

    public void addItem(T item) {
        mList.add(item);
    }

    public void refresh() {
        // Changes to the list reach the pager only after this call.
        notifyDataSetChanged();
    }

    public void setList(List<T> list) {
        if (list == null) {
            // Null becomes an empty list; otherwise the caller's list is held directly, so later
            // changes to it show up here.
            mList = new ArrayList<T>();
        } else {
            mList = list;
        }
    }

    public void removeItem(int position) {
        mList.remove(position);
    }

    public void removeItem(T item) {
        // Removes by equality, while the int overload above removes by index.
        mList.remove(item);
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
