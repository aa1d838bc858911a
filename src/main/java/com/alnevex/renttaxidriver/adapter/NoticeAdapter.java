package com.alnevex.renttaxidriver.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.response.GetMessageListByCategoryCodeResponse;
import com.alnevex.renttaxidriver.databinding.ItemBillNoticeBinding;
import com.alnevex.renttaxidriver.databinding.ItemNoticeBinding;
import com.alnevex.renttaxidriver.ui.BillActivity;
import com.alnevex.renttaxidriver.ui.Html5Activity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.DateUtil;

/**
 * 消息通知adapter
 */
public class NoticeAdapter extends BaseGciAdapter<GetMessageListByCategoryCodeResponse.ListData, String> {
	public static final int TYPE_NOTICE = 100;
	public static final int TYPE_BILL = 103;
	public static final int TYPE_SYSTEM = 102;
	public int type;

	public NoticeAdapter(ListView listView, Context context, int type) {
		super(listView, context);
		this.type = type;
	}

	public NoticeAdapter(PullToRefreshListView listView, Context context) {
		super(listView, context);
	}

	public NoticeAdapter(GridView gridView, Context context) {
		super(gridView, context);
	}

	@Override
	public boolean isItemMatch(GetMessageListByCategoryCodeResponse.ListData item, String key) {
		return false;
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent, final Context context, final GetMessageListByCategoryCodeResponse.ListData item) {
		ItemNoticeBinding itemNoticeBinding = null;
		ItemBillNoticeBinding itemBillNoticeBinding = null;
		if (type == TYPE_BILL) {
			if (convertView == null) {
				itemBillNoticeBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_bill_notice, null, false);
			} else {
				itemBillNoticeBinding = DataBindingUtil.getBinding(convertView);
			}
			itemBillNoticeBinding.tvDate.setText(
					DateUtil.getRelativeDayName(AppTool.convertDateFormat(item.CreateTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"))
							+ " " + AppTool.convertDateFormat(item.CreateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
			itemBillNoticeBinding.tvContent.setText(item.Content);
			itemBillNoticeBinding.tvDesc.setText("查看账单");
			itemBillNoticeBinding.flyDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BillActivity.start(context);
				}
			});
		} else {
			// 同一列表中布局随url而变，这里不复用convertView
			if (TextUtils.isEmpty(item.Url)) {
				itemNoticeBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_notice, null, false);

				itemNoticeBinding.dateText.setText(
						DateUtil.getRelativeDayName(AppTool.convertDateFormat(item.CreateTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"))
								+ " " + AppTool.convertDateFormat(item.CreateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));

				itemNoticeBinding.contentText.setText(item.Content);
			} else {
				itemBillNoticeBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_bill_notice, null, false);
				itemBillNoticeBinding.tvDate.setText(
						DateUtil.getRelativeDayName(AppTool.convertDateFormat(item.CreateTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"))
								+ " " + AppTool.convertDateFormat(item.CreateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
				itemBillNoticeBinding.tvContent.setText(item.Content);
				itemBillNoticeBinding.tvDesc.setText("查看详情");
				itemBillNoticeBinding.flyDetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Html5Activity.startWithUrlAndTitle(context, item.Url, "详情");
					}
				});

			}
		}

		return type == TYPE_BILL || !TextUtils.isEmpty(item.Url) ? itemBillNoticeBinding.getRoot() : itemNoticeBinding.getRoot();
	}

	@Override
	protected void onItemClick(GetMessageListByCategoryCodeResponse.ListData item, int position, View convertView) {

	}


}
