/*
 * Subclasses supply the row views and the click handling. The adapter keeps the item list, answers
 * count and item queries from it, and uses the position as the row id. The data methods change the
 * list in place or replace it, but only setData, refresh and notifyDataChanged redraw.
 */
package com.alnevex.nutil.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter bound to its list on construction: the list shows createItemView's rows of the items
 * and a tap on a row (header rows not counted) reaches onItemClick with that row's item.
 *
 * @param <T> item type
 * @param <K> key type isItemMatch compares an item with
 */
public abstract class BaseGciAdapter<T, K> extends BaseAdapter {

    protected AbsListView listView;
    private Context context;
    private List<T> items = new ArrayList<T>();

    /**
     * Takes a ListView (PullToRefreshListView and RefreshableListView among them) or a GridView.
     */
    public BaseGciAdapter(AbsListView listView, Context context) {
        this.listView = listView;
        this.context = context;
        // items already holds an empty list here, so the list can query the adapter before a
        // subclass constructor finishes.
        listView.setAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows first: with one header, a tap at position 3 is item
                // 2.
                int index = position;
                if (parent instanceof ListView) {
                    index -= ((ListView) parent).getHeaderViewsCount();
                }
                // Taps on header or footer rows fall outside the item range and are ignored.
                if (index >= 0 && index < items.size()) {
                    BaseGciAdapter.this.onItemClick(items.get(index), index, view);
                }
            }
        });
    }

    public abstract View createItemView(int position, View convertView, ViewGroup parent, Context context, T item);

    protected abstract void onItemClick(T item, int position, View convertView);

    public abstract boolean isItemMatch(T item, K key);

    /**
     * Shows the given list itself (later changes to it show on the next refresh).
     */
    public void setData(List<T> items) {
        // null becomes a fresh empty list, so the other methods never see null.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void addItems(List<T> items) {
        // Changes the list last passed to setData and doesn't redraw; call refresh afterwards.
        this.items.addAll(items);
    }

    public void clear() {
        // Also doesn't redraw, and it empties the caller's own list when that list came from
        // setData.
        items.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The list the adapter shows, not a copy.
     */
    public List<T> getDataList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent, context, getItem(position));
    }
}
