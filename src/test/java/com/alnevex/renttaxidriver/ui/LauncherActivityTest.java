/*
 * Drives LauncherActivity through Robolectric and reads which activity it starts next from the
 * shadow application. Each test begins from cleared preferences with the permission check switched
 * on, so the launcher asks for needPermissions unless a test grants them first. With permissions
 * granted, the launcher waits and then routes by the stored login: a complete one goes to
 * MainActivity with any shortcutType extra, and anything else goes to LoginActivity. A denied
 * request turns the check off and shows a dialog whose positive button continues to login.
 */
package com.alnevex.renttaxidriver.ui;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppKeyPreference.getInstance().edit().clear();
        // Switching the check on makes the launcher request permissions on start; the denial test
        // shows it is turned off afterwards, so later launches skip the request.
        AppKeyPreference.getInstance().edit().setCheckPermission(true).apply();
    }

    private Intent launch(Intent intent) {
        Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        // 1500 ms of simulated main-looper time covers the launcher's delayed hand-off; before it
        // nothing has been started, as the version test checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // getNextStartedActivity removes the intent it returns, so each launch reads only its own
        // hand-off.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionThenOpensLoginWithoutAStoredLogin() {
        shadowOf(app).grantPermissions(LauncherActivity.needPermissions);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals("v 1.0", ((TextView) launcher.findViewById(R.id.tv_version)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aCompleteStoredLoginOpensMainWithTheShortcut() {
        shadowOf(app).grantPermissions(LauncherActivity.needPermissions);
        AppKeyPreference.getInstance().edit().setAppKey("KEY").setCertNo("100231").setIDNo("440106198203150018")
                .setPhoneNumber("13800138001").apply();
        Intent next = launch(new Intent(app, LauncherActivity.class).putExtra("shortcutType", 3));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The shortcutType extra given to the launcher is passed on unchanged: 3 in, 3 out.
        assertEquals(3, next.getIntExtra("shortcutType", 0));

        // without the phone number the stored login is incomplete
        AppKeyPreference.getInstance().edit().setPhoneNumber("").apply();
        next = launch(new Intent(app, LauncherActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunAsksOnceAndADenialShowsTheDialogThenGoesOn() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(Arrays.asList(LauncherActivity.needPermissions),
                Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));
        int[] denied = new int[LauncherActivity.needPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode,
                LauncherActivity.needPermissions, denied);
        assertFalse(AppKeyPreference.getInstance().getCheckPermission());
        // Robolectric records the permission request itself as a started
        // ACTION_REQUEST_PERMISSIONS intent; after it the queue is empty, so no screen opens while
        // the dialog is up.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing the positive button is what moves the launcher on; idle runs whatever the click
        // left queued on the main looper before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the next launch does not ask again: it waits and goes on
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // With the check off, the second launcher never requests permissions and takes the timed
        // route instead.
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
