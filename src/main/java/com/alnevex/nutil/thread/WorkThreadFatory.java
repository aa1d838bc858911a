/*
 * A lazily created shared executor that runs submitted tasks on a ThreadPoolExecutor. The pool has
 * 3 core threads, a maximum of 8 and a 4-second keep-alive. Its threads come from
 * PriorityThreadFactory at foreground priority, and waiting tasks sit in an unbounded deque.
 */
package com.alnevex.nutil.thread;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkThreadFatory {
    private static WorkThreadFatory instance = null;
    private Executor mExecutor;
    private int POOL_SIZE = 3; // 核心线程数
    private int maxPoolSize = 8;
    private int keepAliveTime = 4;
    @SuppressLint("NewApi")
    public WorkThreadFatory() {
        ThreadFactory threadFactory = new PriorityThreadFactory(
                "GCI-thread-pool", android.os.Process.THREAD_PRIORITY_FOREGROUND);
        BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingDeque<Runnable>();
        mExecutor = new ThreadPoolExecutor(POOL_SIZE, maxPoolSize,
                keepAliveTime, TimeUnit.SECONDS, poolWorkQueue, threadFactory);
    }
    /**
     * Builds the pool on the first call and returns the same instance afterwards. The constructor
     * is public, so separate pools can still be created.
     */
    public static WorkThreadFatory getInstance() {
        if (instance == null) {
            instance = new WorkThreadFatory();
        }
        return instance;
    }
    /**
     * Hands the task to the pool, which either queues it or runs it on a pool thread. No result or
     * exception comes back to the caller.
     */
    public void execute(Runnable command) {
        mExecutor.execute(command);
    }
}
