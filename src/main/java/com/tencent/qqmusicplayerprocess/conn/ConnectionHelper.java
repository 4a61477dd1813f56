/*
 * Queues network tasks and runs them one at a time on a single background thread, which the lazily
 * created singleton starts. addTask files each task under its id in taskMap, inserts it into
 * taskQueue by priority and notifies LOCK. run waits on LOCK until the queue is non-empty and the
 * listener reports ready, then takes the head, records it as runningTask and executes it. Pause,
 * resume and cancel find tasks by id in taskMap. A static listener, backed by SessionManager by
 * default, supplies readiness and request packing.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.servicenew.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.session.SessionManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 网络连接任务排队处理
 */
public final class ConnectionHelper extends Thread {

    /**
     * Guards taskQueue and is the monitor the worker waits on; addTask, wakeUp and resumeTask call
     * notifyAll on it to rouse the worker.
     */
    private static final Object LOCK = new Object();
    /**
     * run removes tasks only from taskQueue, not from here, so a task stays findable by id while
     * it runs.
     */
    private final Hashtable<Integer, ConnectionTask> taskMap = new Hashtable<>();
    private final Vector<ConnectionTask> taskQueue = new Vector<>();
    /**
     * Last task dequeued by run; pauseTask falls back to it when the id is not in taskMap.
     */
    private ConnectionTask runningTask;
    private static ConnectionHelper instance;
    private boolean paused = false;
    private boolean running = true;

    /**
     * The thread starts here, before getInstance assigns the default listener, so run may begin
     * with a null listener and simply waits until notified.
     */
    private ConnectionHelper() {
        configureKeepAlive();
        start();
    }

    /**
     * Synchronized so only one instance and one worker thread are created; the default listener is
     * assigned only on that first creation, replacing whatever setListener stored before it.
     */
    public static synchronized ConnectionHelper getInstance() {
        if (instance == null) {
            instance = new ConnectionHelper();
            setListener(defaultListener);
        }
        return instance;
    }

    /**
     * Static, so one listener serves every caller; while it is null the worker never dequeues
     * anything.
     */
    private static ConnectionHelperListener listener;

    public static void setListener(ConnectionHelperListener listener) {
        ConnectionHelper.listener = listener;
    }

    /**
     * Each method asks SessionManager only while QQPlayerServiceNew.serviceRunning is true, and
     * logs any exception, falling back to null or false.
     */
    private static ConnectionHelperListener defaultListener = new ConnectionHelperListener() {

        @Override
        public String pack(String req) {
            String ret = null;
            if (QQPlayerServiceNew.serviceRunning) {
                try {
                    ret = ((SessionManager) ManagerRegistry.getInstance(13)).pack(req);
                } catch (Exception e) {
                    MLog.e("ConnectionHelpr", e);
                }
            }
            return ret;
        }

        @Override
        public boolean isReady() {
            if (QQPlayerServiceNew.serviceRunning) {
                try {
                    return ((SessionManager) ManagerRegistry.getInstance(13)).isReady();
                } catch (Exception e) {
                    MLog.e("ConnectionHelpr", e);
                }
            }
            return false;
        }

        @Override
        public boolean isPushFlag() {
            if (QQPlayerServiceNew.serviceRunning) {
                try {
                    return ((SessionManager) ManagerRegistry.getInstance(13)).isPushFlag();
                } catch (Exception e) {
                    MLog.e("ConnectionHelpr", e);
                }
            }
            return false;
        }

        @Override
        public boolean isNeedRepack() {
            if (QQPlayerServiceNew.serviceRunning) {
                try {
                    return ((SessionManager) ManagerRegistry.getInstance(13)).isNeedRepack();
                } catch (Exception e) {
                    MLog.e("ConnectionHelpr", e);
                }
            }
            return false;
        }
    };

    /**
     * With no listener, the wrappers answer false, and pack2 returns its input unchanged; the
     * default listener's pack can still return null.
     */
    public boolean isNeedRepack2() {
        if (listener != null) {
            return listener.isNeedRepack();
        }
        return false;
    }

    public String pack2(String in) {
        if (listener != null) {
            return listener.pack(in);
        }
        return in;
    }

    public boolean isPushFlag2() {
        if (listener != null) {
            return listener.isPushFlag();
        }
        return false;
    }

    public interface ConnectionHelperListener {

        boolean isReady();

        String pack(String req);

        boolean isPushFlag();

        boolean isNeedRepack();
    }

    /**
     * Bypasses the queue: registers the task for id lookups, then runs it at once on the caller's
     * thread and returns execute's result.
     */
    public boolean addTaskAndRun(ConnectionTask task) {
        taskMap.put(task.getTaskId(), task);
        return task.execute();
    }

    public void addTask(ConnectionTask task) {
        MLog.i("ConnectionHelpr", "addTask:" + task.getTaskId());
        taskMap.put(task.getTaskId(), task);
        int priority = task.getPriority();
        // The insert and the notifyAll happen in one LOCK block, so the worker cannot miss a new
        // task between its size check and its wait.
        synchronized (LOCK) {
            ((SessionManager) ManagerRegistry.getInstance(13)).checkSession();
            // Example with queue priorities [3,3,1]: priority 1 appends, giving [3,3,1,1];
            // priority 2 goes to index 2, giving [3,3,2,1]; priority 3 goes to index 0, giving
            // [3,3,3,1]. Any other value is appended like priority 1.
            switch (priority) {
                case 1:
                    //按顺序插入队列
                    taskQueue.add(task);
                    break;
                case 2:
                    //自动排在高优先级之后，在低优先级之前
                    int index = findInsertIndex();
                    taskQueue.add(index, task);
                    break;
                case 3:
                    //插到队列头部
                    taskQueue.add(0, task);
                    break;
                default:
                    //默认当低优先级处理
                    taskQueue.add(task);
                    break;
            }
            LOCK.notifyAll();
        }
    }

    //找到高优先级任务之后的下一个位置
    private int findInsertIndex() {
        // Returns the index of the first task whose priority is not 3, or the size if all are 3.
        // Only the leading run of 3s is skipped, so [3,1,3] gives 1 and an empty queue gives 0.
        int index = 0;
        if (taskQueue != null) {
            for (int i = 0, sz = taskQueue.size(); i < sz; i++) {
                if (taskQueue.get(i).getPriority() != 3) {
                    return i;
                }
            }
            return taskQueue.size();
        }
        return index;
    }

    /**
     * An unknown id is ignored; a known one is dropped from taskMap before being cancelled.
     */
    public void cancelTask(int sid) {
        ConnectionTask task = taskMap.remove(sid);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Unlike cancelTask this takes the task itself, cancelling it before dropping its map entry.
     */
    public void removeTask(ConnectionTask task) {
        MLog.i("ConnectionHelpr", "removeTask:" + task.getTaskId());
        task.cancel();
        taskMap.remove(task.getTaskId());
    }

    /**
     * The worker rechecks listener.isReady only after a notify, so besides adding or resuming a
     * task this is the way to make it look again.
     */
    public void wakeUp() {
        synchronized (LOCK) {
            LOCK.notifyAll();
        }
    }

    /**
     * Looks the id up in taskMap under LOCK. A match that is not paused makes the call return at
     * once, and an unknown id does nothing. Resuming and the notify happen after the lookup lock
     * is released.
     */
    public void resumeTask(int sid) {
        MLog.i("ConnectionHelpr", "resumeTask:" + sid);
        ConnectionTask task = null;
        try {
            synchronized (LOCK) {
                if (taskMap != null) {
                    Enumeration<ConnectionTask> en = taskMap.elements();
                    while (en.hasMoreElements()) {
                        ConnectionTask tmp = en.nextElement();
                        if (tmp.getTaskId() == sid) {
                            //如果正在运行，返回
                            if (!tmp.isPaused()) {
                                return;
                            }
                            task = tmp;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("ConnectionHelpr", e);
        }
        if (task != null) {
            //找到任务后恢复并唤醒队列
            task.resume();
            synchronized (LOCK) {
                LOCK.notifyAll();
            }
        }
    }

    public void pauseTask(int sid) {
        MLog.i("ConnectionHelpr", "pauseTask:" + sid);
        // Tries taskMap first, then runningTask if its id matches; an already paused task is left
        // as it is.
        ConnectionTask task = taskMap.get(sid);
        //从队列里没有取出来，或许是正在运行中
        if (task == null && runningTask != null
                && runningTask.getTaskId() == sid) {
            task = runningTask;
        }
        //未暂停时才暂停
        if (task != null && !task.isPaused()) {
            task.pause();
        }
    }

    /**
     * Cancels and removes each taskMap entry under LOCK; taskQueue and runningTask are not changed
     * here.
     */
    public void cancelAllTasks() {
        try {
            synchronized (LOCK) {
                if (taskMap != null) {
                    Enumeration<Integer> en = taskMap.keys();
                    while (en.hasMoreElements()) {
                        Integer tmp = en.nextElement();
                        ConnectionTask task = taskMap.get(tmp);
                        if (task != null) {
                            task.cancel();
                        }
                        taskMap.remove(tmp);
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("ConnectionHelpr", e);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public void run() {
        // Each pass holds LOCK for its whole body, including execute and the 100 ms sleep, so
        // addTask, wakeUp and every other LOCK user block until that finishes.
        while (running) {
            synchronized (LOCK) {
                try {
                    if (taskQueue.size() > 0 && listener != null) {
                        if (listener.isReady()) {
                            ConnectionTask task = taskQueue.elementAt(0);
                            // The head leaves the queue before execute, so if execute throws, the
                            // outer catch logs it and the loop moves on without retrying.
                            taskQueue.removeElementAt(0);
                            runningTask = task;
                            task.execute();
                            try {
                                // Puts at least 100 ms between the starts of consecutive queued
                                // tasks.
                                Thread.sleep(100);
                            } catch (Exception e) {
                                MLog.e("ConnectionHelpr", e);
                            }
                        } else {
                            try {
                                // Tasks are waiting but the listener is not ready, so the worker
                                // sleeps until a notify and then checks again.
                                LOCK.wait();
                            } catch (Exception e) {
                                MLog.e("ConnectionHelpr", e);
                            }
                        }
                    } else {
                        try {
                            // The queue is empty or there is no listener, so the worker sleeps
                            // until addTask or another notify.
                            LOCK.wait();
                        } catch (Exception e) {
                            MLog.e("ConnectionHelpr", e);
                        }
                    }
                } catch (Exception e) {
                    MLog.e("ConnectionHelpr", e);
                }
            }
        }
    }

    private void configureKeepAlive() {
        // Build.VERSION.SDK is a string holding the API level; at level 8 or below, HTTP
        // keep-alive is turned off for the whole process through the http.keepAlive system
        // property.
        if (Integer.parseInt(Build.VERSION.SDK) <= 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

}
