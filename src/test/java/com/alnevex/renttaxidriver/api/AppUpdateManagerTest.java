package com.alnevex.renttaxidriver.api;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.support.v4.content.FileProvider;

import com.alnevex.nutil.file.FileHelp;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.ui.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check the main screen runs on every resume, against the backend stand-in: version from
 * LatestClientVersion, prompt, download with a progress notification, package check, installer.
 *
 * Robolectric's PackageManager cannot read the signatures of a package archive (on SDK 35 the v1
 * check needs native jar reading and the v2/v3 check a libcore-only buffer class), so where a check
 * should pass the test tells the PackageManager what the downloaded archive holds
 * (setPackageArchiveInfo) and gives the installed app the same signing certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {
    private static final Signature APP_SIGNATURE = new Signature(new byte[] {1, 2, 3, 4});
    private BackendServer server;
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private File apk;

    /**
     * FileProvider keeps the roots it resolved in a static map, but Robolectric gives every test its
     * own data directory: the roots of an earlier test would not hold this test's download.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
        server = TestBackend.start();
        TestBackend.login(TestBackend.DRIVER_1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        apk = new File(FileHelp.getDownloadPath(activity, "renttaxidriver-client.apk"));
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {APP_SIGNATURE};
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("backend.client.file");
        forgetFileProviderRoots();
    }

    private void archiveHolds(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {signature};
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
    }

    /** The main screen checks on every resume: comes back with the backend at this version. */
    private void resumeAt(int version) {
        server.setClientVersion(version);
        main.pause().resume();
    }

    /** Runs the check with the backend at this version and accepts the prompt. */
    private void checkAndAccept(int version) throws Exception {
        resumeAt(version);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
    }

    private Notification progress() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(22);
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        archiveHolds(activity.getPackageName(), APP_SIGNATURE);
        resumeAt(2);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("检测到新版本, 但当前网络处于非WIFI状态,是否继续更新?",
                ((android.widget.TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.tv_left).performClick();
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Notification shown = progress();
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("下载完毕，点击进行安装", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileProvider.getUriForFile(activity,
                "com.alnevex.renttaxidriver.fileprovider", apk), install.getData());
        byte[] served;
        try (InputStream in = new URL(TestBackend.url("download/renttaxidriver-client.apk").replace("/api/v1/", "/"))
                .openStream()) {
            served = readAll(in);
        }
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    /** Same version: no prompt; no network: not even the request. */
    @Test
    public void nothingWithoutANewerVersionOrANetwork() throws Exception {
        resumeAt(1);
        Thread.sleep(500);
        TestBackend.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        resumeAt(2);
        Thread.sleep(500);
        TestBackend.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.error_network_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFileGivesTheDownloadError() throws Exception {
        System.setProperty("backend.client.file", new File(apk.getParentFile(), "none.apk").getPath());
        checkAndAccept(2);
        TestBackend.waitFor(() -> "下载失败,文件不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(progress());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Not a package, another app, another signature: refused, file removed, nothing installed. */
    @Test
    public void packageCheckRefusesWhatIsNotThisAppSignedAlike() throws Exception {
        String[][] archives = {null, {"com.example.other", "1"}, {activity.getPackageName(), "2"}};
        for (String[] archive : archives) {
            if (archive != null) {
                archiveHolds(archive[0], archive[1].equals("1") ? APP_SIGNATURE : new Signature(new byte[] {9}));
            }
            ShadowToast.reset();
            checkAndAccept(2);
            TestBackend.waitFor(() -> "下载失败,安装包校验未通过".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(apk.exists());
            assertNull(progress());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
