/*
 * Runs CommonTask instances on one lazily created ThreadPoolExecutor shared by the whole process.
 * Pool sizes follow the CPU count. Waiting runnables sit in a PriorityBlockingQueue, so they are
 * taken in priority order, not in order of arrival.
 */
package com.tencent.qqmusicplayerprocess.network.threadpool;

import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.task.AsyncTask;
import com.tencent.qqmusic.innovation.network.task.CommonTask;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager
{
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * With 4 processors this gives 5 core threads and at most 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int KEEP_ALIVE = 3;
	
	private ThreadPoolExecutor mPool;
	private static volatile ThreadPoolManager sInstance;
	private static  final Object sLock = new Object();
	private ThreadPoolManager()
	{
		init();
	}
	
	public static ThreadPoolManager getInstance()
	{
		if (sInstance == null)
		{
			synchronized (sLock)
			{
				if (sInstance == null)
					sInstance = new ThreadPoolManager();
			}
		}
		return sInstance;
	}
	
	private void init()
	{
		// 128 is only the queue's initial capacity; a PriorityBlockingQueue has no bound.
		mPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
				KEEP_ALIVE, TimeUnit.SECONDS,
		new PriorityBlockingQueue<Runnable> (128));
	}
	
	/**
	 * Returns false and runs nothing if either argument is null or the task's status is not
	 * PENDING.
	 */
	public boolean addTask(CommonTask task, CommonRequest request)
	{
		boolean success = false;
		if (task != null && request != null
				&& task.getStatus() == AsyncTask.Status.PENDING)
		{
			task.executeOnExecutor(mPool, request);
			success = true;
		}
		return success;
	}
}
