package com.alnevex.renttaxidriver.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.response.GetAllCategoryNameResponse;
import com.alnevex.renttaxidriver.api.response.GetMessageListByCategoryCodeResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ItemMessageBinding;
import com.alnevex.renttaxidriver.databinding.LayoutTabBinding;
import com.alnevex.renttaxidriver.sharePreference.UnreadMsgreference;
import com.alnevex.renttaxidriver.ui.NoticeActivity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息分类adapter
 */
public class MessageAdapter extends BaseGciAdapter<GetAllCategoryNameResponse, String> {
	private int index = 1;
	private Map<String, List<GetMessageListByCategoryCodeResponse.ListData>> categoryMessages = new HashMap<>();
	private boolean dataLoaded = false;
	private MyBaseActivity activity;

	public MessageAdapter(GridView gridView, MyBaseActivity activity) {
		super(gridView, activity);
		this.activity = activity;
	}

	public MessageAdapter(ListView listView, MyBaseActivity activity) {
		super(listView, activity);
		this.activity = activity;
	}

	public MessageAdapter(PullToRefreshListView listView, MyBaseActivity activity) {
		super(listView, activity);
		this.activity = activity;
	}

	@Override
	public boolean isItemMatch(GetAllCategoryNameResponse item, String key) {
		return false;
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent, final Context context, final GetAllCategoryNameResponse category) {
		List<GetMessageListByCategoryCodeResponse.ListData> messages = new ArrayList<>();
		final ItemMessageBinding itemMessageBinding;
		if (convertView == null) {
			itemMessageBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_message, null, false);
		} else {
			itemMessageBinding = DataBindingUtil.getBinding(convertView);
		}
		switch (category.CategoryCode) {
			case "103":
				itemMessageBinding.ivMessageCat.setImageResource(R.mipmap.ic_received);
				itemMessageBinding.tvNoticeUnread.setVisibility(UnreadMsgreference.getInstance().getIncome() > 0 ? View.VISIBLE : View.GONE);
				break;
			case "100":
				itemMessageBinding.ivMessageCat.setImageResource(R.mipmap.ic_notice);
				itemMessageBinding.tvNoticeUnread.setVisibility(UnreadMsgreference.getInstance().getNumNotifi() > 0 ? View.VISIBLE : View.GONE);
				break;
			case "102":
				itemMessageBinding.ivMessageCat.setImageResource(R.mipmap.ic_system);
				itemMessageBinding.tvNoticeUnread.setVisibility(UnreadMsgreference.getInstance().getSysAnn() > 0 ? View.VISIBLE : View.GONE);
				break;
		}
		if (dataLoaded) {
			itemMessageBinding.tvNoticeTitle.setText(category.CategoryName);
			messages = categoryMessages.get(category.CategoryCode);
			if (!messages.isEmpty()) {
				final List<GetMessageListByCategoryCodeResponse.ListData> clickedMessages = messages;
				itemMessageBinding.tvNoticeDate.setText(DateUtil.getRelativeDayName(AppTool.convertDateFormat(messages.get(0).CreateTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")));
				itemMessageBinding.tvNoticeContent.setText(messages.get(0).Content);
				itemMessageBinding.getRoot().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NoticeActivity.startWithMessageList(context, clickedMessages, Integer.valueOf(category.CategoryCode));

						// 清除该分类的未读数，并同步减少底部标签上的角标
						switch (category.CategoryCode) {
							case "103":
								if (UnreadMsgreference.getInstance().getIncome() > 0) {
									subtractUnreadCount(activity, UnreadMsgreference.getInstance().getIncome());
									UnreadMsgreference.getInstance().edit().removeIncome().apply();
								}
								break;
							case "100":
								if (UnreadMsgreference.getInstance().getNumNotifi() > 0) {
									subtractUnreadCount(activity, UnreadMsgreference.getInstance().getNumNotifi());
									UnreadMsgreference.getInstance().edit().removeNumNotifi().apply();
								}
								break;
							case "102":
								if (UnreadMsgreference.getInstance().getSysAnn() > 0) {
									subtractUnreadCount(activity, UnreadMsgreference.getInstance().getSysAnn());
									UnreadMsgreference.getInstance().edit().removeSysAnn().apply();
								}
								break;
						}

						itemMessageBinding.tvNoticeUnread.setVisibility(View.GONE);
					}
				});

			} else {
				itemMessageBinding.tvNoticeContent.setText("暂时没有数据");
			}
		}
		return itemMessageBinding.getRoot();
	}

	@Override
	protected void onItemClick(GetAllCategoryNameResponse item, int position, View convertView) {

	}

	public void setCategoryMessages(Map<String, List<GetMessageListByCategoryCodeResponse.ListData>> categoryMessages) {
		this.categoryMessages = categoryMessages;
		dataLoaded = true;
		notifyDataSetChanged();
	}

	public void subtractUnreadCount(final MyBaseActivity activity, final int count) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TabLayout msgTab = (TabLayout) activity.findViewById(R.id.layout_tab);
				LayoutTabBinding tabBinding = DataBindingUtil.getBinding(msgTab.getTabAt(2).getCustomView());
				int num = Integer.valueOf(tabBinding.messageCountText.getText().toString());

				if (num >= count && tabBinding != null) {
					tabBinding.messageCountText.setText("" + (num - count));
					tabBinding.messageCountText.setVisibility((num - count) == 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}
}
