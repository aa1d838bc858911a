package com.alnevex.renttaxidriver.adapter;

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
import com.alnevex.renttaxidriver.api.response.GetIncomeByDayResponse;
import com.alnevex.renttaxidriver.databinding.ItemIncomelDayBinding;
import com.alnevex.renttaxidriver.ui.incomefilt.IncomeFiltActivity;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;

/**
 * 按天统计收入的adapter
 */

public class DetailIncomeByDayAdapter extends BaseGciAdapter<GetIncomeByDayResponse.DayIncomeItem, Object> {
	private Context context;

	public DetailIncomeByDayAdapter(ListView listView, Context context) {
		super(listView, context);
		init(context);
	}


	public DetailIncomeByDayAdapter(PullToRefreshListView listView, Context context) {
		super(listView, context);
		init(context);
	}

	public DetailIncomeByDayAdapter(GridView view, Context context) {
		super(view, context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	@Override
	public boolean isItemMatch(GetIncomeByDayResponse.DayIncomeItem item, Object key) {
		return false;
	}

	@Override
	public View createItemView(final int position, final View convertView, final ViewGroup parent, final Context context, final GetIncomeByDayResponse.DayIncomeItem item) {
		ItemIncomelDayBinding itemIncomelDayBinding;
		if (convertView == null) {
			itemIncomelDayBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_incomel_day, parent, false);
		} else {
			itemIncomelDayBinding = DataBindingUtil.getBinding(convertView);
		}
		itemIncomelDayBinding.tvTotal.setText("¥" + MathUtil.formatNumber(item.TotalIncome));
		itemIncomelDayBinding.tvCash.setText("¥" + MathUtil.formatNumber(item.CashIncome));
		itemIncomelDayBinding.tvNoCash.setText("¥" + MathUtil.formatNumber(item.NotCashIncome));
		itemIncomelDayBinding.tvDate.setText(item.Date);
		return itemIncomelDayBinding.getRoot();
	}

	@Override
	protected void onItemClick(GetIncomeByDayResponse.DayIncomeItem item, int position, View convertView) {
		Day day = null;
		try {
			day = Day.parse(item.Date, "-");
		} catch (Exception e) {
			e.printStackTrace();
			// 日期解析失败时使用今天
			day = CalendarLogic.getToday();
		}
		IncomeFiltActivity.startWithDay(context, day);
	}

}
