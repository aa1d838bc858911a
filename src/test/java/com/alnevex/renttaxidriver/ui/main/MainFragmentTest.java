/*
 * Tests the home tab of MainActivity against TestBackend. open() logs a driver in, fetches the
 * same home page data the tab shows, then builds MainActivity and waits until the fragment has
 * bound that data; the assertions compare screen text with the fetched JSON. Other tests cover the
 * activity each card starts, the instant update from a latest-income push, the pay method name
 * table, and the share board's copy, QR code and platform share items. host and b are null until
 * open() has run.
 */
package com.alnevex.renttaxidriver.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.ListView;

import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DutyCallInfoResponse;
import com.alnevex.renttaxidriver.databinding.FragmentMainBinding;
import com.alnevex.renttaxidriver.push.PushMsgManager;
import com.alnevex.renttaxidriver.push.model.PushMsgModel;
import com.alnevex.renttaxidriver.ui.BillActivity;
import com.alnevex.renttaxidriver.ui.BusinessCleanupActivity;
import com.alnevex.renttaxidriver.ui.DutyCallActivity;
import com.alnevex.renttaxidriver.ui.IncomeActivity;
import com.alnevex.renttaxidriver.ui.MainActivity;
import com.alnevex.renttaxidriver.ui.OrderDetailActivity;
import com.alnevex.renttaxidriver.ui.QrCodeActivity;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, sharing the app and the QR code screen. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Set by open(); next() and the assertions read through these.
     */
    private MainActivity host;
    private FragmentMainBinding b;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * The home data is fetched before the activity is built so expected values come from the same
     * backend state the fragment loads. The expected title is "上班" when DutyStatus.OnDuty is true
     * and "下班" otherwise. Waiting for that title together with the loading tip going GONE ensures
     * the fragment has finished binding. Returns the Data object.
     */
    private JsonObject open(String[] driver) throws Exception {
        TestBackend.login(driver);
        JsonObject home = TestBackend.post("DA/Index/GetHomePageData", new BaseRequest<>(new EmptyQuery()))
                .getAsJsonObject("Data");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is found by a tag equal to its class name, and its root view carries the
        // FragmentMainBinding.
        b = DataBindingUtil.getBinding(host.getSupportFragmentManager()
                .findFragmentByTag(MainFragment.class.getName()).getView());
        final String title = home.getAsJsonObject("DutyStatus").get("OnDuty").getAsBoolean() ? "上班" : "下班";
        TestBackend.waitFor(() -> title.equals(b.titleBar.titleText.getText().toString())
                && b.tipLoading.getRoot().getVisibility() == View.GONE);
        return home;
    }

    /**
     * Each call consumes one recorded intent, so every click must be followed by exactly one
     * next() or a later check reads the wrong intent.
     */
    private String next() {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void onDutyShowsTheFiguresAndTheOrderInProgress() throws Exception {
        JsonObject home = open(TestBackend.DRIVER_1);
        // The order in progress comes from a separate request, mapped by Gson onto DutyCallDetail
        // so its fields can be compared with the card.
        DutyCallInfoResponse.DutyCallDetail doing = new com.google.gson.Gson().fromJson(
                TestBackend.post("DA/DZManagement/GetDoingDZInfo", new BaseRequest<>(new EmptyQuery())).get("Data"),
                DutyCallInfoResponse.DutyCallDetail.class);
        TestBackend.waitFor(() -> b.ingLayout.getVisibility() == View.VISIBLE);
        // substring(11, 16) keeps HH:mm from a "yyyy-MM-dd HH:mm:ss" time, so "2026-03-01
        // 08:00:00" shows as "08:00".
        assertEquals(doing.OrderTime.substring(11, 16), b.dzTimeText.getText().toString());
        assertEquals(home.getAsJsonObject("DutyStatus").get("PlateNo").getAsString(), b.carText.getText().toString());
        assertEquals(View.VISIBLE, b.carText.getVisibility());
        JsonObject income = home.getAsJsonObject("LatestIncomeForDriver");
        // Amounts show as "¥ " plus MathUtil.formatNumber of the value. Times keep their first 16
        // characters with dashes turned into slashes, so "2026-03-01 08:00:00" shows as
        // "2026/03/01 08:00".
        assertEquals("¥ " + MathUtil.formatNumber(income.get("TransactionAmount").getAsDouble()),
                b.newIncomeMoneyText.getText().toString());
        assertEquals(income.get("TransactionDatetime").getAsString().substring(0, 16).replace('-', '/'),
                b.newIncomeTimeText.getText().toString());
        // Only non-emptiness is checked here; the code-to-name mapping is covered by
        // payMethodNames.
        assertTrue(b.newIncomePayMethodText.getText().length() > 0);
        assertEquals("¥ " + MathUtil.formatNumber(home.getAsJsonObject("LatestArrivedAccount").get("TransactionAmount").getAsDouble()),
                b.newReceivedMoneyText.getText().toString());
        assertEquals("¥ " + MathUtil.formatNumber(home.getAsJsonObject("LastestOnDutyIncome").get("TransactionAmount").getAsDouble()),
                b.newDutyMoneyText.getText().toString());

        // The card passes the whole order as a Serializable under EXTRA_DETAIL; matching
        // OrderNumber ties it to the order that was fetched.
        b.ingLayout.performClick();
        android.content.Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(doing.OrderNumber, ((DutyCallInfoResponse.DutyCallDetail)
                detail.getSerializableExtra(OrderDetailActivity.EXTRA_DETAIL)).OrderNumber);
        b.cleaningUpLayout.performClick();
        assertEquals(BusinessCleanupActivity.class.getName(), next());
        b.incomeLayout.performClick();
        assertEquals(IncomeActivity.class.getName(), next());
        b.newIncomeLayout.performClick();
        assertEquals(IncomeActivity.class.getName(), next());
        b.dutyIncomeLayout.performClick();
        assertEquals(IncomeActivity.class.getName(), next());
        b.billLayout.performClick();
        assertEquals(BillActivity.class.getName(), next());
        b.receivedIncomeLayout.performClick();
        assertEquals(BillActivity.class.getName(), next());
        b.callLayout.performClick();
        assertEquals(DutyCallActivity.class.getName(), next());

        // A latest-income push shows its amount at once, then the tab reloads the backend's figures.
        final String reloaded = b.newIncomeMoneyText.getText().toString();
        // A push with EVENT_TYPE_4 and an amount plus transactiontime map makes the card show the
        // pushed amount. Idling the main looper runs the posted update; the pushed text has no
        // space after ¥, unlike the backend-fed format. The backend's figure captured just before
        // must then come back through a reload.
        PushMsgModel push = new PushMsgModel();
        Map<String, Object> data = new HashMap<>();
        data.put("amount", 99.5);
        data.put("transactiontime", "2026-03-01 08:00:00");
        push.data = data;
        PushMsgManager.getInstance().dispatchMessage(PushMsgManager.EVENT_TYPE_4, push);
        shadowOf(getMainLooper()).idle();
        assertEquals("¥99.5", b.newIncomeMoneyText.getText().toString());
        TestBackend.waitFor(() -> reloaded.equals(b.newIncomeMoneyText.getText().toString()));
    }

    @Test
    public void offDutyShowsNoOrderCard() throws Exception {
        // An off-duty driver still gets the income figures, but both the order card and the plate
        // number are hidden.
        JsonObject home = open(TestBackend.DRIVER_2);
        assertEquals("¥ " + MathUtil.formatNumber(home.getAsJsonObject("LatestIncomeForDriver").get("TransactionAmount").getAsDouble()),
                b.newIncomeMoneyText.getText().toString());
        assertEquals(View.GONE, b.ingLayout.getVisibility());
        assertEquals(View.GONE, b.carText.getVisibility());
    }

    @Test
    public void payMethodNames() throws Exception {
        // getPayMethodName is private and is reached by reflection. Codes 0 to 5 map to the six
        // names in order and 9 has its own name. Code -1 falls back to the same name as code 4.
        Method name = MainFragment.class.getDeclaredMethod("getPayMethodName", int.class);
        name.setAccessible(true);
        MainFragment f = new MainFragment();
        String[] expected = {"现金", "银联", "支付宝", "微信", "闪付", "羊城通"};
        for (int code = 0; code < expected.length; code++) {
            assertEquals(expected[code], name.invoke(f, code));
        }
        assertEquals("免单", name.invoke(f, 9));
        assertEquals("闪付", name.invoke(f, -1));
    }

    @Test
    public void shareBoardCopiesTheLinkAndOpensTheQrCode() throws Exception {
        open(TestBackend.DRIVER_2);
        // The title bar's right side opens the share board as an AlertDialog list; its labels are
        // read from the adapter in row order.
        b.titleBar.rightLayout.performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = board.getListView();
        String[] labels = new String[rows.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) labels[i] = rows.getAdapter().getItem(i).toString();
        assertEquals("[QQ, 微信, 微信朋友圈, 复制链接, 二维码]", java.util.Arrays.toString(labels));

        // Row 3 copies the download link to the clipboard and confirms with a toast. Row 4 starts
        // QrCodeActivity, and the board is reopened first because the earlier click closed it.
        shadowOf(board).clickOnItem(3);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app-download.example:7002/APPDownLoad.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功,赶紧去分享吧！", ShadowToast.getTextOfLatestToast());

        b.titleBar.rightLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(QrCodeActivity.class.getName(), next());
    }

    /** A share to an installed platform app says 分享成功 once the app returns its OK. */
    @Test
    public void aFinishedShareSaysSo() throws Exception {
        open(TestBackend.DRIVER_2);
        // Registering this package makes the platform's app look installed, which gives share row
        // 1 an app to start. receiveResult then answers that started intent with RESULT_OK, which
        // is what produces the success toast.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(weChat);
        b.titleBar.rightLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
