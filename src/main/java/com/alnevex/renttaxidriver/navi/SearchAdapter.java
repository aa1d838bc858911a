/*
 * Binds SearchModel rows into a list built on the untyped BaseGciAdapter. Each base hook casts its
 * item to SearchModel and hands it to a typed method here. Rows show the name and address, and
 * views are recycled through the binding stored in each row's tag. Clicks are forwarded to an
 * OnItemClickListener, but only the ListView constructor takes one, so with the other two
 * constructors clicks go nowhere.
 */
package com.alnevex.renttaxidriver.navi;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.ItemSearchBinding;

public class SearchAdapter extends BaseGciAdapter {

    private OnItemClickListener listener;

    @Override
    public View createItemView(int i, View view, ViewGroup viewGroup, Context context, Object o) {
        return getItemView(i, view, viewGroup, context, (SearchModel) o);
    }

    @Override
    protected void onItemClick(Object o, int position, View view) {
        dispatchClick((SearchModel) o, position, view);
    }

    @Override
    public boolean isItemMatch(Object o, Object k) {
        return matches((SearchModel) o, (String) k);
    }

    public SearchAdapter(ListView listView, Context context, OnItemClickListener listener) {
        super(listView, context);
        this.listener = listener;
    }

    public SearchAdapter(PullToRefreshListView plv, Context context) {
        super(plv, context);
    }

    public SearchAdapter(GridView gridView, Context context) {
        super(gridView, context);
    }

    public boolean matches(SearchModel item, String k) {
        return item.equals(k);
    }

    /**
     * A new row is inflated only when convertView is null; a recycled view reuses the binding
     * saved in its tag, so every row must be created here for that cast to hold.
     */
    public View getItemView(int position, View convertView, ViewGroup parent, Context context, SearchModel obj) {
        ItemSearchBinding binding;

        if (convertView == null) {
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.item_search, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemSearchBinding) convertView.getTag();
        }

        binding.nameText.setText(obj.name);
        binding.subText.setText(obj.address);
        return convertView;
    }

    /**
     * Does nothing when no listener was given.
     */
    protected void dispatchClick(SearchModel item, int pos, View view) {
        if (listener != null) {
            listener.onItemSelected(item, pos);
        }
    }

    /**
     * Receives the tapped row and its position in the list.
     */
    interface OnItemClickListener {
        void onItemSelected(SearchModel item, int pos);
    }
}
