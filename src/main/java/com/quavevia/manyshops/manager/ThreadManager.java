/*
 * Lazily builds one shared fixed pool of five threads and exposes only execute, so tasks beyond
 * five wait in the pool's queue.
 */
package com.quavevia.manyshops.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理，LoadingPage的耗时加载放在getLongPool()里执行
 */
public class ThreadManager {

	private static ThreadPoolProxy mLongPool;

	/** 耗时任务（网络、文件）的线程池 */
	public static synchronized ThreadPoolProxy getLongPool() {
		// Being synchronized stops two first calls at once from making two pools.
		if (mLongPool == null) {
			mLongPool = new ThreadPoolProxy(5);
		}
		return mLongPool;
	}

	public static class ThreadPoolProxy {
		private final ExecutorService mPool;

		private ThreadPoolProxy(int size) {
			mPool = Executors.newFixedThreadPool(size);
		}

		public void execute(Runnable run) {
			mPool.execute(run);
		}
	}
}
