/*
 * Maps task ids to weak references of tasks so a caller holding an id can cancel its task. addTask
 * hands out the ids, cancelTask cancels a task and forgets its entry, and removeTask forgets the
 * entry without cancelling, as FileTask does once it delivers a result.
 */
package com.tencent.qqmusic.innovation.network.task;

import android.annotation.SuppressLint;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TaskPoolManager {

    private static TaskPoolManager instance = null;
    private static Object LOCK = new Object();

    /**
     * Weak references let a task be collected even if its entry is never removed; get() then
     * returns null and cancelTask skips the cancel.
     */
    private HashMap<Integer, WeakReference<CommonTask>> tasks;
    private int nextId;

    private TaskPoolManager() {
        init();
    }

    public static TaskPoolManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TaskPoolManager();
                }
            }
        }

        return instance;
    }

    @SuppressLint("UseSparseArrays")
    private void init() {
        nextId = 0;
        tasks = new HashMap<>();
    }

    /**
     * 打印任务池的数量
     */
    private void logPoolSize() {
        if (tasks != null) {

            MLog.d("zhangsan", "task pool size : " + tasks.size());
        }
    }

    public int addTask(CommonTask task) {
        if (null == tasks) {
            init();
        }
        // Ids run 1, 2, 3 and so on. After Integer.MAX_VALUE is handed out, nextId resets to 0 and
        // the next id is 1 again, so ids never overflow to negative values. The stored key and the
        // returned nextId are always equal.
        if (nextId == Integer.MAX_VALUE) {
            nextId = 0;
        }
        int id = nextId + 1;
        tasks.put(id, new WeakReference<CommonTask>(task));
        nextId++;

        logPoolSize();
        return nextId;
    }

    public void cancelTask(int taskId) {
        // Each public method rebuilds the map if it is null, so no setup call is needed first.
        if (null == tasks) {
            init();
        }

        WeakReference<CommonTask> reference = tasks.get(taskId);
        if (reference != null) {
            CommonTask task = reference.get();

            if (task != null) { //如果任务仍然存在

                task.cancel(true); //取消任务
            }

            tasks.remove(taskId); //该任务已经不再被记录，也就是说，同一个任务只能被cancel一次
        }
        logPoolSize();
    }

    public void removeTask(int taskId) {
        if (null == tasks) {
            init();
        }

        WeakReference<CommonTask> reference = tasks.get(taskId);
        if (reference != null) {
            tasks.remove(taskId);
        }
        logPoolSize();
    }


}
