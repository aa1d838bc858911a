/*
 * Robolectric tests for the income overview, the day screen (IncomeFiltActivity) and the by-day
 * screen on weeks (IncomeFiltByDayActivity). setUp points TestBackend at income-data.json through
 * a system property and logs in. It also parses the first Drivers entry of the same file into
 * Order objects. sum and count rebuild the expected figures from those orders, with each order's
 * Day taken as days before today and its pay method filtered by a predicate. The tests wait until
 * a screen shows those figures, drive pull-up through the list's private task, and click calendar
 * dialog pages. Weeks run from weekStart, the latest Sunday.
 */
package com.alnevex.renttaxidriver.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.nutil.control.pulluprefash.ListHeaderView;
import com.alnevex.nutil.control.pulluprefash.OnPullUpUpdateTask;
import com.alnevex.nutil.control.pulluprefash.RefreshableListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeBinding;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeFiltBinding;
import com.alnevex.renttaxidriver.databinding.ActivityIncomeFiltByDayBinding;
import com.alnevex.renttaxidriver.databinding.ItemIncomeDetailBinding;
import com.alnevex.renttaxidriver.databinding.ItemIncomeSummaryBinding;
import com.alnevex.renttaxidriver.databinding.ItemIncomelDayBinding;
import com.alnevex.renttaxidriver.ui.incomefilt.IncomeFiltActivity;
import com.alnevex.renttaxidriver.ui.incomefilt.IncomeFiltByDayActivity;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.alnevex.renttaxidriver.widget.calendar.Day;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.IntPredicate;

import static android.os.Looper.getMainLooper;
import static com.alnevex.renttaxidriver.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The income screens against the backend stand-in with income-data.json: orders on several days
 * (0 = today, 1 = yesterday with 22 orders, ...) in several pay methods (0 cash, 1 UnionPay,
 * 2 Alipay, 3 WeChat, 5 Yangchengtong, 9 free). Expected figures are summed here from that file.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeScreensTest {
    /**
     * ALL accepts every pay method, and CASH accepts only pay method 0.
     */
    private static final IntPredicate ALL = p -> true;
    private static final IntPredicate CASH = p -> p == 0;

    /**
     * Gson fills these fields by matching the JSON keys Day, PayMethod and Amount. Day counts days
     * back from today.
     */
    static class Order {
        int Day, PayMethod;
        double Amount;
    }

    private final LocalDate today = LocalDate.now();
    /**
     * getValue runs from Monday = 1 to Sunday = 7, and % 7 turns Sunday into 0. So weekStart is
     * the latest Sunday on or before today. For example, a Wednesday (3) gives three days back,
     * and a Sunday gives today.
     */
    private final LocalDate weekStart = today.minusDays(today.getDayOfWeek().getValue() % 7);
    private List<Order> orders;

    @Before
    public void setUp() throws Exception {
        // The data file path is set only around start() and cleared afterwards, so it does not
        // carry into later tests.
        System.setProperty("backend.data", new File(getClass().getResource("income-data.json").toURI()).getPath());
        TestBackend.start();
        System.clearProperty("backend.data");
        TestBackend.login(TestBackend.DRIVER_1);
        JsonObject data = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream("income-data.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        // The first Drivers entry is taken as the logged-in driver's orders.
        orders = new Gson().fromJson(data.getAsJsonArray("Drivers").get(0).getAsJsonObject().get("Orders"),
                new TypeToken<List<Order>>() {
                }.getType());
    }

    /**
     * Both ends are inclusive. For example, an order with Day 1 counts for from = to = yesterday.
     */
    private double sum(LocalDate from, LocalDate to, IntPredicate payMethod) {
        double total = 0;
        for (Order o : orders) {
            LocalDate day = today.minusDays(o.Day);
            if (!day.isBefore(from) && !day.isAfter(to) && payMethod.test(o.PayMethod)) total += o.Amount;
        }
        return total;
    }

    /**
     * Counts orders that fall exactly on the given day and pass the pay-method filter.
     */
    private int count(LocalDate day, IntPredicate payMethod) {
        int n = 0;
        for (Order o : orders) if (today.minusDays(o.Day).equals(day) && payMethod.test(o.PayMethod)) n++;
        return n;
    }

    /**
     * Gives "¥" with no space, the form the filter screens use. The overview rows use "¥ "
     * instead.
     */
    private static String yuan(double amount) {
        return "¥" + MathUtil.formatNumber(amount);
    }

    private static Day day(LocalDate date) {
        return new Day(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    private static <T extends ViewDataBinding> T binding(FragmentActivity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        // Unwrapping the HeaderViewListAdapter lets positions index data rows only, without header
        // views shifting them.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static <T extends ViewDataBinding> T row(ListView list, int position) {
        return DataBindingUtil.getBinding(rows(list).getView(position, null, list));
    }

    /**
     * performItemClick takes a list position, so the header count is added. The data position is
     * passed as the id.
     */
    private static Intent clickRow(FragmentActivity activity, ListView list, int position) {
        int headers = list.getHeaderViewsCount();
        list.performItemClick(null, position + headers, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The page of a calendar dialog's pager that is on screen (its left edge at the scroll). */
    private static View shownPage(DialogFragment fragment, int pageOffset) {
        Dialog dialog = fragment.getDialog();
        ViewPager pager = dialog.findViewById(R.id.pager_calendar);
        // The middle index Integer.MAX_VALUE / 2 is taken as the current month's page, so
        // pageOffset -1 is the month before. The looper is idled so the pager lays the page out.
        pager.setCurrentItem(Integer.MAX_VALUE / 2 + pageOffset, false);
        idle();
        // The pager also lays out neighbouring pages. The shown one is the child whose left edge
        // equals the scroll position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        idle();
        // The calendar and pay-method dialogs are found under IncomeFiltActivity's simple name, on
        // the by-day screen too.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(IncomeFiltActivity.class.getSimpleName());
    }

    @Test
    public void overviewRowsAndChartShowTheOrdersSums() throws Exception {
        IncomeActivity activity = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        ActivityIncomeBinding b = binding(activity);
        LocalDate monthStart = today.withDayOfMonth(1);
        LocalDate lastMonth = monthStart.minusMonths(1);
        int monthDays = today.lengthOfMonth();
        // The overview list holds four summary rows.
        waitFor(() -> b.lvIncomeList.getAdapter().getCount() == 4);

        // The ranges are today, Sunday to Saturday of this week, the whole current month to its
        // last day, and the whole previous month. For example, in a 30-day month the end is
        // monthStart.plusDays(29).
        LocalDate[][] ranges = {{today, today}, {weekStart, weekStart.plusDays(6)},
                {monthStart, monthStart.plusDays(monthDays - 1)}, {lastMonth, monthStart.minusDays(1)}};
        String[] titles = {"今日收入", "本周收入", "本月收入", "上月收入"};
        for (int i = 0; i < 4; i++) {
            LocalDate from = ranges[i][0], to = ranges[i][1];
            ItemIncomeSummaryBinding r = row(b.lvIncomeList, i);
            assertEquals(titles[i], r.tvIncomeType.getText().toString());
            assertEquals("¥ " + MathUtil.formatNumber(sum(from, to, ALL)), r.tvMoney.getText().toString());
            assertEquals(MathUtil.formatNumber(sum(from, to, CASH)), r.tvCashMoney.getText().toString());
            // Electronic means pay methods 2 and 3, YCT means 5, and other means 1 and 9. Cash, 0,
            // is checked separately.
            assertEquals(MathUtil.formatNumber(sum(from, to, p -> p == 2 || p == 3)), r.tvElectronicMoney.getText().toString());
            assertEquals(MathUtil.formatNumber(sum(from, to, p -> p == 5)), r.tvYctMoney.getText().toString());
            assertEquals(MathUtil.formatNumber(sum(from, to, p -> p == 1 || p == 9)), r.tvOtherMoney.getText().toString());
        }

        // Both chart loads are in once each tab draws its own number of bars.
        waitFor(() -> {
            b.tvSevenDay.performClick();
            boolean week = bars(b).size() == 7;
            b.tvThirtyDay.performClick();
            return week && bars(b).size() == monthDays;
        });
        for (int i = 0; i < monthDays; i++) {
            // Bar i holds the sum for day i of the month.
            assertEquals(sum(monthStart.plusDays(i), monthStart.plusDays(i), ALL), bars(b).get(i).getY(), 0.001);
        }
        b.tvSevenDay.performClick();
        assertTrue(b.tvSevenDay.isSelected());
        for (int i = 0; i < 7; i++) {
            LocalDate d = weekStart.plusDays(i);
            assertEquals(sum(d, d, ALL), bars(b).get(i).getY(), 0.001);
            // The x-axis label for bar i is MM/dd of weekStart plus i days.
            assertEquals(String.format("%02d/%02d", d.getMonthValue(), d.getDayOfMonth()),
                    b.chartIncome.getXAxis().getValueFormatter().getFormattedValue(i, b.chartIncome.getXAxis()));
        }

        // Today opens the day screen on today; last month opens the by-day screen on months.
        Intent intent = clickRow(activity, b.lvIncomeList, 0);
        assertEquals(IncomeFiltActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(day(today), intent.getSerializableExtra("select_day"));
        intent = clickRow(activity, b.lvIncomeList, 3);
        assertEquals(IncomeFiltByDayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(IncomeFiltByDayActivity.TYPE_MONTH, intent.getIntExtra("calendar_type", 0));
        assertEquals(IncomeFiltByDayActivity.LOCATION_PREVIOUS, intent.getIntExtra("date_location", 0));
    }

    private static List<BarEntry> bars(ActivityIncomeBinding b) {
        // Before any load, getBarData is null. An empty list lets the polled condition see 0 bars
        // instead of throwing.
        return b.chartIncome.getBarData() == null ? java.util.Collections.<BarEntry>emptyList()
                : b.chartIncome.getBarData().getDataSetByIndex(0).getValues();
    }

    @Test
    public void dayScreenPagesOnPullUpAndFiltersToCash() throws Exception {
        LocalDate yesterday = today.minusDays(1);
        // Yesterday has 22 orders, so the first page shows 20 and one pull-up adds the other 2.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IncomeFiltActivity.class)
                .putExtra("calendar_type", IncomeFiltActivity.CALENDAR_TYPE_DAY).putExtra("select_day", day(yesterday));
        IncomeFiltActivity activity = Robolectric.buildActivity(IncomeFiltActivity.class, start).setup().get();
        ActivityIncomeFiltBinding b = binding(activity);
        RefreshableListView list = b.lvIncomeDetailList;
        // The rows and the totals come from two requests, answered in either order.
        waitFor(() -> rows(list).getCount() == 20 && b.tvTotal.getText().toString().equals(yuan(sum(yesterday, yesterday, ALL))));
        assertEquals(yuan(sum(yesterday, yesterday, CASH)), b.tvCash.getText().toString());
        // Non-cash is every pay method other than 0.
        assertEquals(yuan(sum(yesterday, yesterday, p -> p != 0)), b.tvNoCash.getText().toString());

        pullUp(list);
        waitFor(() -> rows(list).getCount() == count(yesterday, ALL));

        b.layoutTitleBar.rightLayout.performClick();
        DialogFragment payMethods = dialog(activity);
        ListView methods = payMethods.getDialog().findViewById(R.id.lv_pay_methods);
        // Entry 1 of the pay-method list must be cash, since every remaining row is asserted as
        // "现金".
        DataBindingUtil.getBinding(methods.getAdapter().getView(1, null, methods)).getRoot().performClick();
        waitFor(() -> rows(list).getCount() == count(yesterday, CASH));
        double cash = 0;
        for (int i = 0; i < rows(list).getCount(); i++) {
            ItemIncomeDetailBinding r = row(list, i);
            assertEquals("现金", r.tvPayMethod.getText().toString());
            // substring(2) drops the "¥ " prefix. For example, "¥ 12.50" gives 12.50.
            cash += Double.parseDouble(r.tvItemFare.getText().toString().substring(2));
        }
        assertEquals(sum(yesterday, yesterday, CASH), cash, 0.001);

        Intent detail = clickRow(activity, list, 0);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** An offline pull-up says so, and the next pull-up loads the page it missed. */
    @Test
    public void dayScreenPullUpAfterAnOfflineOneLoadsTheMissedPage() throws Exception {
        LocalDate yesterday = today.minusDays(1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IncomeFiltActivity.class)
                .putExtra("calendar_type", IncomeFiltActivity.CALENDAR_TYPE_DAY).putExtra("select_day", day(yesterday));
        IncomeFiltActivity activity = Robolectric.buildActivity(IncomeFiltActivity.class, start).setup().get();
        RefreshableListView list = ((ActivityIncomeFiltBinding) binding(activity)).lvIncomeDetailList;
        waitFor(() -> rows(list).getCount() == 20);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        pullUp(list);
        // The toast is asserted with no wait, so the offline case must be reported during the
        // pull-up call itself.
        assertEquals(activity.getString(R.string.error_network_off), ShadowToast.getTextOfLatestToast());
        idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        pullUp(list);
        // Reaching yesterday's full count proves the missed second page was loaded.
        waitFor(() -> rows(list).getCount() == count(yesterday, ALL));
    }

    /**
     * A pull-up released at the list's end, as RefreshableListView.loadMore hands it on once the
     * footer has collapsed (the drag itself is the list's own, tested with the list).
     */
    private static void pullUp(RefreshableListView list) throws Exception {
        // The private fields pullUpUpdateTask and bottomView are read by reflection. These names
        // must match RefreshableListView's fields, or the lookup throws NoSuchFieldException.
        Field task = RefreshableListView.class.getDeclaredField("pullUpUpdateTask");
        Field footer = RefreshableListView.class.getDeclaredField("bottomView");
        task.setAccessible(true);
        footer.setAccessible(true);
        ((OnPullUpUpdateTask) task.get(list)).onLoadMoreProgress(list, (ListHeaderView) footer.get(list));
    }

    @Test
    public void dayTabsCloseFutureDaysAndTheCalendarPicksAnotherDay() throws Exception {
        // Started with no extras, the day screen opens on today, which is proved by waiting for
        // today's order count.
        IncomeFiltActivity activity = Robolectric.buildActivity(IncomeFiltActivity.class).setup().get();
        ActivityIncomeFiltBinding b = binding(activity);
        ListView list = b.lvIncomeDetailList;
        waitFor(() -> rows(list).getCount() == count(today, ALL));
        // The first child of tabDate holds the seven day tabs, Sunday to Saturday. A tab is
        // enabled only if its day is not after today.
        LinearLayout strip = (LinearLayout) b.tabDate.getChildAt(0);
        assertEquals(7, strip.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(!weekStart.plusDays(i).isAfter(today), strip.getChildAt(i).isEnabled());
        }

        // The day before, on this month's page of the calendar (or last month's on the 1st).
        LocalDate picked = today.minusDays(1);
        b.tvHint.performClick();
        // Yesterday lies on last month's page only when today is the 1st.
        View page = shownPage(dialog(activity), picked.getMonthValue() == today.getMonthValue() ? 0 : -1);
        RecyclerView grid = page.findViewById(R.id.mrlv_month);
        // The grid's last cell is always a day of the next month, after today: closed.
        assertFalse(grid.findViewHolderForAdapterPosition(41).itemView.findViewById(R.id.lny_item_day).isEnabled());
        // sundayBefore is the number of leading cells before day 1, and day d sits at sundayBefore
        // + d - 1. For example, a month starting on Wednesday (3) puts day 5 at index 7.
        int sundayBefore = picked.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(sundayBefore + picked.getDayOfMonth() - 1);
        assertEquals(String.valueOf(picked.getDayOfMonth()), ((TextView) cell.itemView.findViewById(R.id.tv_day)).getText());
        cell.itemView.findViewById(R.id.lny_item_day).performClick();
        // Picking a day reloads both the totals and the first page of 20 rows.
        waitFor(() -> b.tvTotal.getText().toString().equals(yuan(sum(picked, picked, ALL))) && rows(list).getCount() == 20);
    }

    @Test
    public void weekScreenListsItsDaysAndTheCalendarPicksAnotherWeek() throws Exception {
        IncomeFiltByDayActivity activity = openWeekScreen();
        ActivityIncomeFiltByDayBinding b = binding(activity);

        // The week before: on this month's page, or on last month's when this week is its first.
        LocalDate lastWeek = weekStart.minusDays(7);
        // gridStart is the Sunday on or before the 1st, which is the first cell of this month's
        // page.
        LocalDate gridStart = today.withDayOfMonth(1).minusDays(today.withDayOfMonth(1).getDayOfWeek().getValue() % 7);
        // If last week starts before that cell, it appears only on last month's page, so gridStart
        // is redone for that page.
        int offset = lastWeek.isBefore(gridStart) ? -1 : 0;
        if (offset < 0) {
            gridStart = today.withDayOfMonth(1).minusMonths(1);
            gridStart = gridStart.minusDays(gridStart.getDayOfWeek().getValue() % 7);
        }
        b.tvHint.performClick();
        View page = shownPage(dialog(activity), offset);
        RecyclerView weeks = page.findViewById(R.id.calendar_week);
        // The row is the number of whole weeks from gridStart. For example, 14 days later gives
        // row 2.
        RecyclerView.ViewHolder row = weeks.findViewHolderForAdapterPosition((int) ((lastWeek.toEpochDay() - gridStart.toEpochDay()) / 7));
        row.itemView.performClick();
        // The count is 7 both before and after, so the first row's date is what proves the new
        // week replaced the old one.
        waitFor(() -> rows(b.lvIncomeDetailList).getCount() == 7
                && ((ItemIncomelDayBinding) row(b.lvIncomeDetailList, 0)).tvDate.getText().toString().equals(lastWeek.toString()));
        assertWeek(b, lastWeek);

        // A day opens the day screen on that day.
        Intent intent = clickRow(activity, b.lvIncomeDetailList, 2);
        assertEquals(IncomeFiltActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(day(lastWeek.plusDays(2)), intent.getSerializableExtra("select_day"));
    }

    /** A week picked on last month's page at the selected tab's row replaces the shown week. */
    @Test
    public void weekScreenTakesTheWeekAtTheSameRowOfAnotherMonth() throws Exception {
        IncomeFiltByDayActivity activity = openWeekScreen();
        ActivityIncomeFiltByDayBinding b = binding(activity);
        LocalDate gridStart = today.withDayOfMonth(1).minusDays(today.withDayOfMonth(1).getDayOfWeek().getValue() % 7);
        // position is this week's row on this month's page.
        int position = (int) ((weekStart.toEpochDay() - gridStart.toEpochDay()) / 7);
        LocalDate lastMonth = today.withDayOfMonth(1).minusMonths(1);
        // The week at the same row on last month's page: the Sunday on or before last month's 1st,
        // plus position weeks.
        LocalDate picked = lastMonth.minusDays(lastMonth.getDayOfWeek().getValue() % 7).plusWeeks(position);

        b.tvHint.performClick();
        RecyclerView weeks = shownPage(dialog(activity), -1).findViewById(R.id.calendar_week);
        weeks.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> rows(b.lvIncomeDetailList).getCount() == 7
                && ((ItemIncomelDayBinding) row(b.lvIncomeDetailList, 0)).tvDate.getText().toString().equals(picked.toString()));
        // The tab at that row now labels the picked week as its first and last day in short form.
        assertEquals(day(picked).toShortString() + "-" + day(picked.plusDays(6)).toShortString(),
                ((TextView) b.tabDate.getTabAt(position).getCustomView().findViewById(R.id.tv_date)).getText().toString());
    }

    /** The by-day screen on weeks, once it shows this week. */
    private IncomeFiltByDayActivity openWeekScreen() throws Exception {
        // The by-day screen is opened on weeks at the current week.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IncomeFiltByDayActivity.class)
                .putExtra("calendar_type", IncomeFiltByDayActivity.TYPE_WEEK)
                .putExtra("date_location", IncomeFiltByDayActivity.LOCATION_CURRENT);
        IncomeFiltByDayActivity activity = Robolectric.buildActivity(IncomeFiltByDayActivity.class, start).setup().get();
        assertWeek(binding(activity), weekStart);
        return activity;
    }

    private void assertWeek(ActivityIncomeFiltByDayBinding b, LocalDate first) throws Exception {
        // The waited condition is seven day rows and the week total. Then the cash total, and for
        // each row its yyyy-MM-dd date, day total and non-cash total, are checked.
        waitFor(() -> rows(b.lvIncomeDetailList).getCount() == 7
                && b.tvTotal.getText().toString().equals(yuan(sum(first, first.plusDays(6), ALL))));
        assertEquals(yuan(sum(first, first.plusDays(6), CASH)), b.tvCash.getText().toString());
        for (int i = 0; i < 7; i++) {
            LocalDate d = first.plusDays(i);
            ItemIncomelDayBinding r = row(b.lvIncomeDetailList, i);
            assertEquals(d.toString(), r.tvDate.getText().toString());
            assertEquals(yuan(sum(d, d, ALL)), r.tvTotal.getText().toString());
            assertEquals(yuan(sum(d, d, p -> p != 0)), r.tvNoCash.getText().toString());
        }
    }
}
