/*
 * Manages MV download tasks on top of AbstractDownloadManager, whose hooks this class fills in.
 * Tasks are stored in and loaded from DownloadDataBase. Storage and network warnings appear as
 * toasts. Each state change is turned into a 0 or 1 message for the screen's handler through
 * sendToScreen. Completed, added and failed tasks are passed on to the registered listeners. The
 * task list is read under taskLock, both for vid lookups and when playMv builds a play list of
 * finished, present files.
 */
package com.tencent.qqmusicpad.business.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.MVPlayerActivity;
import com.tencent.qqmusicpad.business.musicdownload.DownloadDataBase;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.common.download.AbstractDownloadManager;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The pad's MV downloads (container slot 57). The MV download screen gives it a handler, which
 * gets message 0 when a task moves and 1 when the list changes, and listens for finished, added,
 * failed and deleted downloads.
 */
public class DownloadManager extends AbstractDownloadManager {

    private static final String TAG = "MvDownloadManager";

    /** Set while the MV download screen closes: its handler gets no more messages. */
    public static boolean activityClosing;

    private final Context context;

    private final DownloadDataBase dataBase;

    private Handler handler;

    private final List<MusicDownloadListener> listeners = new ArrayList<MusicDownloadListener>();

    /**
     * dataBase has to be assigned before loadDownloadList runs, because that method reads the
     * stored tasks from it.
     */
    public DownloadManager(Context context) {
        super(true);
        this.context = context;
        this.dataBase = new DownloadDataBase(context);
        loadDownloadList();
    }

    /**
     * Only one screen handler is kept: a later call replaces the earlier one, and null stops
     * screen messages.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Null and duplicate listeners are ignored, so each listener hears an event once.
     */
    public void addDownloadListener(MusicDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadListener(MusicDownloadListener listener) {
        listeners.remove(listener);
    }

    public Vector<AbstractDownloadTask> getTaskList() {
        return getAllTasks();
    }

    /** The state of the MV's task (40 when downloaded), -1 when it is not in the list. */
    public int getDownloadState(MvInfo mvInfo) {
        // A null MV or a null vid gives -1, the same as a task that is not found.
        if (mvInfo == null || mvInfo.getVid() == null) {
            return -1;
        }
        // The list is scanned in order under taskLock and the first task whose MV has an equal vid
        // wins; a later task with the same vid is never reported.
        synchronized (taskLock) {
            for (AbstractDownloadTask task : taskList) {
                if (task instanceof DownloadMvTask && ((DownloadMvTask) task).mvInfo != null
                        && mvInfo.getVid().equals(((DownloadMvTask) task).mvInfo.getVid())) {
                    return task.getState();
                }
            }
        }
        return -1;
    }

    /** The state of the task of the pad's MV of that vid (40 when downloaded), -1 when it is not in the list. */
    public int getDownloadState(com.tencent.qqmusicpad.business.mvinfo.MvInfo mvInfo) {
        DownloadMvTask task = findTask(mvInfo == null ? null : mvInfo.getVid());
        return task == null ? -1 : task.getState();
    }

    /** Where the task of the pad's MV of that vid keeps its file; null when it is not in the list. */
    public String getDownloadedFilePath(com.tencent.qqmusicpad.business.mvinfo.MvInfo mvInfo) {
        DownloadMvTask task = findTask(mvInfo == null ? null : mvInfo.getVid());
        return task == null ? null : task.getSavePath();
    }

    /**
     * Shared by both pad-MV overloads; it returns the first matching task, and null for a null vid
     * or no match.
     */
    private DownloadMvTask findTask(String vid) {
        if (vid == null) {
            return null;
        }
        synchronized (taskLock) {
            for (AbstractDownloadTask task : taskList) {
                if (task instanceof DownloadMvTask && ((DownloadMvTask) task).mvInfo != null
                        && vid.equals(((DownloadMvTask) task).mvInfo.getVid())) {
                    return (DownloadMvTask) task;
                }
            }
        }
        return null;
    }

    /** Takes the tasks and their files out of the list, then tells the listeners once. */
    public void deleteDownloadTasks(ArrayList<AbstractDownloadTask> tasks) {
        if (tasks == null) {
            return;
        }
        // Every task is removed one at a time, and the finished-deletion listeners are then told
        // once after the loop, even for an empty list.
        for (AbstractDownloadTask task : tasks) {
            removeTaskAndNotify(task, true, true);
        }
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without disturbing this loop.
        for (MusicDownloadListener listener : new ArrayList<MusicDownloadListener>(listeners)) {
            listener.deleteSongsDownLoadListOver();
        }
    }

    /**
     * Plays the finished MVs of the list from the given one, from their files (no network is
     * needed, so checkMobile asks nothing here).
     */
    public void playMv(AbstractDownloadTask task, boolean checkMobile, Activity activity) {
        // Only a finished (40) MV task starts playback; any other task, or a null activity,
        // returns without doing anything.
        if (!(task instanceof DownloadMvTask) || task.getState() != 40 || activity == null) {
            return;
        }
        ArrayList<MvInfo> list = new ArrayList<MvInfo>();
        int position = 0;
        // Example: tasks [A done, B downloading, C done, D done but its file deleted] with C
        // chosen give the list [A, C] and position 1. If the chosen task's own file were gone,
        // position would stay 0 and play would start at the first entry.
        synchronized (taskLock) {
            for (AbstractDownloadTask t : taskList) {
                if (t instanceof DownloadMvTask && t.getState() == 40 && ((DownloadMvTask) t).mvInfo != null
                        && new File(t.getSavePath()).exists()) {
                    if (t == task) {
                        position = list.size();
                    }
                    MvInfo info = ((DownloadMvTask) t).mvInfo;
                    // This sets the URL on the task's own MvInfo object, so the task keeps the
                    // local path afterwards.
                    info.setUrl(t.getSavePath());
                    list.add(info);
                }
            }
        }
        // No finished MV has its file present, so no player is opened.
        if (list.isEmpty()) {
            return;
        }
        // The player gets the list and the start index as extras under these two keys.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", list);
        bundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", position);
        Intent intent = new Intent(activity, MVPlayerActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * activityClosing is static and overrides any handler still set, so messages stop while the
     * screen closes.
     */
    private void sendToScreen(int what) {
        if (handler != null && !activityClosing) {
            handler.sendEmptyMessage(what);
        }
    }

    @Override
    protected void loadDownloadList() {
        // taskList is replaced with the stored tasks, and each finished (40) task is added to
        // taskCount; the count is not reset first.
        taskList = dataBase.fetchTasks(1);
        for (AbstractDownloadTask task : taskList) {
            if (task.getState() == 40) {
                taskCount++;
            }
        }
    }

    @Override
    protected void showFullStorageToast() {
        ToastUtil.show(context, 2, R.string.toast_message_full_storage);
    }

    @Override
    protected void showFakeWifiToast() {
        ToastUtil.show(context, 2, R.string.toast_message_fake_wifi);
    }

    @Override
    protected void persistTask(AbstractDownloadTask task, int position) {
        dataBase.insertTask(task, position);
    }

    @Override
    protected void updateTask(AbstractDownloadTask task, int position) {
        dataBase.updateTask(task, position);
    }

    /** MVs are not put in the song play list. */
    @Override
    protected void playTaskIfNeeded(AbstractDownloadTask task, boolean play) {
    }

    @Override
    protected void broadcastTaskState(AbstractDownloadTask task, boolean finished) {
        // A finished task asks the screen to rebuild its list (1); any other state change only
        // redraws the tasks (0).
        sendToScreen(finished ? 1 : 0);
    }

    @Override
    protected void broadcastListChanged() {
        sendToScreen(1);
    }

    @Override
    protected void broadcastQueueEmpty() {
        sendToScreen(1);
    }

    @Override
    protected void broadcastTaskUpdate(AbstractDownloadTask task) {
        sendToScreen(0);
    }

    @Override
    protected void onTaskCompleted(AbstractDownloadTask task) {
        for (MusicDownloadListener listener : new ArrayList<MusicDownloadListener>(listeners)) {
            listener.downloadFinish();
        }
    }

    @Override
    protected void onTaskAdded(AbstractDownloadTask task) {
        for (MusicDownloadListener listener : new ArrayList<MusicDownloadListener>(listeners)) {
            listener.downloadAdd();
        }
    }

    @Override
    protected void onQueueChanged() {
        sendToScreen(0);
    }

    @Override
    protected void onTaskError(AbstractDownloadTask task) {
        for (MusicDownloadListener listener : new ArrayList<MusicDownloadListener>(listeners)) {
            listener.downloadError(task.getErrorCode());
        }
    }

    /**
     * Pausing and resuming here only ask the screen to redraw its tasks.
     */
    @Override
    public void pauseDownload() {
        sendToScreen(0);
    }

    @Override
    public void resumeDownload() {
        sendToScreen(0);
    }

    @Override
    protected void reportDownloadStatistics(AbstractDownloadTask task, boolean succeeded) {
        // TAG is only used for this log line, which shows the file path and, on failure, the
        // task's error code.
        MLog.i(TAG, "mv download " + task.getSavePath() + (succeeded ? " done" : " failed: " + task.getErrorCode()));
    }
}
