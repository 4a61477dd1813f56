/*
 * Runs network tasks on one lazily created, process-wide thread pool whose wait queue orders
 * pending tasks by priority. getInstance builds the single manager with double-checked locking on
 * a private lock object. The constructor creates the executor once. execute then hands each
 * CommonTask and its request to that shared executor, which runs the task with the request.
 */
package com.tencent.qqmusic.innovation.network.threadpool;

import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.task.AsyncTask;
import com.tencent.qqmusic.innovation.network.task.CommonTask;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类,按优先级执行任务。
 */

public class ThreadPoolManager {

    //线程池对象
    private ThreadPoolExecutor executor;
    /**
     * Volatile so that a thread skipping the lock in getInstance never sees a partly built
     * manager.
     */
    private static volatile ThreadPoolManager instance;

    /**
     * Sizes follow the CPU count: with 4 cores the pool keeps 5 core threads and allows up to 9.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();//得到CPU的核数
    private static final int corePoolSize = cpuCount + 1;//核心线程数量
    private static final int maxPoolSize = cpuCount * 2 + 1;//最大的线程数量

    private static final Object lock = new Object();


    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    private ThreadPoolManager() {
        initExecutor();
    }

    private void initExecutor() {
        // The priority queue orders waiting runnables by their natural ordering, so everything
        // queued here must be mutually Comparable. 128 is only the initial capacity.
        executor = new ThreadPoolExecutor(corePoolSize,//核心线程数量
                maxPoolSize,//最大的线程数量
                3, //所能闲置的最大时间
                TimeUnit.SECONDS, // 时间单位
                new PriorityBlockingQueue<Runnable>(128));//优先级队列
    }

    /**
     * 执行任务
     *
     * @param task
     */
    public boolean execute(CommonTask task, CommonRequest baseCgiRequest) {

        // Only a task still in PENDING is accepted. A task already running or finished is rejected
        // with false rather than run a second time.
        if (task == null || baseCgiRequest == null
                || task.getStatus() != AsyncTask.Status.PENDING) {
            return false;
        }
        task.executeOnExecutor(executor, baseCgiRequest);
        return true;
    }

}
