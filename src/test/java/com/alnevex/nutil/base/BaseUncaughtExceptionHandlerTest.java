/*
 * Checks the crash path of BaseUncaughtExceptionHandler. init installs it as the default handler,
 * and handling an exception writes the exception's message to a .log file in the app's external
 * files directory and starts the launcher activity again. The previous default handler is restored
 * in a finally block, so a failed assertion cannot leave this handler installed for later tests.
 */
package com.alnevex.nutil.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BaseUncaughtExceptionHandlerTest {

    @Test
    public void crashIsWrittenToALogFileAndTheAppRelaunched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        BaseUncaughtExceptionHandler handler = BaseUncaughtExceptionHandler.getInstance();
        handler.init(app);
        try {
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            // Called directly rather than by throwing, so the test thread keeps running after the
            // crash is handled.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("订单为空"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        File[] logs = app.getExternalFilesDir(null).listFiles();
        assertNotNull(logs);
        File log = null;
        // The loop keeps the last file with the handler's prefix and .log suffix, so other files
        // in the directory are ignored.
        for (File f : logs) {
            if (f.getName().startsWith("错误日志") && f.getName().endsWith(".log")) {
                log = f;
            }
        }
        assertNotNull(log);
        // The file holds exactly the message text and nothing else. It is read back as UTF-8
        // because the message is not ASCII.
        assertEquals("订单为空", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
