/*
 * Walks through login against TestBackend: filling the qualification, ID and phone fields,
 * requesting a code, entering it, and landing on MainActivity with four tabs. setUp restarts the
 * backend and clears stored login data before building LoginActivity, so every test starts logged
 * out. Driver arrays are read as qualification number, ID number, phone. A wrong code must leave
 * the screen open, and malformed input must be refused locally without any code being issued.
 */
package com.alnevex.renttaxidriver.ui.login;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The application's shadow is where Robolectric records the activity started after a
     * successful login.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Clearing happens before the activity is built, so isLoginInfoComplete starts false and
        // the screen cannot skip straight to the main screen.
        AppKeyPreference.getInstance().edit().clear();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private TextView view(int id) {
        return login.findViewById(id);
    }

    /**
     * driver[0], driver[1] and driver[2] fill the qualification, ID and phone fields. The login
     * button becoming enabled is the only sign used that the code request has returned, so it must
     * stay disabled until then.
     */
    private void askForCode(String[] driver) throws Exception {
        view(R.id.et_qualification_number).setText(driver[0]);
        view(R.id.et_id_number).setText(driver[1]);
        view(R.id.et_phone_number).setText(driver[2]);
        view(R.id.tv_get_verify_code).performClick();
        TestBackend.waitFor(() -> view(R.id.tv_login).isEnabled());
    }

    @Test
    public void aNewDriverLogsInWithTheTextedCodeAndReachesTheFourTabs() throws Exception {
        // The login button is disabled until a code has been requested.
        assertFalse(view(R.id.tv_login).isEnabled());
        askForCode(TestBackend.DRIVER_1);
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        // Right after a successful request, the code button shows a countdown starting at 60s.
        assertEquals("60s", view(R.id.tv_get_verify_code).getText().toString());

        // lastCode, keyed by phone number, returns the code the backend issued, so the login uses
        // the real code.
        view(R.id.et_verify_code).setText(backend.lastCode(TestBackend.DRIVER_1[2]));
        view(R.id.tv_login).performClick();
        TestBackend.waitFor(() -> login.isFinishing());
        // A completed login both stores complete login data and finishes the screen with an intent
        // for MainActivity.
        assertTrue(AppKeyPreference.getInstance().isLoginInfoComplete());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(4, ((TabLayout) main.findViewById(R.id.layout_tab)).getTabCount());
    }

    @Test
    public void aWrongCodeStaysOnLoginWithTheBackendsMessage() throws Exception {
        askForCode(TestBackend.DRIVER_2);
        view(R.id.et_verify_code).setText("000000");
        view(R.id.tv_login).performClick();
        // The wait is for the backend's error toast, because a failed login never finishes the
        // screen.
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppKeyPreference.getInstance().isLoginInfoComplete());
    }

    @Test
    public void emptyOrMalformedInputIsRefusedBeforeAnyRequest() {
        // With every field empty, the click is refused by the local check with a prompt naming all
        // three fields.
        view(R.id.tv_get_verify_code).performClick();
        assertEquals("验证码需要您的资格证号,身份证号以及手机号才能获取", ShadowToast.getTextOfLatestToast());
        view(R.id.et_qualification_number).setText("100231");
        // This 14-digit ID number fails the screen's format check, so the code request is refused
        // before it is sent.
        view(R.id.et_id_number).setText("44010619820315");
        view(R.id.et_phone_number).setText("13800138001");
        view(R.id.tv_get_verify_code).performClick();
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
        // The button is forced on so the click reaches the login handler's own check, which
        // refuses because no code was entered.
        view(R.id.tv_login).setEnabled(true);
        view(R.id.tv_login).performClick();
        assertEquals("请完善登录信息", ShadowToast.getTextOfLatestToast());
        // A null code for this phone shows that the backend never received a code request.
        assertNull(backend.lastCode("13800138001"));
    }
}
