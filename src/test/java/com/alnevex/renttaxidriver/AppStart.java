/*
 * Starts the app the way a device would, against local servers, and writes screenshots. The server
 * addresses go into system properties before any activity exists, so app code that reads them
 * during startup already sees them. The launcher's requested permissions are granted, it is
 * created, and virtual time is advanced so its delayed work can start the next screen. Robolectric
 * only records that start, so the recorded intent is turned back into a created activity by class
 * name before the second screenshot.
 */
package com.alnevex.renttaxidriver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alnevex.renttaxidriver.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.BackendServer;
import stubs.backend.PushServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the backend and push stand-ins on this machine, then the manifest's
 * launcher activity under Robolectric, and saves a screenshot of each screen it reaches in
 * target/screenshots. Run by the README's start command only (its name keeps it out of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The backend.port property fixes the backend port; when absent, 0 picks a free one.
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        // Both push ports are 0, so the system picks free ones, read back below.
        PushServer push = PushServer.start(0, 0);
        System.setProperty("renttaxidriver.api.url", "http://127.0.0.1:" + backend.getPort() + "/api/v1/");
        System.setProperty("gcipush.http.url", "http://127.0.0.1:" + push.getHttpPort() + "/api/v1/mmpush/");
        System.setProperty("gcipush.tcp.host", "127.0.0.1");
        System.setProperty("gcipush.tcp.port", String.valueOf(push.getTcpPort()));
        Application app = RuntimeEnvironment.getApplication();
        // Granting LauncherActivity.needPermissions up front lets the launcher's permission checks
        // pass without a prompt.
        shadowOf(app).grantPermissions(LauncherActivity.needPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        save(launcher, "1-launcher.png");
        // Advances the main looper's clock two seconds so delayed tasks the launcher posted run; a
        // started activity is only recorded, not created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Loads the class named by the recorded intent, so whichever screen the launcher chose is
        // built with that same intent.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // One more second lets the new screen's posted work and replies settle before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(screen, "2-" + screen.getClass().getSimpleName() + ".png");
        backend.stop();
        push.stop();
    }

    /**
     * Measures and lays out the window's decor view at exactly 1080 by 1920, draws it into an
     * ARGB_8888 bitmap, and writes it as PNG; PNG is lossless, so the quality value of 100 has no
     * effect.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The directory may already exist from an earlier run; the result is not needed.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(dir, name).getAbsolutePath());
    }
}
