/*
 * Submits two tasks to the shared pool and, once both have counted down the latch, checks that
 * each ran on a thread whose name has the expected pool prefix. This shows the pool's thread
 * factory names the threads it creates.
 */
package com.alnevex.nutil.thread;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Work runs on the pool's own named threads. */
@RunWith(RobolectricTestRunner.class)
public class WorkThreadFatoryTest {

    @Test
    public void tasksRunOnNamedPoolThreads() throws Exception {
        final CountDownLatch done = new CountDownLatch(2);
        // Each task writes its own slot, and countDown before await makes the writes visible to
        // the test thread.
        final String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            WorkThreadFatory.getInstance().execute(new Runnable() {
                public void run() {
                    names[n] = Thread.currentThread().getName();
                    done.countDown();
                }
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The actual name is the assertion message, so a failure shows which thread ran the task.
        assertTrue(names[0], names[0].startsWith("GCI-thread-pool-"));
        assertTrue(names[1], names[1].startsWith("GCI-thread-pool-"));
    }
}
