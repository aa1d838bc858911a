/*
 * Exercises the me tab of MainActivity and the profile screens it opens, building each screen from
 * the intent the previous one recorded and checking it after TestBackend has answered.
 * Verification codes are never guessed: the BackendServer returned by TestBackend.start gives the
 * last code issued for a phone. An input check is shown to send nothing by comparing that last
 * code before and after the attempt, and by idling so a stray reply would arrive. Logout is
 * observed by installing NoExit so the process exit becomes a catchable exception, then restoring
 * the previous security manager.
 */
package com.alnevex.renttaxidriver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DriverDetailInfoResponse;
import com.alnevex.renttaxidriver.databinding.ActivityBankCardBinding;
import com.alnevex.renttaxidriver.databinding.ActivityBindBankCardBinding;
import com.alnevex.renttaxidriver.databinding.ActivityMainBinding;
import com.alnevex.renttaxidriver.databinding.ActivityPersonalInfoBinding;
import com.alnevex.renttaxidriver.databinding.ActivityUnbindMobileBinding;
import com.alnevex.renttaxidriver.databinding.FragmentMyselfBinding;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;
import com.alnevex.renttaxidriver.ui.main.MySelfFragment;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab and the profile screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * A 19-digit card number; the card screen keeps its first and last four digits and masks the
     * eleven between them.
     */
    private static final String CARD = "6222021234567890123";
    /**
     * Kept from setUp so tests can read the issued codes through lastCode.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    private static <T extends android.databinding.ViewDataBinding> T binding(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Takes the next recorded start from that activity, asserts its target and returns the
        // intent so the next screen can be built from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The main screen with its fourth tab, the me tab, selected. */
    private static ActivityController<MainActivity> mainOnMeTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityMainBinding tabs = binding(main.get());
        // Index 3 is the fourth tab; its fragment may not be attached at once, so the helper waits
        // until the tag lookup finds it.
        tabs.tabLayout.getTabAt(3).select();
        TestBackend.waitFor(() -> meTab(main.get()) != null);
        return main;
    }

    private static MySelfFragment meTab(MainActivity main) {
        // Returns null until the me fragment has been added under its class-name tag.
        return (MySelfFragment) main.getSupportFragmentManager().findFragmentByTag(MySelfFragment.class.getName());
    }

    @Test
    public void meTabShowsTheDriver() throws Exception {
        TestBackend.login(TestBackend.DRIVER_2);
        MainActivity host = mainOnMeTab().get();
        FragmentMyselfBinding b = DataBindingUtil.getBinding(meTab(host).getView());
        // The name arrives with the driver detail reply, so waiting on it also covers the fields
        // checked after it.
        TestBackend.waitFor(() -> "李秀梅".contentEquals(b.tvUserName.getText()));
        assertEquals("粤AT5678", b.tvUserCarNumber.getText().toString());
        assertEquals("88", b.tvIntegralValue.getText().toString());
        assertEquals("我的银行卡", b.tvBankCardName.getText().toString());
        // A bound card opens the card screen; the phone row hands the number on.
        b.rlyBankCard.performClick();
        next(host, BankCardActivity.class);
        b.rlyMobile.performClick();
        // The phone row passes the stored number to UnbindMobileActivity under the phone_number
        // extra.
        assertEquals("13900139002", next(host, UnbindMobileActivity.class).getStringExtra("phone_number"));
        b.rlyIntegral.performClick();
        next(host, IntegralActivity.class);
        b.rlyShare.performClick();
        next(host, QrCodeActivity.class);
        b.rlyContractManage.performClick();
        next(host, ContractManageActivity.class);
    }

    /** Code asked and logged, card bound, the card screen shows it masked, the me tab's line changes. */
    @Test
    public void bindingACardShowsItMaskedAndChangesTheMeTab() throws Exception {
        TestBackend.login(TestBackend.DRIVER_1);
        ActivityController<MainActivity> host = mainOnMeTab();
        FragmentMyselfBinding me = DataBindingUtil.getBinding(meTab(host.get()).getView());
        // DRIVER_1 starts without a card, so the row offers binding and its click opens
        // BindBankCardActivity instead of the card screen.
        TestBackend.waitFor(() -> "绑定银行卡".contentEquals(me.tvBankCardName.getText()));
        me.rlyBankCard.performClick();
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class,
                next(host.get(), BindBankCardActivity.class)).setup().get();
        ActivityBindBankCardBinding b = binding(bind);
        assertEquals("张建国", b.tvUserName.getText().toString());
        assertEquals("13800138001", b.tvPhone.getText().toString());
        // Confirm stays disabled until a code has been requested successfully.
        assertFalse(b.btnConfirm.isEnabled());
        b.tvGetVerifyCode.performClick();
        TestBackend.waitFor(() -> b.btnConfirm.isEnabled());
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        // The code typed in is the one the server last issued for the driver's phone.
        b.etSms.setText(server.lastCode("13800138001"));
        b.etBankCard.setText(CARD);
        b.btnConfirm.performClick();
        // A successful bind finishes the screen and starts BankCardActivity from it, so the card
        // screen's intent is read from bind, not from the main screen.
        TestBackend.waitFor(() -> bind.isFinishing());
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class,
                next(bind, BankCardActivity.class)).setup().get();
        ActivityBankCardBinding c = binding(card);
        TestBackend.waitFor(() -> c.lnyBankCard.getVisibility() == View.VISIBLE);
        // Each mask keeps the length of its value: card 4 shown, 11 stars, 4 shown; ID 3, 12, 3;
        // cert 1, 4, 1; phone 3, 5, 3.
        assertEquals("6222***********0123", c.tvBankCard.getText().toString());
        assertEquals("440************018", c.tvIdNo.getText().toString());
        assertEquals("1****1", c.tvCertNo.getText().toString());
        assertEquals("138*****001", c.tvPhone.getText().toString());
        // Cycling the main activity back to resumed makes the me tab reload, after which the row
        // reads as a bound card.
        host.pause().stop().start().resume();
        TestBackend.waitFor(() -> "我的银行卡".contentEquals(me.tvBankCardName.getText()));
    }

    /** The checks before each request: a failed one shows its message and sends nothing. */
    @Test
    public void bankCardInputChecks() throws Exception {
        TestBackend.login(TestBackend.DRIVER_1);
        // A hand-built driver_info extra opens the bind screen directly, without going through the
        // me tab.
        DriverDetailInfoResponse info = new DriverDetailInfoResponse();
        info.DriverName = "张建国";
        info.PhoneNumber = "13800138001";
        info.IDNo = "440106198203150018";
        info.CertNo = "100231";
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class,
                new Intent().putExtra("driver_info", info)).setup().get();
        ActivityBindBankCardBinding b = binding(bind);
        // The code from login is the last one for this phone; it would change if a check below let
        // a request through.
        String loginCode = server.lastCode("13800138001");
        // An 18-character ID ending in a lowercase x is refused before any code is requested.
        b.etIdNo.setText("44010619820315001x");
        b.tvGetVerifyCode.performClick();
        assertEquals("请输入合法身份证号", ShadowToast.getTextOfLatestToast());
        b.etIdNo.setText(info.IDNo);
        // A five-digit cert number is refused, while the stored one has six digits.
        b.etCertNo.setText("10023");
        b.tvGetVerifyCode.performClick();
        assertEquals("请输入正确资格证号", ShadowToast.getTextOfLatestToast());
        // Gives any request that slipped through time to reach the server before the last code is
        // compared.
        idle();
        assertEquals(loginCode, server.lastCode("13800138001"));
        b.etCertNo.setText(info.CertNo);
        b.tvGetVerifyCode.performClick();
        TestBackend.waitFor(() -> b.btnConfirm.isEnabled());
        // An empty card number is refused before anything is sent.
        b.etSms.setText(server.lastCode("13800138001"));
        b.btnConfirm.performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        idle();
        // No new screen and no finishing show that the bind was not sent.
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void changingThePhoneReturnsToLogin() throws Exception {
        TestBackend.login(TestBackend.DRIVER_1);
        UnbindMobileActivity screen = Robolectric.buildActivity(UnbindMobileActivity.class,
                new Intent().putExtra("phone_number", "13800138001")).setup().get();
        ActivityUnbindMobileBinding b = binding(screen);
        assertEquals("13800138001", b.etPhone.getText().toString());
        // Ten digits are refused; the eleven-digit number below gets a code.
        b.etPhone.setText("1370013700");
        b.tvGetVerifyCode.performClick();
        assertEquals("请输入正确号码", ShadowToast.getTextOfLatestToast());
        b.etPhone.setText("13700137000");
        b.tvGetVerifyCode.performClick();
        TestBackend.waitFor(() -> b.btnConfirm.isEnabled());
        b.etVerifyCode.setText(server.lastCode("13700137000"));
        b.btnConfirm.performClick();
        TestBackend.waitFor(() -> screen.isFinishing());
        // Changing the phone finishes the screen, opens LoginActivity and leaves the stored login
        // incomplete.
        next(screen, LoginActivity.class);
        assertFalse(AppKeyPreference.getInstance().isLoginInfoComplete());
    }

    /** The get-code label counts 60s down to 1s, then offers a new code again. */
    @Test
    public void codeCountdown() throws Exception {
        TestBackend.login(TestBackend.DRIVER_1);
        UnbindMobileActivity screen = Robolectric.buildActivity(UnbindMobileActivity.class,
                new Intent().putExtra("phone_number", "13800138001")).setup().get();
        ActivityUnbindMobileBinding b = binding(screen);
        b.tvGetVerifyCode.performClick();
        // The label becomes 60s once the request succeeds and stops accepting clicks.
        TestBackend.waitFor(() -> "60s".contentEquals(b.tvGetVerifyCode.getText()));
        assertFalse(b.tvGetVerifyCode.isClickable());
        // Each simulated second lowers the label by one, in 59 steps from 59s to 1s; one more
        // second, 60 in all, restores the get-code label and clickability.
        for (int left = 59; left > 0; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left + "s", b.tvGetVerifyCode.getText().toString());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", b.tvGetVerifyCode.getText().toString());
        assertTrue(b.tvGetVerifyCode.isClickable());
    }

    /** Confirmed logout: OutByDriver, stored login cleared, login screen, process ended; the old key gets 608. */
    @Test
    public void logoutReturnsToLoginAndTheOldKeyIsRefused() throws Exception {
        TestBackend.login(TestBackend.DRIVER_1);
        // Read before logout clears the stored login, so it can be put back afterwards.
        String oldKey = AppKeyPreference.getInstance().getAppKey();
        MainActivity host = mainOnMeTab().get();
        FragmentMyselfBinding me = DataBindingUtil.getBinding(meTab(host).getView());
        TestBackend.waitFor(() -> "张建国".contentEquals(me.tvUserName.getText()));
        me.ivUserHeadshot.performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                next(host, PersonalInfoActivity.class)).setup().get();
        ActivityPersonalInfoBinding details = binding(info);
        assertEquals("城东出租汽车有限公司", details.tvCompanyValue.getText().toString());
        assertEquals("440************018", details.tvIdValue.getText().toString());
        assertEquals("1****1", details.tvQualificationValue.getText().toString());
        details.tvLogout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        SecurityManager before = System.getSecurityManager();
        // Installing NoExit turns System.exit into a SecurityException; finally reinstates the
        // previous manager even when an assertion fails.
        System.setSecurityManager(new NoExit());
        try {
            confirm.findViewById(R.id.tv_right).performClick();
            // The condition never holds, so this block is left only through the SecurityException
            // that NoExit raises when the logout exits with status 0.
            TestBackend.waitFor(() -> false);
        } catch (SecurityException exit) {
            assertEquals("System.exit(0)", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertFalse(AppKeyPreference.getInstance().isLoginInfoComplete());
        next(info, LoginActivity.class);
        // Putting the old key back shows that the server itself refuses it after logout, answering
        // the detail request with ErrorCode 608.
        AppKeyPreference.getInstance().edit().setAppKey(oldKey).apply();
        assertEquals(608, TestBackend.post("DA/DriverManagement/DriverDetailInfo",
                new BaseRequest<>(new EmptyQuery())).get("ErrorCode").getAsInt());
    }

    /** Gives a request sent by mistake time to be answered. */
    private static void idle() throws InterruptedException {
        // Sleeps in real time before idling, so a reply that arrives outside the main looper is
        // also delivered before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the logout's System.exit into an exception the test can see. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the exit status, which the logout test expects to read
            // System.exit(0).
            throw new SecurityException("System.exit(" + status + ")");
        }
    }
}
