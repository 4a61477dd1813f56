/*
 * Turns a CommonRequest into a task and starts it. submitRequest picks CgiTask for request type 0
 * or FileTask for type 10 and registers the task with TaskPoolManager to get an id. It then either
 * runs the task on ThreadPoolManager or, when TaskBlockManager is blocking and the request is not
 * blockless, queues it there for later.
 */
package com.tencent.qqmusic.innovation.network.task;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.threadpool.ThreadPoolManager;

/**
 * 请求任务管理器
 *
 *
 * @说明 该类用于处理执行request，将请求转化为具体的task，最终执行异步请求。
 *
 */
public class TaskManager {



    private static TaskManager instance = null;
    private static final Object LOCK = new Object();

    private TaskManager() {
        init();
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    private void init() {
    }


    /**
     *
     * @说明 执行网络请求
     *
     * @param request  将要执行的请求
     *
     */
    public int submitRequest(CommonRequest request, OnResultListener listener) {

        // -1 signals failure: a null request or a type other than 0 or 10. In both cases no task
        // is created or registered.
        if (request == null) {
            return -1;
        }

        CommonTask task = null;
        //接口
        if (request.getRequestType() == 0) {
            task = new CgiTask(listener);
            task.setPriority(request.getPriority());

            //文件
        } else if (request.getRequestType() == 10) {
            task = new FileTask(listener);
            task.setPriority(request.getPriority());
        }

        if (task == null) {
            return -1;
        }

        //submit the task into the taskpool
        int taskId = TaskPoolManager.getInstance().addTask(task);
        task.setTaskId(taskId);

        //submit the task into the threadpool
        if (!request.isBlockless() && TaskBlockManager.getInstance().isBlocking()) {

            // The request is stored on the task because unblockTasks reads it back through
            // getRequest when resubmitting; the direct path passes it straight to execute.
            task.setRequest(request);
            TaskBlockManager.getInstance().addBlockedTask(task);
            MLog.w("TaskManager", "task blocked : " + task.getRequest().getUrl());

        } else {

            ThreadPoolManager.getInstance().execute(task, request);
        }


        // The id is returned whether the task ran or was queued; TaskPoolManager uses it as the
        // key for cancelTask and removeTask.
        return taskId;
    }

}
