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
import com.alnevex.renttaxidriver.api.response.GetIncomeByPayMethodResponse;
import com.alnevex.renttaxidriver.databinding.ItemIncomeSummaryBinding;
import com.alnevex.renttaxidriver.ui.incomefilt.IncomeFiltActivity;
import com.alnevex.renttaxidriver.ui.incomefilt.IncomeFiltByDayActivity;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计信息的Adapter
 */

public class SummaryIncomeAdapter extends BaseGciAdapter<SummaryIncomeAdapter.SummaryIncome, Object> {
	private Context context;

	public SummaryIncomeAdapter(ListView listView, Context context) {
		super(listView, context);
		init(context);
	}


	public SummaryIncomeAdapter(PullToRefreshListView listView, Context context) {
		super(listView, context);
		init(context);
	}

	public SummaryIncomeAdapter(GridView view, Context context) {
		super(view, context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	@Override
	public boolean isItemMatch(SummaryIncome summaryIncome, Object key) {
		return false;
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent, Context context, final SummaryIncome summaryIncome) {
		ItemIncomeSummaryBinding itemIncomeSummaryBinding;
		if (convertView == null) {
			itemIncomeSummaryBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_income_summary, null, false);
		} else {
			itemIncomeSummaryBinding = DataBindingUtil.getBinding(convertView);
		}
		bindSummary(itemIncomeSummaryBinding, summaryIncome);
		return itemIncomeSummaryBinding.getRoot();
	}

	@Override
	protected void onItemClick(SummaryIncome summaryIncome, int position, View convertView) {
		if (summaryIncome.type == SummaryIncome.TYPE_TODAY) {
			IncomeFiltActivity.startWithDay(context, CalendarLogic.getToday());
		} else {
			IncomeFiltByDayActivity.start(context,
					summaryIncome.type == SummaryIncome.TYPE_WEEK ? IncomeFiltByDayActivity.TYPE_WEEK : IncomeFiltByDayActivity.TYPE_MONTH,
					summaryIncome.type == SummaryIncome.TYPE_LAST_MONTH ? IncomeFiltByDayActivity.LOCATION_PREVIOUS : IncomeFiltByDayActivity.LOCATION_CURRENT);
		}
	}

	private void bindSummary(ItemIncomeSummaryBinding itemIncomeSummaryBinding, SummaryIncome summaryIncome) {
		double totalMoney = 0;/// 总金额
		double cashMoney = 0;/// 现金
		double yctMoney = 0;
		double electronicMoney = 0;/// 电子支付

		double otherMoney = 0;/// 其他
		String time = "";
		if (summaryIncome.type == SummaryIncome.TYPE_TODAY) {
			itemIncomeSummaryBinding.ivIncomeType.setImageResource(R.mipmap.duty_income);
			itemIncomeSummaryBinding.tvIncomeType.setText("今日收入");
		} else if (summaryIncome.type == SummaryIncome.TYPE_WEEK) {
			itemIncomeSummaryBinding.ivIncomeType.setImageResource(R.mipmap.week_income);
			itemIncomeSummaryBinding.tvIncomeType.setText("本周收入");
		} else {
			itemIncomeSummaryBinding.ivIncomeType.setImageResource(R.mipmap.mouth_income);
			itemIncomeSummaryBinding.tvIncomeType.setText(summaryIncome.type == SummaryIncome.TYPE_MONTH ? "本月收入" : "上月收入");
		}
		for (GetIncomeByPayMethodResponse income : summaryIncome.payMethodIncomes) {
			if (income.PayMethod == 99) {//总额
				totalMoney = income.AmountTotal;
				time = income.DateTime;
			} else if (income.PayMethod == 2 || income.PayMethod == 3) {//电子支付
				electronicMoney += income.AmountTotal;
			} else if (income.PayMethod == 5) {
				yctMoney = income.AmountTotal;
			} else if (income.PayMethod == 0) {//现金
				cashMoney = income.AmountTotal;
			} else {
				otherMoney += income.AmountTotal;
			}
		}
		String countString = "¥ " + MathUtil.formatNumber(totalMoney);
		itemIncomeSummaryBinding.tvMoney.setText(countString);
		itemIncomeSummaryBinding.tvCashMoney.setText(MathUtil.formatNumber(cashMoney));
		itemIncomeSummaryBinding.tvYctMoney.setText(MathUtil.formatNumber(yctMoney));
		itemIncomeSummaryBinding.tvElectronicMoney.setText(MathUtil.formatNumber(electronicMoney));
		itemIncomeSummaryBinding.tvOtherMoney.setText(MathUtil.formatNumber(otherMoney));
		itemIncomeSummaryBinding.tvTime.setText(time);


	}

	public static class SummaryIncome {
		public static final int TYPE_TODAY = 0;
		public static final int TYPE_WEEK = 1;
		public static final int TYPE_MONTH = 2;
		public static final int TYPE_LAST_MONTH = 3;

		public List<GetIncomeByPayMethodResponse> payMethodIncomes = new ArrayList<>();
		public int type;
	}
}
