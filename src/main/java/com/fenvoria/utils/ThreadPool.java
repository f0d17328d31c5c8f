/*
 * Gives callers one shared ThreadPoolExecutor, created on the first getInstance with
 * double-checked locking on the class. volatile makes the finished instance visible to other
 * threads.
 */
package com.fenvoria.utils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static final int corePoolSize = 5;
    private static final int maximumPoolSize = 8;
    private static final int keepAliveTime = 0;

    private static volatile ThreadPool instance = null;        //单例对象

    private ThreadPoolExecutor executor = null;

    private ThreadPool() {
        // The executor is built only while keepAliveTime is 0. Any other value leaves it null, and
        // execute would then throw NullPointerException.
        if (0 == ThreadPool.keepAliveTime) {
            LinkedBlockingDeque<Runnable> runnableLinkedBlockingDeque = new LinkedBlockingDeque<>();
            // The deque has no capacity bound, so once five threads exist new tasks wait in it and
            // the pool never grows to eight.
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, runnableLinkedBlockingDeque);
        }
    }

    public static ThreadPool getInstance() {
        if (null == ThreadPool.instance) {
            synchronized (ThreadPool.class) {
                if (null == ThreadPool.instance) {
                    ThreadPool.instance = new ThreadPool();
                }
            }
        }
        return ThreadPool.instance;
    }

    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @SuppressWarnings("unused")
    private void shutdown() {
        executor.shutdown();
    }
}
