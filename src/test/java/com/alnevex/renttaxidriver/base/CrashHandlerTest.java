/*
 * Calls the app's default uncaught-exception handler directly and checks its three effects: a
 * toast, two log files, and a restart at LauncherActivity. The handler is already installed when
 * the test begins, so the test only fetches it. Calling uncaughtException from the test thread
 * runs the whole crash path without a real crash.
 */
package com.alnevex.renttaxidriver.base;

import android.app.Application;
import android.content.Intent;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsShownLoggedAndTheAppStartsAgainFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // It is the same instance as CrashHandler.getInstance(), so the singleton is already
        // registered as the process-wide handler before any test code runs.
        assertSame(CrashHandler.getInstance(), handler);

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.alnevex.renttaxidriver.ui.LauncherActivity", next.getComponent().getClassName());
        assertEquals("很抱歉,程序出现异常,异常信息已被记录,期待我们更好的改进，程序即将退出.", ShadowToast.getTextOfLatestToast());
        // the message goes to 错误日志<time>.log in the app's external files, the trace to
        // log/crash-<time>.txt in its files directory
        File[] logs = app.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("错误日志"));
        // There is exactly one message log, and it holds only the exception's message text, with
        // no stack trace.
        assertEquals(1, logs.length);
        assertEquals("boom", new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8));
        // The full trace goes to a separate file under files/log, so its text includes both the
        // exception class and the message.
        File[] traces = new File(app.getFilesDir(), "log").listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, traces.length);
        assertTrue(new String(Files.readAllBytes(traces[0].toPath()), StandardCharsets.UTF_8)
                .contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void anExceptionWithoutAMessageAlsoStartsTheAppAgain() {
        // getMessage() is null here, and the restart must still happen, so the crash path must not
        // depend on a message being present.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException());

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.alnevex.renttaxidriver.ui.LauncherActivity", next.getComponent().getClassName());
    }
}
