/*
 * Shows a driver's income for one week or one month, with a scrollable tab strip of dates above
 * three totals and a list of per-day income rows. The launch extras choose week or month mode.
 * initTabs builds the tabs from selectedWeek or selectedDay. Each accepted tab tap, week-dialog
 * pick or month-dialog pick updates that selection and calls refreshData, which turns it into
 * start and end time strings for requestIncomeByDay. While a request is out, the loading flag
 * makes tab taps and the date-picker hint refuse to act, and the request callbacks switch the page
 * among loading, empty, error and list views.
 */
package com.alnevex.renttaxidriver.ui.incomefilt;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alnevex.nutil.control.pulluprefash.ListHeaderView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.DetailIncomeByDayAdapter;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.GetIncomeByDayQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.GetIncomeByDayResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeFiltByDayBinding;
import com.alnevex.renttaxidriver.databinding.TabDateBinding;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;
import com.alnevex.renttaxidriver.widget.calendar.month.CalendarMonthDialogFragment;
import com.alnevex.renttaxidriver.widget.calendar.week.CalendarWeekDialogFragment;
import com.alnevex.renttaxidriver.widget.calendar.week.Week;

import java.util.ArrayList;
import java.util.List;

/**
 * @函数名称：IncomeFiltByDayActivity
 * @功能描述：按天过滤收入列表
 */
public class IncomeFiltByDayActivity extends MyBaseActivity {

    /**
     * calendar type extra key
     */
    public static final String EXTRA_CALENDAR_TYPE = "calendar_type";

    /**
     * calendar type value: time by week
     */
    public static final int TYPE_WEEK = 1;

    /**
     * calendar type value: time by month
     */
    public static final int TYPE_MONTH = 2;

    /**
     * date location
     */
    public static final String EXTRA_DATE_LOCATION = "date_location";
    public static final int LOCATION_CURRENT = 0;
    /**
     * Read only in month mode, where initTabs moves selectedDay back one month before it builds
     * the tabs.
     */
    public static final int LOCATION_PREVIOUS = 1;

    // views
    private ActivityIncomeFiltByDayBinding binding;
    private DetailIncomeByDayAdapter adapter;
    private CalendarWeekDialogFragment weekDialog;
    private CalendarMonthDialogFragment monthDialog;
    private ListHeaderView headerView;


    // params from the launch intent
    private int calendarType = TYPE_WEEK;
    private int dateLocation = LOCATION_CURRENT;

    /**
     * Weeks shown as tabs in week mode; entry i belongs to tab i, so tab taps look up their week
     * by position here.
     */
    private List<Week> weeks = new ArrayList<>();
    /**
     * Week-mode selection; refreshData requests from its first day through its seventh day.
     */
    private Week selectedWeek = CalendarLogic.getCurrentWeek();
    /**
     * Month-mode selection. Its year decides which of the twelve month tabs are enabled, and its
     * month picks the selected tab. The request uses only its year and month, never its day.
     */
    private Day selectedDay = CalendarLogic.getToday();
    /**
     * Position of the last accepted tab; a tap refused during loading selects this tab again.
     */
    private int selectedTabIndex;
    /**
     * Holds the last non-empty server result. An empty response leaves it as it was, and onError
     * uses it to choose between the error view and the list.
     */
    private List<GetIncomeByDayResponse.DayIncomeItem> incomeItems = new ArrayList<>();
    /**
     * True from the moment a request is sent until onFinish or onError runs. While it is set,
     * tab switches and the calendar dialogs are refused.
     */
    private boolean loading;
    private Handler handler = new Handler();

    /**
     * calendarType should be TYPE_WEEK or TYPE_MONTH, and dateLocation LOCATION_CURRENT or
     * LOCATION_PREVIOUS.
     */
    public static void start(Context context, int calendarType, int dateLocation) {
        Intent intent = new Intent(context, IncomeFiltByDayActivity.class);
        intent.putExtra(EXTRA_CALENDAR_TYPE, calendarType);
        intent.putExtra(EXTRA_DATE_LOCATION, dateLocation);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_income_filt_by_day);
        readIntentExtras();
        setupViews();
        // Listeners are attached after setupViews, so the tab selections made inside initTabs send
        // no request; the first load comes from the refreshData call below.
        setupListeners();
        refreshData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras fall back to week mode and the current period.
        calendarType = intent.getIntExtra(EXTRA_CALENDAR_TYPE, TYPE_WEEK);
        dateLocation = intent.getIntExtra(EXTRA_DATE_LOCATION, LOCATION_CURRENT);
    }

    private void setupViews() {
        setStatusBarColor(this, R.color.appColor);
        String title = calendarType == TYPE_WEEK ? "周收入" : "月收入";
        TitleBar.Builder builder = new TitleBar.Builder(binding.layoutTitleBar)
                .setTitleColored(title,ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor));
        builder.build();
        initTabs();
        weekDialog = CalendarWeekDialogFragment.newInstance();
        monthDialog = CalendarMonthDialogFragment.newInstance();
        adapter = new DetailIncomeByDayAdapter(binding.lvIncomeDetailList, this);
    }

    /**
     * Needs setupViews to have run first, because weekDialog, monthDialog and the tabs must exist
     * before listeners are attached to them.
     */
    private void setupListeners() {
        binding.tabDate.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tap is undone by selecting the previous tab again. selectedTabIndex still
                // points at that tab, because it is only updated after this check.
                if (loading) {
                    binding.tabDate.getTabAt(selectedTabIndex).select();
                    showToast("正在加载其他日期的数据中,请稍候...");
                    return;
                }
                if (calendarType == TYPE_MONTH) {
                    // Tab positions are zero-based, so position 0 becomes month 1; the year stays
                    // that of the current selection and the day is set to 1.
                    selectedDay = new Day(selectedDay.getYear(), tab.getPosition() + 1, 1);
                } else {
                    // Relies on weeks being in the same order as the tabs.
                    selectedWeek = weeks.get(tab.getPosition());
                }
                selectedTabIndex = tab.getPosition();
                refreshData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    showToast("正在加载其他日期的数据中,请稍候...");
                    return;
                }
                if (calendarType == TYPE_MONTH) {
                    monthDialog.showWithDay(getSupportFragmentManager(), IncomeFiltActivity.class.getSimpleName(), selectedDay);
                } else {
                    weekDialog.showWithWeek(getSupportFragmentManager(), selectedWeek, IncomeFiltActivity.class.getSimpleName());
                }
            }
        });

        weekDialog.setOnWeekOperateListener(new CalendarWeekDialogFragment.OnWeekOperateListener() {
            @Override
            public void onWeekClick(int position, Week week) {
                // Picking the week that is already selected does nothing, so no request is sent.
                if (week.getFirstDay().equals(selectedWeek.getFirstDay())) {
                    return;
                }
                // updateTabs relabels the tabs from weeks, which onWeeksChanged has filled with
                // the dialog's weeks, before the tab at position is selected. Selecting a
                // different tab also runs the tab listener above.
                updateTabs();
                selectedTabIndex = position;
                TabLayout.Tab tab = binding.tabDate.getTabAt(position);
                tab.select();
                selectedWeek = week;
                refreshData();
            }

            @Override
            public void onWeeksChanged(List<Week> weeks) {
                // Clears and refills the existing list instead of assigning a new one, so the tab
                // code keeps reading the same object.
                IncomeFiltByDayActivity.this.weeks.clear();
                IncomeFiltByDayActivity.this.weeks.addAll(weeks);
            }
        });
        monthDialog.setMonthSelectedListener(new CalendarMonthDialogFragment.MonthSelectedListener() {
            @Override
            public void onMonthSelected(Day month) {
                selectedDay = month;
                // Recomputes which months are enabled for the new year and selects the tab of the
                // new month.
                updateTabs();
                refreshData();
            }
        });
    }

    /**
     * refresh the page , request the data from server
     */
    private void refreshData() {
        String startTime, endTime;
        // Each range covers whole days, from 00:00:00 on the first day to 23:59:59 on the last,
        // with year, month and day zero-padded.
        if (calendarType == TYPE_WEEK) {
            startTime = String.format("%04d-%02d-%02d 00:00:00",
                    selectedWeek.getFirstDay().getYear(),
                    selectedWeek.getFirstDay().getMonth(),
                    selectedWeek.getFirstDay().getDay());
            endTime = String.format("%04d-%02d-%02d 23:59:59",
                    selectedWeek.getSeventhDay().getYear(),
                    selectedWeek.getSeventhDay().getMonth(),
                    selectedWeek.getSeventhDay().getDay());
        } else {
            startTime = String.format("%04d-%02d-%02d 00:00:00",
                    selectedDay.getYear(),
                    selectedDay.getMonth(),
                    1);
            // For a month where getDaysInMonth returns 30, the range runs from day 01 at 00:00:00
            // to day 30 at 23:59:59.
            int maxDays = CalendarLogic.getDaysInMonth(selectedDay);
            endTime = String.format("%04d-%02d-%02d 23:59:59",
                    selectedDay.getYear(),
                    selectedDay.getMonth(),
                    maxDays);
        }
        requestIncomeByDay(startTime, endTime);
    }


    /**
     * create tabs according to given calendar type
     */
    private void initTabs() {
        binding.tabDate.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (calendarType == TYPE_WEEK) {
            // Week mode offers only the weeks that getMonthWeeks returns for today, whatever
            // dateLocation holds.
            weeks.addAll(CalendarLogic.getMonthWeeks(CalendarLogic.getToday()));
            Day currentWeekFirstDay = CalendarLogic.getCurrentWeek().getFirstDay();
            boolean isCurrentOrBefore = true;
            for (int i = 0; i < weeks.size(); i++) {
                Week week = weeks.get(i);
                String weekString = week.getFirstDay().toShortString() + "-" + week.getSeventhDay().toShortString();
                // Once a week starts after the current week's first day, isCurrentOrBefore stays
                // false, so that tab and every later one are greyed and disabled.
                if (week.getFirstDay().compareTo(currentWeekFirstDay) > 0) {
                    isCurrentOrBefore = false;
                }
                binding.tabDate.addTab(binding.tabDate.newTab().setCustomView(createTabView(i, weekString, isCurrentOrBefore)));
                // Selects the tab whose week begins on selectedWeek's first day, which at start is
                // the current week.
                if (week.getFirstDay().equals(selectedWeek.getFirstDay())) {
                    selectedTabIndex = i;
                    binding.tabDate.getTabAt(selectedTabIndex).select();
                }
                setTabEnabled(i, isCurrentOrBefore);
            }
        } else {
            Day today = CalendarLogic.getToday();
            if (dateLocation == LOCATION_PREVIOUS) {
                this.selectedDay = CalendarLogic.offsetMonth(-1, today);
            }
            boolean isCurrentOrBefore = true;
            for (int month = 1; month <= 12; month++) {
                String monthText = month + "月";
                // All twelve months are enabled when selectedDay's year is before today's, and
                // none are enabled when it is after. In the same year only months up to today's
                // are enabled; for example, with today in month 5, tabs 1 to 5 stay enabled and
                // tabs 6 to 12 are disabled.
                if (today.getYear() < selectedDay.getYear() || (today.getYear() == selectedDay.getYear() && today.getMonth() < month)) {
                    isCurrentOrBefore = false;
                }
                binding.tabDate.addTab(binding.tabDate.newTab().setCustomView(createTabView(month - 1, monthText, isCurrentOrBefore)));
                if (month == selectedDay.getMonth()) {
                    selectedTabIndex = month - 1;
                    binding.tabDate.getTabAt(selectedTabIndex).select();
                }
                setTabEnabled(month - 1, isCurrentOrBefore);
            }
        }
        // The tab is selected before the strip is laid out, which leaves the strip scrolled to
        // its start; once laid out, it scrolls to the selected tab.
        binding.tabDate.post(new Runnable() {
            @Override
            public void run() {
                binding.tabDate.setScrollPosition(selectedTabIndex, 0f, true);
            }
        });
    }

    /**
     * update the tabs created by {@link IncomeFiltByDayActivity#initTabs}
     */
    public void updateTabs() {
        // Reuses the tab views made by initTabs instead of adding tabs, so every index visited
        // must already have a tab, and weeks must not hold more entries than there are tabs. Week
        // mode only relabels and re-enables the tabs; month mode also selects the tab for
        // selectedDay's month.
        if (calendarType == TYPE_WEEK) {

            Day currentWeekFirstDay = CalendarLogic.getCurrentWeek().getFirstDay();
            boolean isCurrentOrBefore = true;
            for (int i = 0; i < weeks.size(); i++) {
                Week week = weeks.get(i);
                String weekString = week.getFirstDay().toShortString() + "-" + week.getSeventhDay().toShortString();
                if (week.getFirstDay().compareTo(currentWeekFirstDay) > 0) {
                    isCurrentOrBefore = false;
                }
                updateTabView(i, weekString, isCurrentOrBefore);

                setTabEnabled(i, isCurrentOrBefore);
            }
        } else {
            Day today = CalendarLogic.getToday();
            boolean isCurrentOrBefore = true;
            for (int month = 1; month <= 12; month++) {
                String monthText = month + "月";
                if (today.getYear() < selectedDay.getYear() || (today.getYear() == selectedDay.getYear() && today.getMonth() < month)) {
                    isCurrentOrBefore = false;
                }
                updateTabView(month - 1, monthText, isCurrentOrBefore);
                if (month == selectedDay.getMonth()) {
                    selectedTabIndex = month - 1;
                    binding.tabDate.getTabAt(selectedTabIndex).select();
                }
                setTabEnabled(month - 1, isCurrentOrBefore);
            }
        }
    }

    /**
     * create a tab label view
     */
    private View createTabView(int pos, String text, boolean enabled) {
        // Inflated through DataBindingUtil so that updateTabView can later get the binding back
        // from the tab's custom view.
        TabDateBinding tabBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.tab_date, null, false);
        tabBinding.dateText.setText(text);
        // Disabled tabs get one fixed color; enabled tabs get a color state list, so their color
        // follows the view's state.
        if (!enabled) {
            tabBinding.dateText.setTextColor(ContextCompat.getColor(this, R.color.color_484848));
        } else {
            tabBinding.dateText.setTextColor(ContextCompat.getColorStateList(this,R.color.selector_88ffffff_ffffff));
        }
        return tabBinding.getRoot();
    }

    /**
     * update the tab label view which created by {@link IncomeFiltByDayActivity#createTabView}
     */
    private void updateTabView(int pos, String text, boolean enabled) {
        // Works only for custom views made by createTabView, whose binding
        // DataBindingUtil.getBinding can find.
        TabDateBinding tabBinding = DataBindingUtil.getBinding(binding.tabDate.getTabAt(pos).getCustomView());
        tabBinding.dateText.setText(text);
        if (!enabled) {
            tabBinding.dateText.setTextColor(ContextCompat.getColor(this, R.color.color_484848));
        } else {
            tabBinding.dateText.setTextColor(ContextCompat.getColorStateList(this,R.color.selector_88ffffff_ffffff));
        }
    }

    /**
     * set a tab enabled
     *
     * @param pos     position to find the Tab
     * @param enabled set whether enabled or not
     */
    private void setTabEnabled(int pos, boolean enabled) {
        // Relies on TabLayout's first child being the LinearLayout that holds one view per tab, in
        // tab order. Disabling that view keeps its tab from being tapped.
        LinearLayout tabStrip = (LinearLayout) binding.tabDate.getChildAt(0);
        tabStrip.getChildAt(pos).setEnabled(enabled);
    }

    /**
     * show loading layout
     */
    private void showLoading() {
        // Each of the four show methods makes exactly one of the empty tip, offline tip, loading
        // tip or list visible and hides the other three.
        binding.viewTipEmpty.getRoot().setVisibility(View.GONE);
        binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
        binding.viewTipLoading.getRoot().setVisibility(View.VISIBLE);
        binding.lvIncomeDetailList.setVisibility(View.GONE);
    }

    /**
     * show empty layout
     */
    private void showEmptyView() {
        binding.viewTipEmpty.getRoot().setVisibility(View.VISIBLE);
        binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
        binding.viewTipLoading.getRoot().setVisibility(View.GONE);
        binding.lvIncomeDetailList.setVisibility(View.GONE);
    }

    /**
     * show error layout
     */
    private void showErrorView() {
        binding.viewTipEmpty.getRoot().setVisibility(View.GONE);
        binding.viewTipOffnet.getRoot().setVisibility(View.VISIBLE);
        binding.viewTipLoading.getRoot().setVisibility(View.GONE);
        binding.lvIncomeDetailList.setVisibility(View.GONE);
    }

    /**
     * show content view
     */
    private void showContentView() {
        binding.viewTipEmpty.getRoot().setVisibility(View.GONE);
        binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
        binding.viewTipLoading.getRoot().setVisibility(View.GONE);
        binding.lvIncomeDetailList.setVisibility(View.VISIBLE);
    }

    /**
     * request the income grouped by day for the given date period
     *
     * @param startTime a time format string accept by the API
     * @param endTime   a time format string accept by the API
     */
    private void requestIncomeByDay(String startTime, String endTime) {
        GetIncomeByDayQuery query = new GetIncomeByDayQuery();
        query.StartTime = startTime;
        query.EndTime = endTime;

        BaseRequest<GetIncomeByDayQuery> request = new BaseRequest<>(query);
        request.sign();
        // Set before the call. It is cleared by onFinish or onError, not by onSuccess.
        loading = true;
        APiController.getInstance().requestWithClass("DA/DriverIncomeManagement/GetIncomeTotalByTimeBucket", request, GetIncomeByDayResponse.class, new HttpBaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                GetIncomeByDayResponse response = (GetIncomeByDayResponse) object;
                // A missing response or an empty day list shows placeholders and the empty view
                // without clearing incomeItems, so the previous result stays available to onError.
                if (response == null || response.IncomeGroupbyDates == null || response.IncomeGroupbyDates.isEmpty()) {
                    binding.tvTotal.setText("¥--");
                    binding.tvCash.setText("¥--");
                    binding.tvNoCash.setText("¥--");
                    showEmptyView();
                    return;
                }
                binding.tvTotal.setText("¥" + MathUtil.formatNumber(response.TotalIncome));
                binding.tvCash.setText("¥" + MathUtil.formatNumber(response.CashIncome));
                binding.tvNoCash.setText("¥" + MathUtil.formatNumber(response.NotCashIncome));
                // Refills the same list object and hands it to the adapter.
                incomeItems.clear();
                incomeItems.addAll(response.IncomeGroupbyDates);
                adapter.setItems(incomeItems);
                showContentView();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(Exception exception) {
                loading = false;
                showError(exception);
                // If an earlier result is still in incomeItems, the list is shown again instead of
                // the error view; otherwise the totals are reset to placeholders.
                if (incomeItems.isEmpty()) {
                    showErrorView();
                    binding.tvTotal.setText("¥--");
                    binding.tvCash.setText("¥--");
                    binding.tvNoCash.setText("¥--");
                } else {
                    showContentView();
                }
            }

            @Override
            public void onFinish() {
                loading = false;
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                // Applies the same view fallback as onError, then returns true.
                if (incomeItems.isEmpty()) {
                    showErrorView();
                    binding.tvTotal.setText("¥--");
                    binding.tvCash.setText("¥--");
                    binding.tvNoCash.setText("¥--");
                } else {
                    showContentView();
                }
                return true;
            }
        });
    }
}
