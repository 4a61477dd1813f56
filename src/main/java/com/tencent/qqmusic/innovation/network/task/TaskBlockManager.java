/*
 * Holds tasks that TaskManager keeps back from the thread pool while blocking is on. They wait in
 * a queue bounded at 128 until unblockTasks resubmits them to ThreadPoolManager in queue order.
 */
package com.tencent.qqmusic.innovation.network.task;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.threadpool.ThreadPoolManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 任务阻塞管理类，用于阻塞任务的分发，使异步线程不立即执行任务
 */

public class TaskBlockManager {
    private static volatile TaskBlockManager instance;
    private static String TAG = "TaskBlockManager";

    private boolean blocking;

    private TaskBlockManager() {
        blockedTasks = new LinkedBlockingQueue<>(128);
        blocking = false;
    }

    public static TaskBlockManager getInstance() {
        if (instance == null) {
            synchronized (TaskBlockManager.class) {
                if (instance == null) {
                    instance = new TaskBlockManager();
                }
            }
        }

        return instance;
    }

    private BlockingQueue<CommonTask> blockedTasks;

    /**
     * poll can still return null if another thread empties the queue after the isEmpty check,
     * hence the null test.
     */
    final void unblockTasks() {
        while (!blockedTasks.isEmpty()) {
            CommonTask task = blockedTasks.poll();
            MLog.w(TAG, "task unblocked : " + task);
            if (task != null) {
                ThreadPoolManager.getInstance().execute(task, task.getRequest());
            }
        }
    }

    public boolean addBlockedTask(CommonTask task) {
        // offer does not wait. With 128 tasks already queued it returns false and the task is not
        // kept.
        return blockedTasks.offer(task);
    }

    public boolean isBlocking() {
        synchronized (TaskBlockManager.class) {
            return blocking;
        }
    }
}
