/*
 * Keeps the single song download manager. On first use it loads the stored song tasks from a
 * download table. It then turns the base class's queue callbacks into UI handler messages, system
 * broadcasts and listener calls. A static network listener drives it: a Wi-Fi connection restarts
 * or requeues stalled tasks through reconnectDownloads, and a mobile connection calls pauseAll on
 * a background thread. Finish listeners are told on the main thread through
 * notifyDownloadFinished. Most methods first test one bit of a byte in SwordSwitches.switches4;
 * when that bit is set and SwordProxy reports the call as supported, they return the proxy's
 * outcome instead of running their own body.
 */
package com.tencent.qqmusiccar.business.musicdownload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.business.lyricnew.load.listener.ImageLoadListener;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.image.AlbumUtil;
import com.tencent.qqmusiccar.business.listener.NetWorkListener;
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager;
import com.tencent.qqmusiccar.common.download.DownloadManager;
import com.tencent.qqmusiccar.common.download.DownloadTask;
import com.tencent.qqmusiccar.utils.DownloadUtils;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadManager_Songs extends DownloadManager{


    /**
     * Only assigned by getInstance, and only while it is still null.
     */
    private static DownloadManager_Songs instance = null;
    /**
     * Captured when the class loads; programStart may replace it later. loadTasks only reads it, so it
     * must be non-null before the first getInstance call or no tasks are loaded.
     */
    private static Context appContext= MusicApplication.getContext();
    public static boolean isProgramStarting =false;
    /**
     * Set true by loadTasks once tasks have been read from the table; it stays false when no
     * context was available.
     */
    public static boolean isDataLoaded = false;
    public static AtomicBoolean isBusy=new AtomicBoolean(false);
    /**
     * Returned by isEnabled and starts true; while it is false, onQueueUpdated sends no message.
     */
    private boolean enabled2 = true;
    private int counter = 0;
    private boolean isPaused =false;
    /**
     * Created in loadTasks; notifyTaskRemoved uses it, so loadTasks must have run with a context
     * before any removal is reported.
     */
    private DownloadTable downloadTable;
    /**
     * Target of the update messages: 0 from sendUpdateMessage and 1 from onQueueUpdated; while
     * this is null, both are dropped.
     */
    private Handler uiHandler;
    private ArrayList<OnPlayCallback> playCallbacks=new ArrayList<>();
    private List<MusicDownloadListener> musicDownloadListeners = new ArrayList();
    /**
     * Finish listeners; addFinishListener keeps this list free of nulls and duplicates.
     */
    private List<DownloadFinishListener> finishListeners = new ArrayList();


    /**
     * Records the application context and clears isProgramStarting; it does not load tasks itself.
     */
    public static void programStart(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[800] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 40007).isSupported) {
            return;
        }
        MLog.d("DownloadManager", "programStart, context: " + context);
        appContext= context;
        isProgramStarting=false;
    }
    /**
     * Synchronized so that concurrent first calls build and load only one instance; the proxy
     * branch can hand back its own object instead.
     */
    public static synchronized DownloadManager_Songs getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[800] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40005);
            if (result.isSupported) {
                return (DownloadManager_Songs) result.result;
            }
        }
        if (instance == null) {
            instance = new DownloadManager_Songs();
            // loadTasks runs after the constructor has registered the network listener, so a network
            // callback during loading calls getInstance on this same thread, finds instance
            // already set, and does not recurse into construction.
            instance.loadTasks();
        }
        return instance;
    }

    public boolean isEnabled() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[803] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40027);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.enabled2;
    }

    private Object lock = new Object();

    /**
     * Minimum gap, in milliseconds, between the throttled UI updates sent by onStopAll.
     */
    private long updateIntervalMs = 500;
    /**
     * The value -1 means no update has been sent yet, so the first check in onStopAll always
     * passes.
     */
    private long lastUpdateTime = -1;

    public void sendUpdateMessage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[804] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40037).isSupported) {
            return;
        }
        // Read into a local once, so the null check and the send use the same reference even if
        // the field changes in between.
        Handler handler = this.uiHandler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Maps an album cache key to the first image URL loaded for it; Hashtable synchronizes each
     * put and remove.
     */
    private Hashtable<String, String> pendingCovers = new Hashtable();
    private ImageLoadListener imageLoadListener = new ImageLoadListener() {
        @Override
        public void onImageLoadFailed(SongInfo songinfo, String imageUrl, String extra) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[806] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{songinfo, imageUrl, extra}, this, 40050).isSupported) {
                return;
            }
            // A failed load drops any URL recorded for this album, so a later success can record a
            // fresh one.
            String key = AlbumUtil.getAlbumCacheKey(songinfo);
            if (pendingCovers.containsKey(key)) {
                pendingCovers.remove(key);
            }
        }

        @Override
        public void onImageLoaded(SongInfo songinfo, String imageUrl, String extra, Bitmap bitmap) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[806] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{songinfo, imageUrl, extra, bitmap}, this, 40049).isSupported) {
                return;
            }
            String key = AlbumUtil.getAlbumCacheKey(songinfo);
            // Only the first URL per key is kept; a second successful load for the same album does
            // not overwrite it.
            if (!pendingCovers.containsKey(key)) {
                pendingCovers.put(key, imageUrl);
            }
        }
    };
    private final String downloadListStateKey = "msg_download_list_state";

    private long lastStateTime = -1;

    private DownloadManager_Songs() {
        super(true);
        // The listener is static and every callback fetches the instance again through
        // getInstance, so it always acts on the single shared manager.
        NetWorkListener.addNetworkChangeListener(networkChangeListener);
    }
    private static NetWorkListener.NetworkChangeInterface networkChangeListener = new NetWorkListener.NetworkChangeInterface() {

        @Override
        public void onConnectWiFi() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[799] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 39994).isSupported) {
                return;
            }
            // The rescan runs on whichever thread delivered the callback.
            DownloadManager_Songs.getInstance().reconnectDownloads();
        }

        @Override
        public void onNetworkDisconnect() {
            byte[] switches4 = SwordSwitches.switches4;
            // A disconnect takes no action of its own; only the proxy is invoked, and its result
            // is ignored.
            if (switches4 != null && (switches4[799] & 1) > 0) {
                SwordProxy.proxyOneArg(null, this, 39993);
            }

        }

        @Override
        public void onConnectMobile() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[799] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 39995).isSupported) {
                return;

            }
            // The pause, and a getInstance call that may have to load tasks, run on a background
            // thread instead of the callback thread.
            JobDispatcher.doOnBackground(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[800] & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 40001).isSupported) {
                        return;
                    }
                    DownloadManager_Songs.getInstance().resumeDownloads();
                }
            });
        }
    };

    /**
     * 当网络恢复时，如果有下载任务在等待中，则会重新开始下载
     */
    public void reconnectDownloads() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[804] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40040).isSupported) {
            return;
        }
        // getAllTasks() is read again in the condition and on every loop pass, so each step sees
        // the list as it is at that moment.
        if (getInstance().getAllTasks().size() > 0) {
            for (int i = 0; i < getInstance().getAllTasks().size(); i++) {
                DownloadTask task = getInstance().getAllTasks().elementAt(i);
                MLog.i("DownloadManager", "reConnectDownload: No." + i + " state:" + task.getStatus());
                // 按状态与错误码挑出需要重新下载的任务
                if ((task.getStatus() == 50
                        && task.getMainError() == -3233)
                        || task.getStatus() == 0
                        || task.getStatus() == 30) {
                    // Each selected task is handled on its own. With nothing running, it starts at
                    // once; otherwise it is appended to the waiting vector unless it is already
                    // there. Example: tasks with status 0, 30 and 40 while one task runs: the
                    // first two join the waiting vector, and the status-40 task is left alone.
                    if (getRunningTasks().size() == 0) {
                            startTaskAtOnce(task, true);
                    } else {
                        Vector<DownloadTask> tasks = getWaitingTasks();
                        if (!tasks.contains(task)) {
                            tasks.add(task);
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换到移动网络时调用
     */
    public void resumeDownloads() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[804] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40039).isSupported) {
            return;
        }
        // Delegates entirely to the base class's pauseAll.
        pauseAll();
    }


    public void addFinishListener(DownloadFinishListener finishListener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[803] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(finishListener, this, 40032).isSupported) {
            return;
        }
        if (finishListener == null) {
            return;
        }
        // contains uses equals, so adding the same listener twice keeps one entry, and that
        // listener is told once per finish.
        if (finishListeners.contains(finishListener)) {
            return;
        }
        finishListeners.add(finishListener);
    }

    public void removeFinishListener(DownloadFinishListener finishListener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[804] & 1) > 0
                && SwordProxy.proxyOneArg(finishListener, this, 40033).isSupported) {
            return;
        }
        if (finishListeners == null) {
            return;
        }
        // Removing a listener that was never added leaves the list unchanged.
        finishListeners.remove(finishListener);
    }

    public void loadTasks() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[800] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40008).isSupported) return;

        // Without a context, no table is opened, allTasks keeps its previous contents and
        // downloadTable is not created.
        if(appContext != null) {
            long s = System.currentTimeMillis();
            MLog.e("DownloadManager", "init(), mDataBase.fetch loaddb time -> " + (System.currentTimeMillis() - s));
            downloadTable = new DownloadTable(appContext);
            // Replaces the task list wholesale with the type-0 tasks read from the table; a second
            // call discards the in-memory list and reloads it.
            this.allTasks = downloadTable.loadTasksByType(0);

            MLog.e("DownloadManager", "init, mTasks.size: " + allTasks.size());
            MLog.e("DownloadManager", "init(), end time -> " + (System.currentTimeMillis() - s));
            isDataLoaded=true;
            //把下载任务信息同步到sdk的db中
            DownloadUtils.INSTANCE.syncDownloadTaskToSDKDB(allTasks);
        }
        else{
            MLog.e("DownloadManager", "init mcontext is null");
        }
    }

    @Override
    public Vector<DownloadTask> getRunningTasks() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[802] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40022);
            if (result.isSupported) {
                return (Vector) result.result;
            }
        }
        // Without the proxy, the base class's running list is returned unchanged.
        return super.getRunningTasks();
    }

    /**
     * The task among getAllTasks() of the song with this song's id; null when there is none (or
     * the song is null).
     */
    public DownloadTask getDownloadTask(SongInfo songInfo) {
        if (songInfo == null) {
            return null;
        }
        // A linear scan that returns the first match; non-song tasks and tasks without a song are
        // skipped, so if two tasks share an id, only the earlier one is found.
        for (DownloadTask task : getAllTasks()) {
            if (task instanceof DownloadTask_Song) {
                SongInfo taskSong = ((DownloadTask_Song) task).songInfo;
                if (taskSong != null && taskSong.getSongId() == songInfo.getSongId()) {
                    return task;
                }
            }
        }
        return null;
    }

    @Override
    public boolean removeTask(DownloadTask task, boolean isSdCard, boolean deleteSource) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[803] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{task, isSdCard, deleteSource}, this, 40025);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The base removal runs first; listeners are then told through onComplete whether it
        // succeeded or not, with null entries skipped.
        boolean result = super.removeTask(task,isSdCard,deleteSource);

        Iterator iterator = this.musicDownloadListeners.iterator();

        while(iterator.hasNext()) {
            MusicDownloadListener listener = (MusicDownloadListener)iterator.next();
            if (listener != null) {
                listener.onComplete();
            }
        }
        return result;
    }

    @Override
    public void onTaskRemoveRequested(DownloadTask task, boolean deleteSource) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[801] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{task, deleteSource}, this, 40015).isSupported) {
            return;
        }
        try {
            // All of these must hold: status 40, a context, a song task, player list type 3 and a
            // request to delete the source. Only then is the song also deleted from the player's
            // list.
            if(task.getStatus() == 40 && null!=appContext && task instanceof DownloadTask_Song
                    && MusicPlayerHelper.getInstance().getPlayListType() == 3 && deleteSource && appContext != null) {
                MusicPlayerHelper.getInstance().deleteSong2(((DownloadTask_Song) task).songInfo);
            }
        }
        catch (Exception ex){
            // Any failure while working with the player is logged and swallowed, so the removal
            // request itself is not interrupted.
            MLog.e("DownloadManager",ex);
        }
    }


    /** A song task's download status changed: the download list shown is refreshed. */
    public void onTaskStatusChanged(DownloadTask_Song task) {
        // Routed through onQueueUpdated, so nothing is sent when no handler is set or the manager
        // is disabled.
        onQueueUpdated();
    }

    /** A song task's state changed: the UI is told, at most every update interval. */
    public void notifyDownloadStateChanged() {
        // Goes through onStopAll's throttle, so calls made within 500 ms of the last sent update
        // are dropped.
        onStopAll();
    }

    @Override
    public void onQueueUpdated() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[804] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40035).isSupported) {
            return;
        }
        // Unlike onStopAll, this is not throttled: every call sends message 1 when a handler is
        // set and the manager is enabled.
        if (uiHandler != null && isEnabled()) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onRunningChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[802] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40024).isSupported) {
            return;
        }
        // The stop broadcast needs a context; before one is known, the event is dropped without
        // notice.
        if (appContext!=null) {
            Intent intent = new Intent(BroadcastAction.downloadStop);
            appContext.sendBroadcast(intent);
        }


    }

    @Override
    public void onStopAll() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[804] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40038).isSupported) {
            return;
        }
        // Example: an update sent at t=1000 ms sets lastUpdateTime to 1000. A call at 1300 sees
        // 300 < 500 and is dropped; one at 1500 sees 500 and sends message 0.
        if (uiHandler != null && System.currentTimeMillis() - lastUpdateTime  >= updateIntervalMs) {
            lastUpdateTime = System.currentTimeMillis();
            sendUpdateMessage();
        }
    }


    @Override
    public void onTaskCancelled(DownloadTask task, int fromError) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[801] >> 4 & 1) > 0) {
            // Cancellation has no local handling; only the proxy is consulted, and its result is
            // ignored.
            SwordProxy.proxyMoreArgs(new Object[]{task, fromError}, this, 40013);
        }
    }

    @Override
    public boolean notifyTaskRemoved(DownloadTask task_ori, int fromError) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[801] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{task_ori, fromError}, this, 40014);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The table is trimmed for every removed task, before the status is checked.
        downloadTable.trimOldTasks(task_ori,fromError);

        // For status 40, the result is whether the song was deleted from the special folder. The
        // cast requires such a task to be a DownloadTask_Song and throws ClassCastException
        // otherwise. Every other status returns false.
        if(task_ori.getStatus()== 40){
            return SpecialFolderManager.getInstance().deleteSongFromFolder(
                    SpecialFolderManager.getInstance().getSpecialFolder(), ((DownloadTask_Song)task_ori).songInfo);
        }
        return false;
    }

    @Override
    public void onIdle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[802] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40023).isSupported) {
            return;
        }
        // Follows the same context rule as onRunningChanged, but broadcasts the cancel action.
        if (appContext!=null) {
            Intent intent = new Intent(BroadcastAction.downloadCancel);
            appContext.sendBroadcast(intent);
        }

    }

    /** Tells every finish listener, on the main thread, that this song's download finished. */
    public void notifyDownloadFinished(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        JobDispatcher.doOnMain(() -> {
            // Iterates a copy taken on the main thread, so a listener that adds or removes
            // listeners during its callback does not disturb this loop.
            for (DownloadFinishListener listener : new ArrayList<>(finishListeners)) {
                listener.onDownloadFinish(songInfo);
            }
        });
    }

    /**
     * Declares no methods; playCallbacks holds instances of it.
     */
    public interface OnPlayCallback{
    }

}
