package com.alnevex.renttaxidriver.base;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsShownLoggedAndTheAppStartsAgainFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), handler);

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.alnevex.renttaxidriver.ui.LauncherActivity", next.getComponent().getClassName());
        assertEquals("很抱歉,程序出现异常,异常信息已被记录,期待我们更好的改进，程序即将退出.", ShadowToast.getTextOfLatestToast());
        // the message goes to 错误日志<time>.log on external storage (the trace's file under the
        // system data directory cannot be made off a device)
        File[] logs = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("错误日志"));
        assertEquals(1, logs.length);
        assertEquals("boom", new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anExceptionWithoutAMessageAlsoStartsTheAppAgain() {
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException());

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.alnevex.renttaxidriver.ui.LauncherActivity", next.getComponent().getClassName());
    }
}
