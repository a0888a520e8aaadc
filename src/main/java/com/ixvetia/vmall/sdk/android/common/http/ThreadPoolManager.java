/*
 * Keeps one lazily built ThreadPoolManager that owns a TaskQueue sized by mMaxThreadCount and
 * passes tasks to it. Destroying it terminates the queue's threads and clears both references, so
 * the next lookup builds a fresh one.
 */
package com.ixvetia.vmall.sdk.android.common.http;

import com.ixvetia.vmall.sdk.android.common.threadpool.TaskObject;
import com.ixvetia.vmall.sdk.android.common.threadpool.TaskQueue;

/**
 * 线程池管理器
 */
public class ThreadPoolManager {

	private static ThreadPoolManager mTPM;
	private TaskQueue tq;
	private static int mMaxThreadCount = 3;

	private ThreadPoolManager() {
		tq = new TaskQueue(mMaxThreadCount);
	}

	/**
	 * 销毁线程池管理器
	 */
	public static void destoryThreadPool() {
		// If no manager exists yet, this first creates one only to terminate it.
		ThreadPoolManager tpm = getThreadPoolManager();
		tpm.tq.terminateAllThread();
		mTPM = null;
		tpm.tq = null;
	}

	/**
	 * 获取线程池管理器实例
	 * @return
	 */
	public static ThreadPoolManager getThreadPoolManager() {
		if (mTPM == null) {
			mTPM = new ThreadPoolManager();
		}
		return mTPM;
	}
	
	/**
	 * 获取线程池管理器实例
	 * @param cm
	 * @return
	 */
	public static ThreadPoolManager getThreadPoolManager(int cm) {
		if (mTPM == null) {
			// The count applies only when the instance is being created.
			mMaxThreadCount = cm;
			mTPM = new ThreadPoolManager();
		}
		return mTPM;
	}

	/**
	 * 设置最大线程数
	 * @param cm
	 */
	public static void setMaxThreadCount(int cm) {
		// This can only lower the limit: 3 to 5 is ignored, 3 to 2 is kept. It affects only queues
		// built afterwards.
		if (cm <= mMaxThreadCount)
			mMaxThreadCount = cm;
	}

	/**
	 * 添加任务
	 * @param taskObj
	 */
	public void addTask(TaskObject taskObj) {
		// An instance held from before destroyThreadPool rebuilds its own queue here.
		if (tq == null) {
			tq = new TaskQueue(mMaxThreadCount);
		}
		tq.addTask(taskObj);
	}
}
