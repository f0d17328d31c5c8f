/*
 * Process-wide task runner wrapping a single ThreadPoolExecutor, created on first getInstance
 * call.
 */
package com.wellavan.tools;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

	// 默认每次开启线程的空闲周期(单位：秒)
	private static final int keepAliveTime = 0;
	// 默认每次初始化线程数
	private static final int corePoolSize = 5;
	// 默认每次开启最大线程数
	private static final int maximumPoolSize = 8;
	private static volatile ThreadPool instance = null;
	private ThreadPoolExecutor executor = null;

	private ThreadPool() {
		if(keepAliveTime == 0) {
			// The queue is unbounded, so the executor never grows past the five core threads;
			// extra tasks wait in the queue, and with a zero keep-alive the core threads are never
			// released.
			LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<Runnable>();
			executor = new ThreadPoolExecutor(
					corePoolSize,
					maximumPoolSize,
					keepAliveTime,
					TimeUnit.SECONDS,
					workQueue );
		}
	}

	public static ThreadPool getInstance(){
		// Double-checked locking on the volatile field ensures that only one instance is ever
		// built across threads.
		if(instance==null)
			synchronized(ThreadPool.class){
				if(instance==null)
					instance = new ThreadPool();
			}
		return instance;
	}

	/**
	 * 执行一个任务
	 * @param task
	 */
	public final void execute(Runnable task) {
		executor.execute(task);
	}

	private void shutdown(){
		executor.shutdown();
	}
}
