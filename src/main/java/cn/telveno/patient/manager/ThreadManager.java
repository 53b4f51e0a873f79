/*
 * Runs long work off the main thread on a single shared pool built on the first newInstance call.
 * Tasks passed to executeLongTask wait in an unbounded queue until one of at most five worker
 * threads is free.
 */
package cn.telveno.patient.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One pool for work off the main thread (requests, database loads). newInstance() returns the
 * same manager each time.
 */
public class ThreadManager {

	private static final int POOL_SIZE = 5;

	private static ThreadManager instance;

	private final ThreadPoolExecutor longPool;

	private ThreadManager() {
		// Core and maximum size are equal and the queue has no limit, so the pool never grows past
		// five threads and execute never refuses a task while the pool is running.
		longPool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					// Numbers the threads long-task-1, long-task-2 and so on; threads made again
					// after timing out get new numbers.
					private final AtomicInteger count = new AtomicInteger();

					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "long-task-" + count.incrementAndGet());
						// 不阻止进程退出
						t.setDaemon(true);
						return t;
					}
				});
		// 空闲的线程60秒后结束
		longPool.allowCoreThreadTimeOut(true);
	}

	/**
	 * synchronized so two threads calling at the same time cannot build two pools.
	 */
	public static synchronized ThreadManager newInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	// 耗时任务放到线程池里执行，排队不限长度
	public void executeLongTask(Runnable task) {
		longPool.execute(task);
	}

}
