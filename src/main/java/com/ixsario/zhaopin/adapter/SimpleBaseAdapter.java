/*
 * Generic BaseAdapter that answers count, item and id from its public allList, which subclasses
 * read in their own getView.
 */
package com.ixsario.zhaopin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleBaseAdapter<T> extends BaseAdapter {
    /**
     * The constructor always replaces this initial list with the one passed in, using it directly
     * rather than copying it.
     */
    public List<T> allList = new ArrayList<>();
    public Context context;

    public SimpleBaseAdapter(Context context, List<T> allList) {
        this.context = context;
        this.allList = allList;
    }

    public List<T> getAllList() {
        return allList;
    }

    /**
     * Replaces the list instead of appending; addList appends to the current list, which must then
     * be modifiable.
     */
    public void addAll(List<T> allList) {
        this.allList = allList;
        this.notifyDataSetChanged();
    }

    public void addList(List<T> addList) {
        this.allList.addAll(addList);
        this.notifyDataSetChanged();
    }

    /**
     * Removes by index, so a position outside the list throws.
     */
    public void deletItem(int position) {
        this.allList.remove(position);
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return allList.size();
    }

    @Override
    public T getItem(int position) {
        return allList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every item after a removed one changes its id.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return null;
    }
}
