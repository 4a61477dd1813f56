/*
 * Keeps a download queue of DownloadTask objects in three vectors. allTasks is the full list that
 * removals and cancellations index into, runningTasks holds the active transfer and waitingTasks
 * holds paused tasks queued to start. Public calls such as startTaskAtOnce, removeTask and
 * pauseAll take taskLock, then move tasks between the vectors through activateTask and
 * deactivateTask. Those two start or stop the task and fire subclass callbacks like onQueueUpdated
 * and onRunningChanged. Tasks are matched by equals, so the instance found in a list may differ
 * from the one passed in. Each implemented method except the constructor first tests a bit of
 * SwordSwitches.switches4 and, when SwordProxy reports support, returns the proxy's outcome
 * instead of running its body.
 */
package com.tencent.qqmusiccar.common.download;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.ApnManager;

import java.util.Vector;

/**
 * <p>
 * 〈下载管理器〉
 */
public abstract class DownloadManager {

    /**
     * Full task list: removal and cancellation report positions in this vector, and activateTask
     * moves a started task to its front.
     */
    protected Vector<DownloadTask> allTasks = new Vector();
    /**
     * Tasks queued to start. They are marked paused while here and unpaused when taken out, and
     * startNextWaiting takes them from the front.
     */
    protected final Vector<DownloadTask> waitingTasks = new Vector();
    /**
     * Active tasks. Both start paths here activate only when this is empty or after removing its
     * first element, keeping it to one task.
     */
    protected final Vector<DownloadTask> runningTasks = new Vector();
    /**
     * Guards compound changes to the three vectors in the public methods; removeTaskAt and
     * activateTask are only reached from callers that hold it.
     */
    protected final Object taskLock = new Object();
    /**
     * Held only while a task's position in allTasks is reported to notifyTaskRemoved or
     * onTaskCancelled.
     */
    private final Object indexLock = new Object();

    /**
     * Decremented when a removed task has status 40; onIdle fires once it reaches zero or below.
     */
    protected int completedCount = 0;
    protected int totalCount = 0;

    private int retryCount = 0;

    private int errorCount = 0;

    private int pendingCount = 0;

    private boolean enabled;

    public DownloadManager(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Linear search comparing task.equals against each element. Returns -1 when task or vector is
     * null or nothing matches.
     */
    private int indexOfTask(Vector<DownloadTask> vector, DownloadTask task) {
        int index = 0;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[172] >> 6) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{vector, task}, this, 34983);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        if (task != null && vector != null) {
            while (index < vector.size()) {
                if (!task.equals(vector.elementAt(index))) {
                    index++;
                } else {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the stored element equal to task, or null, so callers act on the object actually
     * held in the list rather than the argument.
     */
    private DownloadTask findTask(Vector<DownloadTask> vector, DownloadTask task) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[172] >> 4) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{vector, task}, this, 34981);
            if (sp.isSupported) {
                return (DownloadTask) sp.result;
            }
        }
        int index = indexOfTask(vector, task);
        if (index < 0 || index >= vector.size()) {
            return null;
        }
        return vector.elementAt(index);
    }

    /**
     * Removes allTasks[index] and unwinds it from whichever active list holds it. A running match
     * is stopped, dropped from runningTasks and, when bStartNext is set, replaced by the next
     * waiting task; otherwise a waiting match is unpaused and dequeued. bDelFile deletes the
     * task's file, the .tmp one unless status is 40. The subclass is then told the index the task
     * had before removal, e.g. removing the third entry reports index 2.
     */
    private void removeTaskAt(int index, boolean bDelFile, boolean bStartNext) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[171] >> 4) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(index), Boolean.valueOf(bDelFile), Boolean.valueOf(bStartNext)}, this, 34973);
            if (sp.isSupported) {
                return;
            }
        }
        DownloadTask task = allTasks.remove(index);
        if (task != null) {
            if (task.getStatus() == 40) {
                completedCount--;
            }
            // Checked on every removal, not only after a decrement, so removing any task while the
            // count is already zero still fires onIdle.
            if (completedCount <= 0) {
                onIdle();
            }
            if (bDelFile) {
                task.deleteFile();
            }
            DownloadTask rtemp = findTask(runningTasks, task);
            if (null != rtemp) {
                deactivateTask(rtemp);
                if (bStartNext) {
                    startNextWaiting();
                }
                // From here on the list's own instance is the one reported to notifyTaskRemoved.
                task = rtemp;
            } else {
                DownloadTask wtemp = findTask(waitingTasks, task);
                if (null != wtemp) {
                    wtemp.setPaused(false);
                    waitingTasks.remove(wtemp);
                    task = wtemp;
                }
            }
            synchronized (indexLock) {
                notifyTaskRemoved(task, index);
            }
        }
    }

    /**
     * Starts the head of waitingTasks only when the network is available, nothing is running and
     * something waits; otherwise it does nothing. Example: with one running task the size is 1, so
     * no start happens.
     */
    private void startNextWaiting() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[171] >> 7) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34976);
            if (sp.isSupported) {
                return;
            }
        }
        MLog.i("DownloadManager", "startNextDlTaskWhenNeed");
        if (ApnManager.isNetworkAvailable() && runningTasks.size() < 1 && waitingTasks.size() > 0) {
            DownloadTask task = waitingTasks.remove(0);
            task.setPaused(false);
            activateTask(task);
            onQueueUpdated();
        }
    }

    /**
     * Moves the task to the front of allTasks (remove, then insert at 0), adds it to runningTasks
     * and calls its onStarted hook.
     */
    private void activateTask(DownloadTask task) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[171] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(task, this, 34974);
            if (sp.isSupported) {
                return;
            }
        }
        if (allTasks != null) {
            allTasks.remove(task);
            allTasks.add(0, task);
        }
        runningTasks.add(task);
        task.onStarted();
    }

    /**
     * Stops the task's transfer via stopDownload, drops it from runningTasks and fires
     * onRunningChanged. It does not queue the task again; callers such as startTaskAtOnce do that.
     */
    private void deactivateTask(DownloadTask task) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[171] >> 6) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(task, this, 34975);
            if (sp.isSupported) {
                return;
            }
        }
        task.stopDownload();
        runningTasks.remove(task);
        onRunningChanged();
    }

    /**
     * Leaves all stopping to the subclass's onStopAll; no vector is touched here.
     */
    public void stopAll() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[171] >> 2) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34971);
            if (sp.isSupported) {
                return;
            }
        }
        onStopAll();
    }

    /**
     * Returns the internal vector, not a copy, so changes made through it alter the manager's
     * queues directly.
     */
    public Vector<DownloadTask> getRunningTasks() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[169] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34956);
            if (sp.isSupported) {
                return (Vector) sp.result;
            }
        }
        return runningTasks;
    }

    /**
     * Also the live vector that removal and cancellation index into.
     */
    public Vector<DownloadTask> getAllTasks() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[169] >> 1) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34954);
            if (sp.isSupported) {
                return (Vector) sp.result;
            }
        }
        return allTasks;
    }

    /**
     * Live vector as well; tasks in it are normally marked paused.
     */
    public Vector<DownloadTask> getWaitingTasks() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[172] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34980);
            if (sp.isSupported) {
                return (Vector) sp.result;
            }
        }
        return waitingTasks;
    }


    /**
     * Empties the waiting queue after unpausing each task, then stops running tasks through
     * deactivateTask outside taskLock. Any exception is logged and swallowed, so a failure
     * part-way leaves the remaining tasks untouched.
     */
    public void pauseAll() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[169] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34958);
            if (sp.isSupported) {
                return;
            }
        }
        try {
            synchronized (taskLock) {
                for (int i = 0; i < waitingTasks.size(); i++) {
                    waitingTasks.get(i).setPaused(false);
                }
                waitingTasks.clear();
            }
            for (int i2 = 0; i2 < runningTasks.size(); i2++) {
                deactivateTask(runningTasks.get(i2));
            }
        } catch (Exception e) {
            MLog.e("DownloadManager", "pauseAll error: " + e);
        }
    }

    /**
     * Fires onTaskRemoveRequested for any non-null task, even one not in allTasks, then removes it
     * by position. Returns true if either lookup removed something; a null task or one not listed
     * returns false.
     */
    public boolean removeTask(DownloadTask task, boolean bDelFile, boolean bStartNext) {
        boolean removed = false;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[170] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{task, Boolean.valueOf(bDelFile), Boolean.valueOf(bStartNext)}, this, 34964);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        synchronized (taskLock) {
            if (task != null) {
                onTaskRemoveRequested(task, bDelFile);
                int index = allTasks.indexOf(task);
                if (index >= 0 && index < allTasks.size()) {
                    removeTaskAt(index, bDelFile, bStartNext);
                    onQueueUpdated();
                    removed = true;
                }
                // This second lookup, also by equals, runs after the first removal, so an equal
                // duplicate still in allTasks is removed as well, with its own callbacks.
                int i = indexOfTask(allTasks, task);
                if (i >= 0 && i < allTasks.size()) {
                    removeTaskAt(i, bDelFile, bStartNext);
                    onQueueUpdated();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /**
     * Only reports the task's current allTasks index to onTaskCancelled. Nothing is removed or
     * stopped here, and a task not in allTasks produces no callback.
     */
    public void cancelTask(DownloadTask task) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[169] & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(task, this, 34953);
            if (sp.isSupported) {
                return;
            }
        }
        int index;
        // The index is read and reported under taskLock and indexLock, so allTasks cannot change
        // between the two steps.
        synchronized (taskLock) {
            synchronized (indexLock) {
                index = allTasks.indexOf(task);
                if (index >= 0) {
                    onTaskCancelled(task, index);
                }
            }
        }
    }


    /**
     * Brings a task to the running slot. If it is already running, nothing happens, not even
     * onQueueUpdated. With nothing running, the task (or its queued instance, taken off
     * waitingTasks) is activated. With one running and swap true, the running task is stopped, the
     * new one activated, and the old one paused and appended to waitingTasks. With swap false, the
     * task is paused and appended unless already waiting.
     */
    public void startTaskAtOnce(DownloadTask task, boolean swap) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[169] >> 4) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{task, Boolean.valueOf(swap)}, this, 34957);
            if (sp.isSupported) {
                return;
            }
        }
        MLog.i("DownloadManager", "start startAtOnce -> " + swap);
        synchronized (taskLock) {
            if (task != null) {
                if (findTask(runningTasks, task) == null) {
                    if (runningTasks.size() < 1) {
                        DownloadTask ota = findTask(waitingTasks, task);
                        if (ota != null) {
                            ota.setPaused(false);
                            waitingTasks.remove(ota);
                            task = ota;
                        }
                        activateTask(task);
                    } else if (swap) {
                        DownloadTask dlta = null;
                        // With runningTasks non-empty, element 0 is the task being swapped out.
                        dlta = runningTasks.elementAt(0);
                        if (dlta != null) {
                            deactivateTask(dlta);
                        }
                        DownloadTask dtta = findTask(waitingTasks, task);
                        if (dtta != null) {
                            dtta.setPaused(false);
                            waitingTasks.remove(dtta);
                            task = dtta;
                        }
                        activateTask(task);
                        // The old task is queued only after the new one is active, so it lands at
                        // the end of the waiting list, behind tasks already queued.
                        if (dlta != null) {
                            dlta.setPaused(true);
                            waitingTasks.add(dlta);
                        }
                    } else if (findTask(waitingTasks, task) == null) {
                        task.setPaused(true);
                        waitingTasks.add(task);
                    }
                    // Fired in every branch once the task was not running, including when it was
                    // already waiting and nothing changed.
                    onQueueUpdated();
                }
            }
        }
    }

    // 下面这些接口提供给子类实现

    // 已完成任务数减到零时回调
    public abstract void onIdle();

    // 运行中的下载任务列表发生变化
    public abstract void onRunningChanged();

    // 所有下载任务列表发生变化
    public abstract void onQueueUpdated();

    // 所有任务停止
    public abstract void onStopAll();

    // 移除任务
    public abstract boolean notifyTaskRemoved(DownloadTask paramDownloadTask, int paramInt);

    // 移除任务请求
    public abstract void onTaskRemoveRequested(DownloadTask paramDownloadTask, boolean paramBoolean);

    // cancelTask里的回调
    public abstract void onTaskCancelled(DownloadTask paramDownloadTask, int paramInt);
}
