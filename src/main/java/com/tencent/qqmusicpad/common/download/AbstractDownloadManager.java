package com.tencent.qqmusicpad.common.download;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicpad.AppContainer;

import java.io.File;
import java.util.Vector;

/**
 * The pad's download list: every task, the ones waiting, and the one running (one at a time).
 * Subclasses store the tasks and tell the screens; the hooks below are called on each change.
 */
public abstract class AbstractDownloadManager extends AppContainer {

    private static final String TAG = "AbstractDownloadManager";

    /** Every task, newest first. */
    protected Vector<AbstractDownloadTask> taskList = new Vector<AbstractDownloadTask>();

    /** How many tasks are finished. */
    protected int taskCount;

    protected final Object taskLock = new Object();

    /** True while a download runs. */
    protected boolean downloadFlag;

    private final Vector<AbstractDownloadTask> waitingTasks = new Vector<AbstractDownloadTask>();

    private final Vector<AbstractDownloadTask> queuedTasks = new Vector<AbstractDownloadTask>();

    /** Whether the next waiting task starts when one ends. */
    private final boolean autoStartNext;

    private int listPosition;

    private int listTop;

    public AbstractDownloadManager(boolean autoStartNext) {
        this.autoStartNext = autoStartNext;
    }

    public Vector<AbstractDownloadTask> getAllTasks() {
        return taskList;
    }

    public Vector<AbstractDownloadTask> getWaitingTasks() {
        return waitingTasks;
    }

    /** The running download (at most one). */
    public Vector<AbstractDownloadTask> getQueuedTasks() {
        return queuedTasks;
    }

    public int getDownloadedCount() {
        return taskCount;
    }

    /** Where the download list was scrolled to, to show it there again. */
    public void setListPosition(int position, int top) {
        listPosition = position;
        listTop = top;
    }

    public int getListPosition() {
        return listPosition;
    }

    public int getListTop() {
        return listTop;
    }

    /**
     * Adds a task at the head of the list and queues it; a task for the same file already in the
     * list is returned in its place (and nothing is added), else null.
     */
    public AbstractDownloadTask addTask(AbstractDownloadTask task, boolean needWifi) {
        if (task == null) {
            return null;
        }
        synchronized (taskLock) {
            for (int i = 0; i < taskList.size(); i++) {
                AbstractDownloadTask old = taskList.elementAt(i);
                if (old.getSavePath().equals(task.getSavePath())) {
                    return old;
                }
            }
            task.manager = this;
            taskList.add(0, task);
            persistTask(task, 0);
            waitingTasks.add(task);
            task.wifiOnly = needWifi;
        }
        onTaskAdded(task);
        broadcastListChanged();
        // A task that needs wifi waits until wifi is there.
        if (!needWifi || ApnManager.isWifiNetwork()) {
            startNextIfIdle();
        }
        return null;
    }

    /**
     * Starts a task: atOnce stops the running one (it waits again, first in line); else the task
     * waits its turn.
     */
    public void startTask(AbstractDownloadTask task, boolean atOnce) {
        if (task == null || task.getState() == 40) {
            return;
        }
        synchronized (taskLock) {
            if (!taskList.contains(task) || queuedTasks.contains(task)) {
                return;
            }
            // Tasks loaded from storage join the manager when first started.
            task.manager = this;
            task.setPaused(false);
            waitingTasks.remove(task);
            // Started on purpose: it no longer waits for wifi.
            task.wifiOnly = false;
            if (atOnce) {
                if (!queuedTasks.isEmpty()) {
                    AbstractDownloadTask running = queuedTasks.remove(0);
                    running.stop();
                    waitingTasks.add(0, running);
                }
                waitingTasks.add(0, task);
            } else {
                waitingTasks.add(task);
            }
        }
        onQueueChanged();
        startNextIfIdle();
    }

    /** Queues each of the tasks in their order (finished ones are left). */
    public void startDownloadTasks(Vector<AbstractDownloadTask> tasks) {
        if (tasks == null) {
            return;
        }
        for (AbstractDownloadTask task : tasks) {
            startTask(task, false);
        }
    }

    /** Stops the running task and every waiting one; they stay in the list, stopped. */
    public void pauseAllTasks() {
        Vector<AbstractDownloadTask> tasks = new Vector<AbstractDownloadTask>();
        synchronized (taskLock) {
            tasks.addAll(queuedTasks);
            tasks.addAll(waitingTasks);
        }
        for (AbstractDownloadTask task : tasks) {
            pauseTask(task, false);
        }
        // Nothing waits now: this tells that downloading is over.
        startNextIfIdle();
    }

    /** Stops a task and takes it out of the queue; startNext starts the next waiting one. */
    public void pauseTask(AbstractDownloadTask task, boolean startNext) {
        if (task == null) {
            return;
        }
        synchronized (taskLock) {
            task.manager = this;
            task.setPaused(true);
            waitingTasks.remove(task);
            queuedTasks.remove(task);
            task.stop();
        }
        onQueueChanged();
        pauseDownload();
        if (startNext) {
            startNextIfIdle();
        }
    }

    /** Moves a task to the head of the waiting tasks; atOnce starts it now. */
    public void prioritizeTask(AbstractDownloadTask task, boolean atOnce) {
        if (task == null) {
            return;
        }
        if (atOnce) {
            startTask(task, true);
            return;
        }
        synchronized (taskLock) {
            if (waitingTasks.remove(task)) {
                waitingTasks.add(0, task);
            }
        }
        onQueueChanged();
    }

    /** Fetches a task's file again from the start. */
    public void redownloadTask(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }
        synchronized (taskLock) {
            task.manager = this;
            waitingTasks.remove(task);
            queuedTasks.remove(task);
            if (task.getState() == 40) {
                taskCount--;
            }
        }
        task.reset();
        startTask(task, false);
    }

    /** Queues every task not finished and not stopped by the user. */
    public void resumeAllTasks() {
        synchronized (taskLock) {
            for (int i = taskList.size() - 1; i >= 0; i--) {
                AbstractDownloadTask task = taskList.elementAt(i);
                int state = task.getState();
                if ((state == 0 || state == 30 || state == 50) && !task.isPaused()
                        && !waitingTasks.contains(task) && !queuedTasks.contains(task)) {
                    task.manager = this;
                    waitingTasks.add(task);
                }
            }
        }
        onQueueChanged();
        startNextIfIdle();
    }

    /**
     * Takes a task out of the list; deleteFile deletes its file, updateQueue starts the next
     * waiting task if it was running.
     */
    public boolean removeTaskAndNotify(AbstractDownloadTask task, boolean deleteFile, boolean updateQueue) {
        if (task == null) {
            return false;
        }
        boolean wasRunning;
        synchronized (taskLock) {
            if (!taskList.remove(task)) {
                return false;
            }
            waitingTasks.remove(task);
            wasRunning = queuedTasks.remove(task);
            if (task.getState() == 40) {
                taskCount--;
            }
        }
        task.cancel();
        if (deleteFile) {
            task.deleteFile();
        }
        updateTask(task, -1);
        task.manager = null;
        broadcastListChanged();
        if (wasRunning && updateQueue) {
            startNextIfIdle();
        }
        return true;
    }

    /** Stops every download; the list stays. */
    public void release() {
        synchronized (taskLock) {
            waitingTasks.clear();
            for (AbstractDownloadTask task : queuedTasks) {
                task.stop();
            }
            queuedTasks.clear();
            downloadFlag = false;
        }
    }

    private void startNextIfIdle() {
        AbstractDownloadTask next = null;
        boolean begin = false;
        synchronized (taskLock) {
            if (!queuedTasks.isEmpty()) {
                return;
            }
            if (waitingTasks.isEmpty()) {
                if (downloadFlag) {
                    downloadFlag = false;
                    broadcastQueueEmpty();
                }
                return;
            }
            if (!ApnManager.isNetworkAvailable()) {
                if (ApnManager.isWifiNetwork()) {
                    showFakeWifiToast();
                }
                return;
            }
            int index = 0;
            if (!ApnManager.isWifiNetwork()) {
                while (index < waitingTasks.size() && waitingTasks.elementAt(index).wifiOnly) {
                    index++;
                }
                if (index == waitingTasks.size()) {
                    return;
                }
            }
            next = waitingTasks.remove(index);
            File dir = new File(next.filePath);
            long left = next.getTotalSize() - next.getDownloadedSize();
            if (dir.exists() && left > 0 && dir.getUsableSpace() < left) {
                next.setPaused(true);
                showFullStorageToast();
                return;
            }
            queuedTasks.add(next);
            begin = !downloadFlag;
            downloadFlag = true;
        }
        if (begin) {
            broadcastStart();
        }
        next.start();
        resumeDownload();
    }

    /** Told by a task when its state changes. */
    void onTaskStateChanged(AbstractDownloadTask task) {
        int state = task.getState();
        boolean ended = state == 40 || state == 50;
        synchronized (taskLock) {
            if (ended) {
                queuedTasks.remove(task);
                if (state == 40) {
                    taskCount++;
                }
            }
        }
        updateTask(task, taskList.indexOf(task));
        broadcastTaskState(task, state == 40);
        if (state == 40) {
            onTaskCompleted(task);
            playTaskIfNeeded(task, true);
            reportDownloadStatistics(task, true);
        } else if (state == 50) {
            onTaskError(task);
            reportDownloadStatistics(task, false);
        }
        if (ended && autoStartNext) {
            startNextIfIdle();
        }
    }

    /** Told by a running task as its file comes in. */
    void onTaskProgress(AbstractDownloadTask task) {
        broadcastTaskUpdate(task);
    }

    /** Tells that downloading begins after a pause. */
    protected void broadcastStart() {
        MLog.i(TAG, "download begins");
    }

    protected abstract void loadDownloadList();

    protected abstract void showFullStorageToast();

    /** Shown when wifi is connected but reaches nothing. */
    protected abstract void showFakeWifiToast();

    /** Stores a new task. */
    protected abstract void persistTask(AbstractDownloadTask task, int position);

    /** Stores a task's change; position -1 once it is out of the list. */
    protected abstract void updateTask(AbstractDownloadTask task, int position);

    protected abstract void playTaskIfNeeded(AbstractDownloadTask task, boolean play);

    protected abstract void broadcastTaskState(AbstractDownloadTask task, boolean finished);

    protected abstract void broadcastListChanged();

    protected abstract void broadcastQueueEmpty();

    protected abstract void broadcastTaskUpdate(AbstractDownloadTask task);

    protected abstract void onTaskCompleted(AbstractDownloadTask task);

    protected abstract void onTaskAdded(AbstractDownloadTask task);

    protected abstract void onQueueChanged();

    protected abstract void onTaskError(AbstractDownloadTask task);

    /** Called when downloads are stopped. */
    public abstract void pauseDownload();

    /** Called when a download starts. */
    public abstract void resumeDownload();

    protected abstract void reportDownloadStatistics(AbstractDownloadTask task, boolean succeeded);
}
