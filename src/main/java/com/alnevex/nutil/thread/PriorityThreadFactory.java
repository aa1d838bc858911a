/*
 * Thread factory that numbers each thread after a shared prefix and has each thread apply a fixed
 * Android priority to itself as it starts.
 */
package com.alnevex.nutil.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>描述：设置线程优先级的线程工厂</p>
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final int mPriority;
    private final AtomicInteger threadCount = new AtomicInteger();
    private final String mName;

    public PriorityThreadFactory(String name, int priority) {
        this.mName = name;
        this.mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The name runs prefix-0, prefix-1 and so on, and getAndIncrement keeps the number unique
        // across concurrent calls.
        return new Thread(r, mName + '-' + threadCount.getAndIncrement()) {
            @Override
            public void run() {
                // This runs on the new thread, because setThreadPriority(int) changes the calling
                // thread; calling it in newThread would change the caller instead.
                android.os.Process.setThreadPriority(mPriority);
                super.run();
            }
        };
    }
}
