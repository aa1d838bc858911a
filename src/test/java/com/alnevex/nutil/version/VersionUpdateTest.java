/*
 * Serves a 50 KiB byte pattern as an APK from a local HTTP server and drives two update flows
 * under Robolectric. In the first, GciVersionManager.promptUpdate shows a dialog whose left button
 * downloads the file and opens an installer intent. In the second, AuthCheckVersion.checkVersion
 * starts VersionUpdateService, which downloads with a progress dialog and then installs. Dialogs
 * and intents are observed by idling the main looper and reading Robolectric's latest dialog and
 * next started activity or service. Further tests cover a same-version check, a repeat check that
 * offers the already downloaded file, and a download without external storage.
 */
package com.alnevex.nutil.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.comm.SharePreference;
import com.alnevex.nutil.file.FileHelp;
import com.alnevex.renttaxidriver.api.AppUpdateManagerTest;
import com.alnevex.until.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** A new version is offered, downloaded from a server on this machine and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    /**
     * This is the MIME type the installer intent must carry for an APK.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * The array holds 51200 bytes, and the saved file is compared with it byte for byte.
     */
    private final byte[] apk = new byte[50 * 1024];
    private HttpServer server;
    private String url;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // The product i * 31 wraps when cast to byte, so the bytes vary and a truncated or
            // shifted copy fails the comparison.
            apk[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/driver.apk", exchange -> {
            // The exact length is declared before the body is written.
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream body = exchange.getResponseBody();
            body.write(apk);
            body.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/driver.apk";
        // Storage is reported as mounted by default; the last test overrides this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUpdateManagerTest.forgetFileProviderRoots();
        // setup() takes the activity through create, start and resume, so dialogs can be shown
        // from it.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // An apk that an earlier test downloaded would be offered for install instead.
        SharePreference.getInstance(activity).setApkDir("");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The main looper is idled first so that posted UI work, such as showing a dialog, has run
     * before the latest dialog is read.
     */
    private Dialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The download runs off the main thread, so this polls up to 500 × 20 ms = 10 s, idling the
     * looper each time; it returns null on timeout, which callers then assert against.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void promptedUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        GciVersionModel model = new GciVersionModel();
        model.versionName = "2.0";
        model.appName = "driver";
        model.releaseNotes = "修复已知问题";
        model.downloadUrl = url;
        // true means a prompt was offered; the next test shows that "1.0" gets false.
        assertTrue(GciVersionManager.getInstance().promptUpdate(activity, model));

        Dialog prompt = shown();
        // The left button is the update button, labelled "立即更新".
        assertEquals("立即更新", ((android.widget.Button) prompt.findViewById(R.id.dialog_btn_left)).getText().toString());
        prompt.findViewById(R.id.dialog_btn_left).performClick();

        Intent install = awaitStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        // The saved path is the download path for "GCIAPK/" plus appName and versionName, then
        // ".apk", which here gives GCIAPK/driver2.0.apk.
        File saved = new File(FileHelp.getDownloadPath(activity, "GCIAPK/driver2.0") + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void sameVersionIsNotPrompted() {
        GciVersionModel model = new GciVersionModel();
        model.versionName = "1.0";
        assertFalse(GciVersionManager.getInstance().promptUpdate(activity, model));
    }

    @Test
    public void checkVersionDownloadsInTheServiceWithProgressThenInstalls() throws Exception {
        File apkFile = downloadThroughTheService();
        // The latest dialog after the download is the progress dialog, which must have reached 100
        // and been dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());

        // the next check offers the downloaded package for install
        assertTrue(AuthCheckVersion.getInstance(activity).checkVersion("1.0", "2.0", "修复", url, null));
        shown().findViewById(R.id.dialog_btn_left).performClick();
        assertEquals(installerUri(apkFile), awaitStartedActivity().getData());
    }

    private Uri installerUri(File apkFile) {
        // The authority is the package name plus ".fileprovider", and FileProvider only resolves
        // it when a provider with that authority is declared.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
    }

    @Test
    public void withoutExternalStorageTheDownloadKeepsTheAppsOtherFiles() throws Exception {
        // With storage unmounted the download must go somewhere else, and the test expects
        // orders.db in the files directory to remain.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        File other = new File(activity.getFilesDir(), "orders.db");
        Files.write(other.toPath(), new byte[]{7});

        downloadThroughTheService();
        assertTrue(other.exists());
    }

    /** Offers 2.0, confirms, runs the download service and returns the apk handed to the installer. */
    private File downloadThroughTheService() throws Exception {
        // The service is created by hand and its binder is registered, so a bindService call for
        // VersionUpdateService reaches this instance.
        ServiceController<VersionUpdateService> controller = Robolectric.buildService(VersionUpdateService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, VersionUpdateService.class), controller.get().onBind(null));
        AuthCheckVersion check = AuthCheckVersion.getInstance(activity);
        assertTrue(check.checkVersion("1.0", "2.0", "修复*优化", url, null));
        shown().findViewById(R.id.dialog_btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The click starts the service with url and newVersion extras, and the test then delivers
        // that intent itself through startCommand.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(url, started.getStringExtra("url"));
        assertEquals("2.0", started.getStringExtra("newVersion"));
        controller.withIntent(started).startCommand(0, 1);

        Intent install = awaitStartedActivity();
        assertNotNull(install);
        assertEquals(APK_TYPE, install.getType());
        // The APK is named gciupdate_<version>.apk inside the directory stored in SharePreference.
        File apkFile = new File(SharePreference.getInstance(activity).getApkDir(), "gciupdate_2.0.apk");
        assertEquals(installerUri(apkFile), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        return apkFile;
    }
}
