/*
 * Shows the driver's operating income as a bar chart of daily totals for the current week or
 * month, plus a list of summary rows for today, this week, this month and last month. onCreate
 * sets currentDate, builds the title bar and list adapter, wires the tabs and styles the chart,
 * then sends two date-grouped queries and four pay-method queries. Date-grouped results go to
 * handleResponse, which fills weekIncomes or monthIncomes and redraws the chart through
 * setChartData. Pay-method results become SummaryIncome rows that insertSorted places by type. Tab
 * clicks only redraw from the cached lists and send no new query.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alnevex.nutil.DensityUtil;
import com.alnevex.nutil.L;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.SummaryIncomeAdapter;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.GetIncomeByDateQuery;
import com.alnevex.renttaxidriver.api.request.GetIncomeByPayMethodQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.GetIncomeByDateResponse;
import com.alnevex.renttaxidriver.api.response.GetIncomeByPayMethodResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeBinding;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.DateUtil;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：营运收入
 */
public class IncomeActivity extends MyBaseActivity {

    private ActivityIncomeBinding binding;
    private TitleBar titleBar;

    /**
     * Cached daily totals behind the seven-day and thirty-day tabs; handleResponse replaces a
     * whole list on each matching response, and the show methods read them.
     */
    private List<GetIncomeByDateResponse> weekIncomes = new ArrayList<>();
    private List<GetIncomeByDateResponse> monthIncomes = new ArrayList<>();

    private SummaryIncomeAdapter adapter;
    /**
     * Today as yyyy-MM-dd. Every week and month range is derived from it, and handleResponse
     * compares against it to tell month data from week data, so it must be set before any request.
     */
    private String currentDate;

    /**
     * Launches with a plain intent; the screen reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_income);
        // currentDate must be set first, because all three request methods derive their ranges
        // from it.
        initCurrentDate();
        // initTitleBar also creates the list adapter, which the pay-method callbacks insert into,
        // so it must run before requestAllIncomes.
        initTitleBar();
        initTabListeners();
        // Chart styling is applied once here, before any data; setChartData only fills in data and
        // keeps these settings.
        initChart();
        // Both chart queries share one handleResponse, which tells them apart by the date span of
        // the returned rows, not by which request was sent.
        requestWeekIncomes();
        requestMonthIncomes();
        requestAllIncomes();
    }

    /**
     * Group-by codes passed as Groupby in requestIncomeByDate, matching the 1 = day, 2 = month
     * values noted on that method.
     */
    private static final int GROUP_BY_DAY = 1;
    private static final int GROUP_BY_MONTH = 2;


    private void initCurrentDate() {
        currentDate = AppTool.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.layoutTitleBar)
                .setTitleColored("营运收入", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();

        // The seven-day tab starts selected before any data arrives; the show methods reset the
        // tab state whenever a chart response lands.
        binding.tvSevenDay.setSelected(true);
        //收入汇总列表适配器
        adapter = new SummaryIncomeAdapter(binding.lvIncomeList, this);
    }

    private void initTabListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Refreshes currentDate on each click; the chart is then redrawn from the cached
                // lists without querying again.
                currentDate = AppTool.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
                // Exactly one tab ends up selected, the one whose id matches the clicked view.
                binding.tvSevenDay.setSelected(binding.tvSevenDay.getId() == v.getId());
                binding.tvThirtyDay.setSelected(binding.tvThirtyDay.getId() == v.getId());
                binding.tvOneYear.setSelected(binding.tvOneYear.getId() == v.getId());
                if (v.getId() == binding.tvSevenDay.getId()) {
                    showWeekIncomes();
                } else if (v.getId() == binding.tvThirtyDay.getId()) {
                    showMonthIncomes();
                } else {
                    showPlaceholder();
                }
            }
        };
        binding.tvSevenDay.setOnClickListener(listener);
        binding.tvThirtyDay.setOnClickListener(listener);
        binding.tvOneYear.setOnClickListener(listener);
    }

    private void initChart() {
        binding.chartIncome.setScaleEnabled(false);
        binding.chartIncome.setDragEnabled(true);
        binding.chartIncome.getDescription().setEnabled(false);
        // setScaleEnabled(false) turned off zoom on both axes; this turns horizontal zoom back on,
        // leaving X-only pinch zoom plus drag.
        binding.chartIncome.setScaleXEnabled(true);
        binding.chartIncome.setNoDataText("还没有数据哦,要加油,多多接单^v^");
        hideLegend();
        styleXAxis();
        styleYAxis();
        binding.chartIncome.invalidate();
    }

    /**
     * Draws one bar per label at x = 0, 1, 2 and so on, so values must be at least as long as
     * labels. The first call creates the data set and axis formatters. Later calls reuse them,
     * swapping the labels into the existing XAxisFormatter and the entries into data set 0, which
     * keeps the colour and flags set in the else branch.
     */
    private void setChartData(String[] labels, float[] values) {
        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            barEntries.add(new BarEntry(i, values[i]));
        }
        // The cast to XAxisFormatter holds because chart data is only ever created in the else
        // branch below, which installs that formatter first.
        if (binding.chartIncome.getBarData() != null
            && binding.chartIncome.getBarData().getDataSetCount() > 0) {
            ((XAxisFormatter) binding.chartIncome.getXAxis()
                .getValueFormatter()).setLabels(labels);

            ((BarDataSet) binding.chartIncome.getBarData().getDataSetByIndex(0))
                .setValues(barEntries);

            // The data object recomputes its min and max first, then the chart recomputes its axes
            // from it; skipping either leaves stale axis ranges.
            binding.chartIncome.getData().notifyDataChanged();
            binding.chartIncome.notifyDataSetChanged();
        } else {
            binding.chartIncome.getXAxis().setValueFormatter(new XAxisFormatter(labels));
            binding.chartIncome.getAxisLeft().setValueFormatter(new YAxisFormatter());
            BarDataSet dataSet = new BarDataSet(barEntries, "income");
            dataSet.setColor(ContextCompat.getColor(this, R.color.appColor));
            dataSet.setDrawValues(false);
            dataSet.setDrawIcons(false);
            dataSet.setHighlightEnabled(false);
            BarData data = new BarData(dataSet);
            // A bar width of 0.8 on an x spacing of 1 leaves a 0.2 gap between neighbouring bars.
            data.setBarWidth(0.8f);
            binding.chartIncome.setData(data);
        }
        L.d("Scale", binding.chartIncome.getScaleX() + "");
        // Zoom is reset before the visible range is capped at 7 bars, so each new set starts
        // unzoomed. A week fits on screen; a month of about 30 bars is scrolled by dragging.
        binding.chartIncome.fitScreen();
        binding.chartIncome.setScaleMinima(1, 1);
        binding.chartIncome.setVisibleXRangeMaximum(7);
        binding.chartIncome.invalidate();
    }

    private void hideLegend() {
        Legend legend = binding.chartIncome.getLegend();
        legend.setEnabled(false);
    }

    private void styleXAxis() {
        XAxis xAxis = binding.chartIncome.getXAxis();
        //x轴在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //字体颜色
        xAxis.setTextColor(Color.rgb(161, 161, 161));
        //字体大小
        xAxis.setTextSize(12f);
        // Grid and axis lines are hidden on X, so only the date labels show under the bars.
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        //最小间隔
        xAxis.setGranularity(1f);
    }

    private void styleYAxis() {
        YAxis axisLeft = binding.chartIncome.getAxisLeft();
        YAxis axisRight = binding.chartIncome.getAxisRight();
        //不显示右边的Y轴
        axisRight.setEnabled(false);
        //左边Y轴字体颜色
        axisLeft.setTextColor(Color.rgb(161, 161, 161));
        //左边Y轴字体大小
        axisLeft.setTextSize(12f);
        //左边Y轴画虚线网格
        axisLeft.setDrawGridLines(true);
        // Dash length, gap and phase are each 2dp converted to pixels.
        axisLeft.enableGridDashedLine(DensityUtil.dp2px(this, 2f)
            , DensityUtil.dp2px(this, 2f),
            DensityUtil.dp2px(this, 2f));
        //Y轴不画轴线
        axisLeft.setDrawAxisLine(false);
        // Pins the Y axis at zero with no padding above the tallest bar or below zero, and asks
        // for about three labels.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setSpaceTop(0f);
        axisLeft.setSpaceBottom(0f);
        axisLeft.setLabelCount(3);
    }

    /**
     * Turns each cached entry's yyyy-MM-dd Date into an MM/dd label and its AmountTotal, cast to
     * float, into a bar height. An empty cache passes empty arrays, which leaves no bars.
     */
    private void showWeekIncomes() {
        binding.tvSevenDay.setSelected(true);
        binding.tvThirtyDay.setSelected(false);
        binding.tvOneYear.setSelected(false);

        String[] weekLabels = new String[weekIncomes.size()];
        float[] weekIncomesAmount = new float[weekIncomes.size()];

        for (int i = 0; i < weekIncomes.size(); i++) {
            weekLabels[i] = AppTool.convertDateFormat(weekIncomes.get(i).Date, "yyyy-MM-dd", "MM/dd");
            weekIncomesAmount[i] = (float) weekIncomes.get(i).AmountTotal;
        }
        setChartData(weekLabels, weekIncomesAmount);
    }

    /**
     * Same steps as showWeekIncomes, but it reads monthIncomes and selects the thirty-day tab.
     */
    private void showMonthIncomes() {
        binding.tvSevenDay.setSelected(false);
        binding.tvThirtyDay.setSelected(true);
        binding.tvOneYear.setSelected(false);

        String[] monthLabels = new String[monthIncomes.size()];
        float[] monthIncomesAmount = new float[monthIncomes.size()];

        for (int i = 0; i < monthIncomes.size(); i++) {
            monthLabels[i] = AppTool.convertDateFormat(monthIncomes.get(i).Date, "yyyy-MM-dd", "MM/dd");
            monthIncomesAmount[i] = (float) monthIncomes.get(i).AmountTotal;
        }
        setChartData(monthLabels, monthIncomesAmount);
    }

    private void showPlaceholder() {

    }

    /**
     * 请求一周内的营收
     */
    private void requestWeekIncomes() {
        String weekStartDate;
        String weekEndDate;
        // The end date is six days after DateUtil's week start, so the range spans seven days
        // inclusive, from 00:00:00 on the first day to 23:59:59 on the last.
        weekStartDate = DateUtil.getWeekStartDate(this.currentDate);
        weekEndDate = DateUtil.addDaysToDate(weekStartDate, 6); //加6天
        String startTime = weekStartDate + " 00:00:00";
        String endTime = weekEndDate + " 23:59:59";
        requestIncomeByDate(startTime, endTime, GROUP_BY_DAY);
    }

    /**
     * 请求一个月的营收
     */
    private void requestMonthIncomes() {
        String monthStartDate;
        String monthEndDate;
        // The month range runs from DateUtil's first to last day of currentDate's month, with the
        // same whole-day times.
        monthStartDate = DateUtil.getMonthStartDate(this.currentDate);
        monthEndDate = DateUtil.getMonthEndDate(this.currentDate);
        String startTime = monthStartDate + " 00:00:00";
        String endTime = monthEndDate + " 23:59:59";
        requestIncomeByDate(startTime, endTime, GROUP_BY_DAY);
    }

    /**
     * 请求全部营收
     */
    private void requestAllIncomes() {
        //今日收入
        long now = System.currentTimeMillis();
        // currentDate is reset from the same instant as nowPoint, so the today, week, month and
        // previous-month ranges all derive from one day.
        currentDate = AppTool.formatDate(new Date(now), "yyyy-MM-dd");
        String startTime = currentDate + " 00:00:00";
        // Today's range ends at the current second rather than at 23:59:59.
        String nowPoint = AppTool.formatDate(new Date(now), "yyyy-MM-dd HH:mm:ss");
        requestIncomeByPayMethod(startTime, nowPoint, SummaryIncomeAdapter.SummaryIncome.TYPE_TODAY);

        //周收入
        String weekStartDate = DateUtil.getWeekStartDate(this.currentDate);
        String weekEndDate = DateUtil.addDaysToDate(weekStartDate, 6); //加6天
        String weekStart = weekStartDate + " 00:00:00";
        String weekEnd = weekEndDate + " 23:59:59";
        requestIncomeByPayMethod(weekStart, weekEnd, SummaryIncomeAdapter.SummaryIncome.TYPE_WEEK);

        //月收入
        String monthStartDate = DateUtil.getMonthStartDate(this.currentDate);
        String monthEndDate = DateUtil.getMonthEndDate(this.currentDate);
        String monthStart = monthStartDate + " 00:00:00";
        String monthEnd = monthEndDate + " 23:59:59";
        requestIncomeByPayMethod(monthStart, monthEnd, SummaryIncomeAdapter.SummaryIncome.TYPE_MONTH);

        //上月收入
        String prevMonthStartDate = DateUtil.getPrevMonthStartDate(this.currentDate);
        String prevMonthEndDate = DateUtil.getPrevMonthEndDate(this.currentDate);
        String prevMonthStart = prevMonthStartDate + " 00:00:00";
        String prevMonthEnd = prevMonthEndDate + " 23:59:59";
        requestIncomeByPayMethod(prevMonthStart, prevMonthEnd, SummaryIncomeAdapter.SummaryIncome.TYPE_LAST_MONTH);

    }

    /**
     * 按日期分组查询营收统计信息
     *
     * @param startTime
     * @param endTime
     * @param groupBy   按天:1;按月：2;
     */
    private void requestIncomeByDate(String startTime, final String endTime, int groupBy) {
        final GetIncomeByDateQuery query = new GetIncomeByDateQuery();
        query.StartTime = startTime;
        query.EndTime = endTime;
        query.Groupby = groupBy;
        // The query is wrapped and signed only after all its fields are filled in.
        BaseRequest<GetIncomeByDateQuery> request = new BaseRequest<>(query);
        request.sign();
        // The anonymous TypeToken subclass captures the generic List<GetIncomeByDateResponse> type
        // so the reply can be deserialised as that list, which onSuccess then casts to.
        Type type = new TypeToken<List<GetIncomeByDateResponse>>() {
        }.getType();
        APiController.getInstance().requestWithType("DA/DriverIncomeManagement/GetIncomeTotalByDate", request, type, new HttpBaseCallBack() {
            @Override public void onStart() {

            }

            @Override public void onFinish() {

            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((List<GetIncomeByDateResponse>) response);
            }

            @Override public void onError(Exception e) {
                showError(e);
            }

            // Chart loads toast when offline. The summary requests below return true (no toast).
            @Override public boolean shouldSuppressErrorToast() {
                return false;
            }
        });
    }

    /**
     * Expects a non-empty list ordered by date. If its first and last Date equal the first and
     * last day of currentDate's month, it is the month data. Anything else, including a week that
     * starts on the 1st but ends earlier, goes to the week cache. Whichever response arrives last
     * decides the selected tab and the chart, since each show method sets the tab state.
     */
    private void handleResponse(List<GetIncomeByDateResponse> response) {
        String start = response.get(0).Date.trim();
        String end = response.get(response.size() - 1).Date.trim();
        if (DateUtil.getMonthStartDate(currentDate).equals(start)
            && DateUtil.getMonthEndDate(currentDate).equals(end)) {
            monthIncomes.clear();
            monthIncomes.addAll(response);
            showMonthIncomes();
        } else {
            weekIncomes.clear();
            weekIncomes.addAll(response);
            showWeekIncomes();
        }

    }

    /**
     * 查询各种支付方式营收信息
     *
     * @param startTime
     * @param endTime
     * @param groupType 0 今日；1 本周；2 本月 3 上月；
     */
    private void requestIncomeByPayMethod(String startTime, String endTime, final int groupType) {
        final GetIncomeByPayMethodQuery query = new GetIncomeByPayMethodQuery();
        query.StartTime = startTime;
        query.EndTime = endTime;
        BaseRequest<GetIncomeByPayMethodQuery> request = new BaseRequest<>(query);
        request.sign();
        Type type = new TypeToken<List<GetIncomeByPayMethodResponse>>() {
        }.getType();
        APiController.getInstance().requestWithType("DA/DriverIncomeManagement/GetIncomeTotalByPayMethod",
            request, type, new HttpBaseCallBack() {
                @Override public void onStart() {

                }

                @Override public void onFinish() {

                }

                @Override
                public void onSuccess(Object response) {
                    handleResponse((List<GetIncomeByPayMethodResponse>) response);
                }

                @Override public void onError(Exception e) {
                    showError(e);
                }

                @Override public boolean shouldSuppressErrorToast() {
                    return true;
                }

                // Wraps the rows as one SummaryIncome tagged with groupType and places it by type,
                // so the four summary rows keep their type order whatever order the responses
                // arrive in. A groupType outside the four cases adds nothing, but the adapter is
                // still refreshed.
                public void handleResponse(List<GetIncomeByPayMethodResponse> response) {
                    SummaryIncomeAdapter.SummaryIncome summaryIncome = new SummaryIncomeAdapter.SummaryIncome();
                    summaryIncome.payMethodIncomes.addAll(response);
                    List<SummaryIncomeAdapter.SummaryIncome> summaryIncomeList = adapter.getDataList();
                    L.d("IncomeActivity", query.StartTime + "至" + query.EndTime);
                    switch (groupType) { //按次序排好
                        case SummaryIncomeAdapter.SummaryIncome.TYPE_TODAY:
                            summaryIncome.type = SummaryIncomeAdapter.SummaryIncome.TYPE_TODAY;
                            insertSorted(summaryIncome, summaryIncomeList);
                            break;

                        case SummaryIncomeAdapter.SummaryIncome.TYPE_WEEK:
                            summaryIncome.type = SummaryIncomeAdapter.SummaryIncome.TYPE_WEEK;
                            insertSorted(summaryIncome, summaryIncomeList);
                            break;
                        case SummaryIncomeAdapter.SummaryIncome.TYPE_MONTH:
                            summaryIncome.type = SummaryIncomeAdapter.SummaryIncome.TYPE_MONTH;
                            insertSorted(summaryIncome, summaryIncomeList);
                            break;
                        case SummaryIncomeAdapter.SummaryIncome.TYPE_LAST_MONTH:
                            summaryIncome.type = SummaryIncomeAdapter.SummaryIncome.TYPE_LAST_MONTH;
                            insertSorted(summaryIncome, summaryIncomeList);
                            break;
                        default:
                            break;
                    }
                    L.d("IncomeActivity", "" + summaryIncome.type);

                    adapter.notifyDataChanged();
                }
            });
    }

    /**
     * Inserts before the first item whose type is greater, or at the end if none is. Example: with
     * existing types 0, 2, 3 and a new type 1, the first greater item is at index 1, so the new
     * row goes there. An equal type goes after the existing one, so a repeated response adds a
     * second row rather than replacing the first.
     */
    private void insertSorted(SummaryIncomeAdapter.SummaryIncome summaryIncome,
                              List<SummaryIncomeAdapter.SummaryIncome> summaryIncomeList) {
        int position = summaryIncomeList.size();
        for (int i = 0; i < summaryIncomeList.size(); i++) {
            SummaryIncomeAdapter.SummaryIncome item = summaryIncomeList.get(i);
            if (item.type > summaryIncome.type) {
                position = i;
                break;
            }
        }
        summaryIncomeList.add(position, summaryIncome);
    }

    public class YAxisFormatter implements IAxisValueFormatter {
        private DecimalFormat mFormat;

        public YAxisFormatter() {
            // The pattern groups thousands and keeps one decimal, so 1234.5 prints as 1,234.5 and
            // 0 as 0.0, with separators taken from the default locale.
            mFormat = new DecimalFormat("###,###,###,##0.0");
        }

        @Override public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format(value);
        }
    }

    public class XAxisFormatter implements IAxisValueFormatter {
        private String[] mValues;

        public XAxisFormatter(String[] labels) {
            this.mValues = labels;
        }

        /**
         * Rounds the axis value to the nearest bar index. With 7 labels, 2.4 gives label 2, while
         * 6.5 rounds to 7 and -0.6 rounds to -1; both of those are out of range and draw an empty
         * label.
         */
        @Override public String getFormattedValue(float value, AxisBase axis) {
            int index = Math.round(value);
            if (index < 0 || index >= mValues.length) {
                return "";
            } else {
                return mValues[index];
            }
        }

        /**
         * A null array is ignored, so the previous labels stay in place.
         */
        public void setLabels(String[] labels) {
            if (labels != null) {
                mValues = labels;
            }
        }
    }
}
