/*
 * ListView that owns a footer view and listens to its own scrolling. When scrolling stops on the
 * last item of a list at least one page long, it asks the registered OnRefreshListener whether
 * more data exists. It hides the footer if so and shows it if not.
 */
package com.alnevex.nutil.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alnevex.until.R;

public class PullListView extends ListView implements AbsListView.OnScrollListener {

	
	/**
	 * 滚动到底部监听
	 */
	public interface OnRefreshListener {
		int getPageSize();
		boolean hasMoreData();
	}
	
	/**
	 * Must be set before the first idle scroll state, since onScrollStateChanged calls it without
	 * a null check.
	 */
	private OnRefreshListener refreshListener;
	
	public void setRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}
	
	public View loadingFooter;
	
	int pageSize;
	boolean hasMore;
	
	

	public PullListView(Context context) {
		super(context);
		initView(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageSize = refreshListener.getPageSize();
			// Lists shorter than the listener's page size never toggle the footer.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& view.getCount() >= pageSize) {
				hasMore = refreshListener.hasMoreData();
				Log.e("滚动到底部了",""+hasMore);
				if (hasMore) {
					loadingFooter.setVisibility(View.GONE);
				} else {
					loadingFooter.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void initView(Context context) {
		loadingFooter = LayoutInflater.from(context).inflate(
				R.layout.listview_loading_footer, null);
		// Runs from every constructor, so the footer is added before any adapter is set;
		// registering this as the scroll listener means a later setOnScrollListener call replaces
		// it.
		this.addFooterView(loadingFooter);
		
		loadingFooter.setVisibility(View.GONE);
		setOnScrollListener(this);
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}
}
