/*
 * Runs database write tasks one at a time from a list kept in arrival order, on a dedicated
 * HandlerThread. addTask appends a task and posts message 1; the handler answers message 1 by
 * calling runNextTask, which runs the head task. Completion comes back through onWriteDone, which
 * drops the head and posts message 1 again so the next task runs. taskLock guards the list in
 * every one of these steps, and subclasses get a shared UserDBAdapter and a separate dbLock. Each
 * method first lets SwordProxy handle the call when its switch bit is set and the proxy reports
 * support.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.thread.AsyncTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;

import java.util.ArrayList;

/**
 * 用户库管理的父类
 */
public abstract class BaseUserDataManager implements WriteDBCallback, UserDataDBConfig {

    /**
     * Static, so every construction of any subclass reassigns it to the application context.
     */
    protected static Context appContext;

    private static final String TAG = BaseUserDataManager.class.getName();

    private final int maxConcurrentTasks = 1;
    /**
     * Index 0 holds the task that is running or about to run; only onWriteDone or a failure in
     * runNextTask removes it.
     */
    private ArrayList<WriteDBTask> writeTasks = new ArrayList<>();

    private final Object taskLock = new Object();
    protected final Object dbLock = new Object();

    /**
     * Handler on this manager's own HandlerThread; message 1 is the only one it acts on.
     */
    private final Handler dbHandler;

    protected UserDBAdapter dbAdapter = null;

    public BaseUserDataManager() {
        appContext = MusicApplication.getContext();
        // Each manager instance starts its own looper thread for running tasks.
        HandlerThread handlerThread = new HandlerThread("UserDataDBManager");
        handlerThread.start();
        dbAdapter = new UserDBAdapter();
        dbHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[821] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(msg, this, 40175).isSupported) {
                    return;
                }
                // Message 1 with an empty list does nothing, so extra posts have no effect.
                synchronized (taskLock) {
                    if (msg.what == 1) {
                        if (writeTasks.size() > 0) {
                            runNextTask();
                        }
                    }
                }
            }
        };
    }


    /**
     * 任务回调代码
     *
     * @param code 状态码
     */
    @Override
    public void onWriteDone(int code) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[835] & 1) > 0
                && SwordProxy.proxyOneArg(code, this, 40281).isSupported) {
            return;
        }
        // Code 0 is not logged here; any non-zero code is logged at debug level before the switch.
        if (code != 0) {
            MLog.d(TAG, "Finish a task code:" + code);
        }
        synchronized (taskLock) {
            // If the list is empty, completion only logs an error, and message 1 is still posted
            // below.
            if (writeTasks != null && writeTasks.size() > 0) {
                // Codes 0 and -2 drop the finished head task. Any other code is logged and the
                // head task is dropped as well, so later tasks are not blocked.
                switch (code) {
                    case 0:
                        writeTasks.remove(0);
                        break;
                    case -2:
                        writeTasks.remove(0);
                        break;
                    default:
                        MLog.e(TAG, "DB_WRITE_RET_DB_NULL:" + code);
                        writeTasks.remove(0);
                        break;
                }

            } else {
                MLog.e(TAG, "DB_WRITE_NULL_mWriteDBTasks:" + code);
            }
        }
        // Posted after the lock is released, so the handler thread picks the next task. Example:
        // with [A, B], onWriteDone(0) leaves [B] and this message runs B.
        dbHandler.sendEmptyMessage(1);
    }

    /**
     * 请求任务
     *
     * @param task 任务
     */
    public void addTask(WriteDBTask task) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[835] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(task, this, 40282).isSupported) {
            return;
        }
        // After the append, task is reassigned to the head of the list, not to the added task, and
        // a message is posted only if that head is not RUNNING. Adding B while the head A reports
        // RUNNING just queues B, and A's onWriteDone later starts it.
        synchronized (taskLock) {
            try {
                writeTasks.add(task);
                task = writeTasks.get(0);
                if (task != null) {
                    if (task.getStatus() != AsyncTask.Status.RUNNING) {
                        dbHandler.sendEmptyMessage(1);
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }

        }
    }

    public UserDBAdapter getDbAdapter() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[834] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40279);
            if (result.isSupported) {
                return (UserDBAdapter) result.result;
            }
        }
        // Builds the adapter again when the field is null; the constructor normally fills it.
        if (dbAdapter == null) {
            dbAdapter = new UserDBAdapter();
        }
        return dbAdapter;
    }

    /**
     * 执行任务
     */
    public void runNextTask() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[834] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40280).isSupported) {
            return;
        }
        // A head task that reports RUNNING or FINISHED stays in place and nothing runs. Otherwise
        // doInBackground is called directly on the calling thread, normally the handler thread,
        // with an empty ContentValues array and with taskLock held, so addTask and onWriteDone on
        // other threads wait until it returns.
        synchronized (taskLock) {
            WriteDBTask task;
            try {
                if (writeTasks.size() > 0) {
                    task = writeTasks.get(0);
                    if (task.getStatus() == AsyncTask.Status.RUNNING) {
                        return;
                    }
                    if (task.getStatus() == AsyncTask.Status.FINISHED) {
                        return;
                    }
                    try {
                        // Java monitors are reentrant, so a task that calls onWriteDone on this
                        // same thread can still take taskLock.
                        writeTasks.get(0).doInBackground(new ContentValues[]{});
                    } catch (IllegalStateException e) {
                        MLog.e(TAG, e);
                        writeTasks.remove(0);
                        dbHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                        writeTasks.remove(0);
                        dbHandler.sendEmptyMessage(1);
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }

        }

    }
}
