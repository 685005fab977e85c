/*
 * Backs a list with one row layout and a replaceable item list. getView fetches a recycled row's
 * ViewHolder or inflates a new one, then passes that holder and the item at the position to the
 * subclass's convert. It returns the holder's row view.
 */
package com.brideren.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brideren.loseweight.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout; subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<T> dataSources = new ArrayList<T>();

    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Keeps the caller's list object, not a copy. Null is allowed, and getCount then reports 0
     * rows. The adapter is not notified here, so the caller must trigger the redraw.
     */
    public void setDataSources(List<T> dataSources) {
        this.dataSources = dataSources;
    }

    @Override
    public int getCount() {
        return dataSources == null ? 0 : dataSources.size();
    }

    @Override
    public T getItem(int position) {
        return dataSources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
