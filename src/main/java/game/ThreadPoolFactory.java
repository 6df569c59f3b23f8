/*
 * Builds thread pools sized from the processor count, with one-second idle timeouts and a bounded
 * queue of 128 waiting tasks.
 */
package game;

import android.os.Build;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ThreadPoolFactory {

	private static final int cpuCount = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * With 4 processors the pool has 5 core threads and at most 9 threads.
	 */
	private static int corePoolSize = ThreadPoolFactory.cpuCount + 1;
	private static int maximumPoolSize = (ThreadPoolFactory.cpuCount << 1) + 1;

	public static ThreadPoolExecutor newExecutor() {
		// Threads beyond the core count start only once the queue is full; with all threads busy
		// and the queue full, the default policy rejects new tasks with
		// RejectedExecutionException.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
				corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(128));
		// allowCoreThreadTimeOut, which lets idle core threads end too, only exists from API 9,
		// hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			threadPoolExecutor.allowCoreThreadTimeOut(true);
		}
		return threadPoolExecutor;
	}
}
