/*
 * Shows a driver's income records for one day, week or month, with a strip of date tabs, a header
 * of totals and a paged list filled from a server. onCreate reads the intent into the filter
 * fields, builds the tabs and dialogs, then wires listeners, and the first layout pass starts the
 * first loads. Tab picks, the three calendar dialogs and the pay-method dialog all write the
 * shared filter fields, then call the list's finishRefresh. The list's pull-down and pull-up tasks
 * turn those fields into a time range for loadIncomeList. The loading flag, true while a list
 * request runs, blocks tab changes, calendar dialogs and the filter dialog.
 */
package com.alnevex.renttaxidriver.ui.incomefilt;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alnevex.nutil.control.pulluprefash.ListHeaderView;
import com.alnevex.nutil.control.pulluprefash.OnPullUpUpdateTask;
import com.alnevex.nutil.control.pulluprefash.OnUpdateTask;
import com.alnevex.nutil.control.pulluprefash.RefreshableListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.DetailIncomeAdapter;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.GetIncomeDayTotalQuery;
import com.alnevex.renttaxidriver.api.request.IncomeListQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.GetIncomeDayTotalResponse;
import com.alnevex.renttaxidriver.api.response.IncomeListResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeFiltBinding;
import com.alnevex.renttaxidriver.databinding.TabDateBinding;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.alnevex.renttaxidriver.widget.calendar.CalendarDialogFragment;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;
import com.alnevex.renttaxidriver.widget.calendar.month.CalendarMonthDialogFragment;
import com.alnevex.renttaxidriver.widget.calendar.week.CalendarWeekDialogFragment;
import com.alnevex.renttaxidriver.widget.calendar.week.Week;

import java.util.ArrayList;
import java.util.List;

public class IncomeFiltActivity extends MyBaseActivity {
    private ActivityIncomeFiltBinding binding;
    /**
     * All four dialogs are created in initViews and get their listeners in bindListeners, so
     * onCreate must call initViews first or those calls would find null.
     */
    private PayMethodDialogFragment payMethodDialog;
    private CalendarDialogFragment dayCalendarDialog;
    private CalendarWeekDialogFragment weekCalendarDialog;
    private CalendarMonthDialogFragment monthCalendarDialog;
    /**
     * Bound to the income list view. It is handed incomeList itself each time, always from a
     * handler post.
     */
    private DetailIncomeAdapter detailAdapter;
    /**
     * Only set in day mode: the week holding selectedDay. Day tab position i maps to its i-th day.
     */
    private Week currentWeek;
    /**
     * Index of the last accepted tab. It is used to snap back when a change is refused during
     * loading, and to scroll the strip to it.
     */
    private int selectedTabIndex;
    /**
     * Header passed in by the latest pull task, handed back to onLoadComplete when a request ends.
     */
    private ListHeaderView headerView;

    /**
     * Extras read by readIntent. The calendar type picks the tab set, the dialog and the time
     * range. Any value other than week or month is treated as day.
     */
    public static final String CALENDAR_TYPE_KEY = "calendar_type";
    public static final int CALENDAR_TYPE_DAY = 0;
    public static final int CALENDAR_TYPE_WEEK = 1;
    public static final int CALENDAR_TYPE_MONTH = 2;
    /**
     * Only month mode reads this. PREVIOUS makes the screen open on the month before today's.
     */
    public static final String DATE_LOCATION_KEY = "date_location";
    public static final int DATE_LOCATION_CURRENT = 0;
    public static final int DATE_LOCATION_PREVIOUS = 1;
    /**
     * Carries a serialized Day. Only startWithDay puts it.
     */
    public static final String SELECT_DAY_KEY = "select_day";

    // 筛选条件
    private int calendarType = CALENDAR_TYPE_DAY;  // 日历类型
    private Day selectedDay = CalendarLogic.getToday(); // 选中的日期
    private Week selectedWeek = CalendarLogic.getCurrentWeek(); // 选中的周
    /**
     * Only its year and month are used. A month tab sets it to day 1 of that month.
     */
    private Day selectedMonth = CalendarLogic.getToday(); // 选中的月
    /**
     * Sent as PayMethod in every list query and replaced by the pay-method dialog. The totals
     * query does not carry it.
     */
    private int payMethod = 0; // 支付方式
    /**
     * Week tabs map one to one onto this list by position. initTabs fills it with the weeks of
     * today's month. onWeeksChanged replaces its contents in place.
     */
    private List<Week> weekList = new ArrayList<>();
    /**
     * One-based page sent with the next list query. Page 1 also clears the rows held.
     */
    private int currentPage = 1;
    /**
     * Becomes false once the rows held reach the server's Total. A pull-up then only shows a toast
     * and closes the indicator.
     */
    private boolean hasMore = true;
    /**
     * Set when a list request starts and cleared in onFinish or onError.
     */
    private boolean loading = false;
    private int dateLocation = DATE_LOCATION_CURRENT;
    /**
     * Rows from every page loaded so far for the current filter, in the order pages arrived.
     */
    private List<IncomeListResponse.IncomeInfo> incomeList = new ArrayList<>();
    /**
     * Made with the activity on the main thread, so posts through it let request callbacks touch
     * views on that thread.
     */
    private Handler handler = new Handler();

    /**
     * 启动收入筛选界面
     *
     * @param context      [一般传入this]
     * @param calendarType [日历类型]
     * @param dateLocation [日期位置]
     */
    public static void startWithType(Context context, int calendarType, int dateLocation) {
        // No day extra is put, so readIntent falls back to today.
        Intent intent = new Intent(context, IncomeFiltActivity.class);
        intent.putExtra(CALENDAR_TYPE_KEY, calendarType);
        intent.putExtra(DATE_LOCATION_KEY, dateLocation);
        context.startActivity(intent);
    }

    /**
     * 日筛选
     *
     * @param context [一般传入this]
     * @param day     [选中的日]
     */
    public static void startWithDay(Context context, Day day) {
        // No date location is put, so readIntent uses DATE_LOCATION_CURRENT.
        Intent intent = new Intent(context, IncomeFiltActivity.class);
        intent.putExtra(CALENDAR_TYPE_KEY, CALENDAR_TYPE_DAY);
        intent.putExtra(SELECT_DAY_KEY, day);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews and bindListeners reach its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_income_filt);
        // Runs before initViews because initTabs reads calendarType, dateLocation and selectedDay.
        readIntent();
        initViews();
        bindListeners();
    }

    /**
     * 读取意图参数
     */
    private void readIntent() {
        calendarType = getIntent().getIntExtra(CALENDAR_TYPE_KEY, CALENDAR_TYPE_DAY);
        dateLocation = getIntent().getIntExtra(DATE_LOCATION_KEY, DATE_LOCATION_CURRENT);
        // getSerializableExtra gives null when the extra is absent, which the check below replaces
        // with today.
        selectedDay = (Day) getIntent().getSerializableExtra(SELECT_DAY_KEY);
        if (selectedDay == null) {
            selectedDay = CalendarLogic.getToday();
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setStatusBarColor(this, R.color.appColor);
        // The day title is the default, so an unknown type gets the day title as well as day tabs.
        String title = "日收入";
        if (calendarType == CALENDAR_TYPE_WEEK) {
            title = "周收入";
        } else if (calendarType == CALENDAR_TYPE_MONTH) {
            title = "月收入";
        }

        // The right-hand filter button opens the pay-method dialog through showPayMethodFilter.
        new TitleBar.Builder(binding.layoutTitleBar)
                .setTitleColored(title, ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setRightTextResColored(R.string.iconfont_filter, ContextCompat.getColor(this, R.color.white))
                .setAuxTextColored("筛选", ContextCompat.getColor(this, R.color.white))
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPayMethodFilter();
                    }
                })
                .build();

        initTabs();
        detailAdapter = new DetailIncomeAdapter(binding.lvIncomeDetailList, this);
        payMethodDialog = PayMethodDialogFragment.newInstance();
        dayCalendarDialog = CalendarDialogFragment.newInstance();
        weekCalendarDialog = CalendarWeekDialogFragment.newInstance();
        monthCalendarDialog = CalendarMonthDialogFragment.newInstance();
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        // A one-shot listener: it removes itself before doing anything, so later layouts, such as
        // those caused by loaded rows, do not start the first load again.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                binding.lvIncomeDetailList.finishRefresh();
                // The totals always come from selectedDay, whatever the calendar type.
                loadDayTotal();
            }
        });

        // A new pay method only resets the list. The totals are not reloaded because their query
        // carries only the day.
        payMethodDialog.setPayTypeSelectListener(new PayMethodDialogFragment.PayTypeSelectListener() {
            @Override
            public void onPayTypeSelected(int type) {
                payMethod = type;
                binding.lvIncomeDetailList.finishRefresh();
            }
        });

        binding.tabDate.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-selects the last accepted tab so the strip does not move while a request is
                // in flight.
                if (loading) {
                    binding.tabDate.getTabAt(selectedTabIndex).select();
                    showToast("正在加载其他日期的数据中,请稍候...");
                    return;
                }

                // Maps the tab position to the filter. In month mode, position 2 becomes month 3,
                // day 1, in selectedMonth's year. In week mode it indexes weekList, and in day
                // mode the days of currentWeek.
                if (calendarType == CALENDAR_TYPE_MONTH) {
                    selectedMonth = new Day(selectedMonth.getYear(), tab.getPosition() + 1, 1);
                } else if (calendarType == CALENDAR_TYPE_WEEK) {
                    selectedWeek = weekList.get(tab.getPosition());
                } else {
                    selectedDay = currentWeek.getDays().get(tab.getPosition());
                }
                selectedTabIndex = tab.getPosition();
                binding.lvIncomeDetailList.finishRefresh();
                loadDayTotal();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tapping the hint opens the calendar dialog that matches the type, seeded with the
        // current selection.
        binding.tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    showToast("正在加载其他日期的数据中,请稍候...");
                    return;
                }

                if (calendarType == CALENDAR_TYPE_MONTH) {
                    monthCalendarDialog.showWithDay(getSupportFragmentManager(), IncomeFiltActivity.class.getSimpleName(), selectedMonth);
                } else if (calendarType == CALENDAR_TYPE_WEEK) {
                    weekCalendarDialog.showWithWeek(getSupportFragmentManager(), selectedWeek, IncomeFiltActivity.class.getSimpleName());
                } else {
                    dayCalendarDialog.showWithDay(getSupportFragmentManager(), IncomeFiltActivity.class.getSimpleName(), selectedDay);
                }
            }
        });

        // Picking the same day does nothing. Otherwise refreshTabs relabels the seven tabs around
        // the new day's week and selects its tab before both loads run.
        dayCalendarDialog.setMonthOperateListener(new CalendarDialogFragment.MonthOperateListener() {
            @Override
            public void onDaySelected(Day day) {
                if (day.equals(selectedDay)) {
                    return;
                }
                selectedDay = day;
                refreshTabs();
                binding.lvIncomeDetailList.finishRefresh();
                loadDayTotal();
            }

            @Override
            public void onMonthPageChanged(Day day) {

            }
        });


        weekCalendarDialog.setOnWeekOperateListener(new CalendarWeekDialogFragment.OnWeekOperateListener() {
            @Override
            public void onWeekClick(int index, Week week) {
                // Clicking the week that is already selected does nothing.
                if (index == binding.tabDate.getSelectedTabPosition() && week.getFirstDay().equals(selectedWeek.getFirstDay())) {
                    return;
                }
                // select() runs onTabSelected, which sets selectedWeek from weekList and reloads.
                // When the index is already selected, select() only reselects, which does nothing,
                // so the assignment below is what changes the week. It also leaves the dialog's
                // week as the final value in both cases.
                refreshTabs();
                selectedTabIndex = index;
                binding.tabDate.getTabAt(index).select();
                selectedWeek = week;
                binding.lvIncomeDetailList.finishRefresh();
            }

            @Override
            public void onWeeksChanged(List<Week> weeks) {
                // The contents are swapped in place. Tab labels only follow on the next
                // refreshTabs.
                weekList.clear();
                weekList.addAll(weeks);
            }
        });

        monthCalendarDialog.setMonthSelectedListener(new CalendarMonthDialogFragment.MonthSelectedListener() {
            @Override
            public void onMonthSelected(Day day) {
                // refreshTabs then works out which month tabs are enabled for the new year and
                // selects the new month's tab. If that tab differs, onTabSelected runs.
                selectedMonth = day;
                refreshTabs();
                binding.lvIncomeDetailList.finishRefresh();
            }
        });

        binding.lvIncomeDetailList.setOnPullUpUpdateTask(new OnPullUpUpdateTask() {
            @Override
            public void onLoadMoreProgress(RefreshableListView list, ListHeaderView header) {
                headerView = header;
                // The toast and the closing of the indicator are posted rather than run inline, so
                // they happen after this pull callback returns.
                if (!hasMore) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("没有更多收入了");
                            binding.lvIncomeDetailList.onLoadComplete(binding.lvIncomeDetailList, headerView);
                        }
                    });
                    return;
                }
                // The page after the rows held, so a page that failed is asked again. loadIncomeList
                // reads currentPage to fill the query.
                currentPage = incomeList.size() / 20 + 1;
                String beginTime = "";
                String endTime = "";
                // Each range runs from 00:00:00 of its first day to 23:59:59 of its last day,
                // padded as %04d-%02d-%02d. A month ends on the day count from getDaysInMonth.
                switch (calendarType) {
                    case CALENDAR_TYPE_MONTH:
                        beginTime = String.format("%04d-%02d-%02d 00:00:00", selectedMonth.getYear(), selectedMonth.getMonth(), 1);
                        int dayCount = CalendarLogic.getDaysInMonth(selectedMonth);
                        endTime = String.format("%04d-%02d-%02d 23:59:59", selectedMonth.getYear(), selectedMonth.getMonth(), dayCount);
                        break;

                    case CALENDAR_TYPE_WEEK:
                        // Each end uses its own year and month, so a week that crosses into the
                        // next month or year keeps correct bounds.
                        beginTime = String.format("%04d-%02d-%02d 00:00:00", selectedWeek.getFirstDay().getYear(), selectedWeek.getFirstDay().getMonth(), selectedWeek.getFirstDay().getDay());
                        endTime = String.format("%04d-%02d-%02d 23:59:59", selectedWeek.getSeventhDay().getYear(), selectedWeek.getSeventhDay().getMonth(), selectedWeek.getSeventhDay().getDay());
                        break;

                    // Covers day mode and any unknown type.
                    default:
                        beginTime = String.format("%04d-%02d-%02d 00:00:00", selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay());
                        endTime = String.format("%04d-%02d-%02d 23:59:59", selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay());
                        break;
                }

                loadIncomeList(beginTime, endTime);
            }

            @Override
            public void onLoadMoreBegin(RefreshableListView list, ListHeaderView header) {

            }

            @Override
            public void onLoadMoreComplete(RefreshableListView list, ListHeaderView header) {

            }
        });

        binding.lvIncomeDetailList.setOnPullDownUpdateTask(new OnUpdateTask() {
            @Override
            public void onRefreshProgress(RefreshableListView list, ListHeaderView header) {
                headerView = header;
                // Page 1 makes loadIncomeList clear the rows and start over.
                currentPage = 1;
                String beginTime = "";
                String endTime = "";
                // These are the same ranges the pull-up task builds. A change to one must be made
                // to both, or later pages would cover a different span than the first.
                switch (calendarType) {
                    case CALENDAR_TYPE_MONTH:
                        beginTime = String.format("%04d-%02d-%02d 00:00:00", selectedMonth.getYear(), selectedMonth.getMonth(), 1);
                        int dayCount = CalendarLogic.getDaysInMonth(selectedMonth);
                        endTime = String.format("%04d-%02d-%02d 23:59:59", selectedMonth.getYear(), selectedMonth.getMonth(), dayCount);
                        break;

                    case CALENDAR_TYPE_WEEK:
                        beginTime = String.format("%04d-%02d-%02d 00:00:00", selectedWeek.getFirstDay().getYear(), selectedWeek.getFirstDay().getMonth(), selectedWeek.getFirstDay().getDay());
                        endTime = String.format("%04d-%02d-%02d 23:59:59", selectedWeek.getSeventhDay().getYear(), selectedWeek.getSeventhDay().getMonth(), selectedWeek.getSeventhDay().getDay());
                        break;

                    default:
                        beginTime = String.format("%04d-%02d-%02d 00:00:00", selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay());
                        endTime = String.format("%04d-%02d-%02d 23:59:59", selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay());
                        break;
                }

                loadIncomeList(beginTime, endTime);
            }

            @Override
            public void onRefreshBegin(RefreshableListView list, ListHeaderView header) {

            }

            @Override
            public void onRefreshEnd(RefreshableListView list, ListHeaderView header) {

            }
        });
    }

    /**
     * 显示收入的支付方式筛选对话框
     */
    private void showPayMethodFilter() {
        if (loading) {
            showToast("正在加载其他日期的数据中,请稍候...");
            return;
        }

        // The visibility check keeps a second tap from showing the dialog again while it is
        // already on screen.
        if (!payMethodDialog.isVisible()) {
            payMethodDialog.showWithSelection(getSupportFragmentManager(), IncomeFiltActivity.class.getSimpleName(), payMethod);
        }
    }

    /**
     * 初始化界面上的标签
     */
    private void initTabs() {
        // Scrollable mode, because month mode adds twelve tabs.
        binding.tabDate.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (calendarType == CALENDAR_TYPE_WEEK) {
            // The weeks always come from today's month, not from selectedWeek.
            List<Week> weeks = CalendarLogic.getMonthWeeks(CalendarLogic.getToday());
            weekList.addAll(weeks);
            Day firstWeekDay = CalendarLogic.getCurrentWeek().getFirstDay();

            // Once a tab is disabled, enabled never turns true again, so every tab after the first
            // future week is disabled. For example, with five weeks and the current week third,
            // tabs 0 to 2 are enabled and 3 to 4 are not.
            boolean enabled = true;
            for (int i = 0; i < weekList.size(); i++) {
                Week week = weekList.get(i);
                String weekDiscribe = week.getFirstDay().toShortString() + "-" + week.getSeventhDay().toShortString();
                if (week.getFirstDay().compareTo(firstWeekDay) > 0) {
                    enabled = false;
                }
                // The tab is added before setTabEnabled, because the tab's view exists as child i
                // of the strip only after addTab.
                binding.tabDate.addTab(binding.tabDate.newTab().setCustomView(createTabView(i, weekDiscribe, enabled)));
                if (week.getFirstDay().equals(selectedWeek.getFirstDay())) {
                    selectedTabIndex = i;
                    binding.tabDate.getTabAt(i).select();
                }
                setTabEnabled(i, enabled);
            }
        } else if (calendarType == CALENDAR_TYPE_MONTH) {
            Day today = CalendarLogic.getToday();
            if (dateLocation == DATE_LOCATION_PREVIOUS) {
                // Starts one month before today's month instead of the default today.
                selectedMonth = CalendarLogic.offsetMonth(-1, today);
            }
            boolean enabled = true;
            for (int i = 1; i <= 12; i++) {
                String describe = i + "月";
                // All twelve tabs are disabled if the selected year is after today's year. In
                // today's year, months after today's month are disabled; for example, with today
                // in month 5, tabs for months 1 to 5 stay enabled and 6 to 12 do not. An earlier
                // year enables all of them.
                if (today.getYear() < selectedMonth.getYear() || today.getYear() == selectedMonth.getYear() && today.getMonth() < i) {
                    enabled = false;
                }
                // Tabs are zero-based while months are one-based, hence i - 1.
                binding.tabDate.addTab(binding.tabDate.newTab().setCustomView(createTabView(i - 1, describe, enabled)));
                if (i == selectedMonth.getMonth()) {
                    selectedTabIndex = i - 1;
                    binding.tabDate.getTabAt(i - 1).select();
                }
                setTabEnabled(i - 1, enabled);
            }
        } else {
            currentWeek = CalendarLogic.getWeekOfDay(selectedDay);
            Day today = CalendarLogic.getToday();
            boolean enabled = true;
            for (int i = 0; i < currentWeek.getDays().size(); i++) {
                Day day = currentWeek.getDays().get(i);
                String describe = day.toShortString();
                // Today's tab reads a fixed word instead of its short date.
                if (day.equals(today)) {
                    describe = "今天";
                }
                // Days after today are disabled, and all later days of the week then stay
                // disabled.
                if (day.compareTo(today) > 0) {
                    enabled = false;
                }
                binding.tabDate.addTab(binding.tabDate.newTab().setCustomView(createTabView(i, describe, enabled)));
                if (day.equals(selectedDay)) {
                    selectedTabIndex = i;
                    binding.tabDate.getTabAt(i).select();
                }
                setTabEnabled(i, enabled);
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
     * Applies the same labels and enabled rules as initTabs, but to the tabs that already exist,
     * so the tab count never changes here. The month and day branches also select the matching
     * tab, and onTabSelected runs when it differs. The week branch leaves selection to its caller.
     */
    public void refreshTabs() {
        if (calendarType == CALENDAR_TYPE_WEEK) {
            Day firstWeekDay = CalendarLogic.getCurrentWeek().getFirstDay();
            boolean enabled = true;
            for (int i = 0; i < weekList.size(); i++) {
                Week week = weekList.get(i);
                String weekDiscribe = week.getFirstDay().toShortString() + "-" + week.getSeventhDay().toShortString();
                if (week.getFirstDay().compareTo(firstWeekDay) > 0) {
                    enabled = false;
                }
                updateTabView(i, weekDiscribe, enabled);
                setTabEnabled(i, enabled);
            }
        } else if (calendarType == CALENDAR_TYPE_MONTH) {
            Day today = CalendarLogic.getToday();
            boolean enabled = true;
            for (int i = 1; i <= 12; i++) {
                String describe = i + "月";
                if (today.getYear() < selectedMonth.getYear() || today.getYear() == selectedMonth.getYear() && today.getMonth() < i) {
                    enabled = false;
                }
                updateTabView(i - 1, describe, enabled);
                if (i == selectedMonth.getMonth()) {
                    selectedTabIndex = i - 1;
                    binding.tabDate.getTabAt(i - 1).select();
                }
                setTabEnabled(i - 1, enabled);
            }
        } else {
            currentWeek = CalendarLogic.getWeekOfDay(selectedDay);
            Day today = CalendarLogic.getToday();
            boolean enabled = true;
            for (int i = 0; i < currentWeek.getDays().size(); i++) {
                Day day = currentWeek.getDays().get(i);
                String describe = day.toShortString();
                if (day.equals(today)) {
                    describe = "今天";
                }
                if (day.compareTo(today) > 0) {
                    enabled = false;
                }
                updateTabView(i, describe, enabled);
                if (day.equals(selectedDay)) {
                    selectedTabIndex = i;
                    binding.tabDate.getTabAt(i).select();
                }
                setTabEnabled(i, enabled);
            }
        }
    }

    /**
     * 创建日期标签控件的样式
     *
     * @param tabIndex 标签位置
     * @param text     标签的日期文字
     * @param enabled  标签是否可用
     */
    private View createTabView(int tabIndex, String text, boolean enabled) {
        // Inflated without a parent. setCustomView attaches it to the tab. Disabled text gets one
        // fixed colour. Enabled text gets a colour state list, so its colour follows the tab's
        // state.
        TabDateBinding tabBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.tab_date, null, false);
        tabBinding.dateText.setText(text);
        if (!enabled) {
            tabBinding.dateText.setTextColor(ContextCompat.getColor(this, R.color.color_484848));
        } else {
            tabBinding.dateText.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_88ffffff_ffffff));
        }
        return tabBinding.getRoot();
    }

    private void updateTabView(int index, String text, boolean enabled) {
        // Binds to the custom view that createTabView inflated from the same layout, so the tab
        // must have been built by createTabView.
        TabDateBinding tabBinding = DataBindingUtil.bind(binding.tabDate.getTabAt(index).getCustomView());
        tabBinding.dateText.setText(text);
        if (!enabled) {
            tabBinding.dateText.setTextColor(ContextCompat.getColor(this, R.color.color_484848));
        } else {
            tabBinding.dateText.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_88ffffff_ffffff));
        }
    }

    /**
     * 设置标签是否可用
     *
     * @param index   标签位置
     * @param enabled 标签是否可用
     */
    private void setTabEnabled(int index, boolean enabled) {
        ((LinearLayout) binding.tabDate.getChildAt(0)).getChildAt(index).setEnabled(enabled);
    }

    // 空状态的提示
    private void showEmptyView() {
        // Only one of the empty and no-network tips is visible at a time.
        binding.viewTipEmpty.getRoot().setVisibility(View.VISIBLE);
        binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
    }

    // 错误状态的提示
    private void showErrorView() {
        binding.viewTipEmpty.getRoot().setVisibility(View.GONE);
        binding.viewTipOffnet.getRoot().setVisibility(View.VISIBLE);
    }

    // 隐藏状态提示
    private void hideStatusViews() {
        binding.viewTipEmpty.getRoot().setVisibility(View.GONE);
        binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
    }

    /**
     * 加载收入记录
     *
     * @param beginTime 查询的开始时间
     * @param endTime   查询的结束时间
     */
    private void loadIncomeList(String beginTime, String endTime) {
        IncomeListQuery incomeListQuery = new IncomeListQuery();
        incomeListQuery.CurrentPage = currentPage;
        // The page size must match the divisor of 20 in the pull-up task, or the next page number
        // would point at the wrong rows.
        incomeListQuery.PageSize = 20;

        IncomeListQuery.FilterParameter filterParameter = new IncomeListQuery.FilterParameter();
        filterParameter.StartTime = beginTime;
        filterParameter.EndTime = endTime;
        filterParameter.PayMethod = payMethod;
        incomeListQuery.Parameter = filterParameter;

        BaseRequest<IncomeListQuery> incomeListRequest = new BaseRequest<>(incomeListQuery);
        incomeListRequest.sign();
        // On page 1 the old rows go at once, and the empty list is posted to the adapter so the
        // old rows leave the screen while the request runs.
        if (currentPage == 1) {
            incomeList.clear();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    detailAdapter.setData(incomeList);
                }
            });
        }
        loading = true;
        APiController.getInstance().requestWithClass("DA/DriverIncomeManagement/GetIncomeByTimeBucket", incomeListRequest, IncomeListResponse.class, new HttpBaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((IncomeListResponse) response);
            }

            @Override
            public void onStart() {

            }

            public void handleSuccess(IncomeListResponse response) {
                // Clearing again on the server's page 1 keeps rows added to page 1 in the meantime
                // from being doubled.
                if (response.CurrentPage == 1) {
                    incomeList.clear();
                }
                incomeList.addAll(response.ListData);
                // For example, with Total 45, rows held after pages 1, 2 and 3 are 20, 40 and 45,
                // so hasMore is true, true, then false. An empty reply with Total 0 gives false.
                hasMore = incomeList.size() >= response.Total ? false : true;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result shows the empty tip. Otherwise both tips are hidden
                        // before the rows are handed to the adapter.
                        if (incomeList.isEmpty()) {
                            showEmptyView();
                        } else {
                            hideStatusViews();
                        }
                        detailAdapter.setData(incomeList);
                        binding.lvIncomeDetailList.onLoadComplete(binding.lvIncomeDetailList, headerView);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // loading is cleared here as well as in onFinish, so a failed request never leaves
                // the screen blocked.
                loading = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showError(e);
                        binding.lvIncomeDetailList.onLoadComplete(binding.lvIncomeDetailList, headerView);
                        // The no-network tip only replaces an empty list. Rows already shown stay
                        // visible.
                        if (incomeList.isEmpty()) {
                            showErrorView();
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                loading = false;
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                // The error tip if the list is empty, plus closing the refresh indicator. With rows
                // shown it returns false, so the no-network toast tells of the failed page.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (incomeList.isEmpty()) {
                            showErrorView();
                        }
                        binding.lvIncomeDetailList.onLoadComplete(binding.lvIncomeDetailList, headerView);
                    }
                });
                return incomeList.isEmpty();
            }
        });
    }

    // 加载日收入合计
    private void loadDayTotal() {
        GetIncomeDayTotalQuery getIncomeDayTotalQuery = new GetIncomeDayTotalQuery();
        // The day is sent as an ISO string. In week and month modes it is still selectedDay, not
        // the selected week or month.
        getIncomeDayTotalQuery.Day = selectedDay.toIsoString();
        BaseRequest<GetIncomeDayTotalQuery> getIncomeDayTotalRequest = new BaseRequest<>(getIncomeDayTotalQuery);
        getIncomeDayTotalRequest.sign();

        APiController.getInstance().requestWithClass("DA/DriverIncomeManagement/GetIncomeTotalByDay", getIncomeDayTotalRequest, GetIncomeDayTotalResponse.class, new HttpBaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((GetIncomeDayTotalResponse) response);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            public void handleSuccess(GetIncomeDayTotalResponse response) {
                // A null reply shows placeholders instead of amounts.
                if (null == response) {
                    binding.tvTotal.setText("¥--");
                    binding.tvCash.setText("¥--");
                    binding.tvNoCash.setText("¥--");
                } else {
                    binding.tvTotal.setText("¥" + MathUtil.formatNumber(response.TotalIncome));
                    binding.tvCash.setText("¥" + MathUtil.formatNumber(response.CashIncome));
                    binding.tvNoCash.setText("¥" + MathUtil.formatNumber(response.NotCashIncome));
                }
            }

            @Override
            public void onError(Exception e) {
                showError(e);
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                // The placeholders replace any stale amounts. Returning true means no error toast
                // is shown for this call.
                binding.tvTotal.setText("¥--");
                binding.tvCash.setText("¥--");
                binding.tvNoCash.setText("¥--");
                return true;
            }
        });
    }
}
