/*
 * Keeps the song download list: loads saved tasks from DownloadDataBase, runs batch add and delete
 * jobs one at a time as AsyncTasks, and turns song files already on disk into finished tasks. Jobs
 * queue in downloadTasks under queueLock, and each one calls addSongToDownloadList or
 * removeTaskAndNotify on the base manager's taskList, guarded by taskLock. A worker thread polls
 * the head of the queued tasks, broadcasts its display state when it changes, and sleeps on
 * threadLock until broadcastTaskUpdate or resumeDownload wakes it. State changes go out as
 * broadcasts through appContext and as calls to MusicDownloadListener and OnPlayCallback. The
 * class also plays downloaded songs through MusicPlayUtil and MusicPlayerHelper. setContext must
 * run before createInstance, because loadDownloadList does nothing without a context.
 */
package com.tencent.qqmusicpad.business.musicdownload;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.config.BroadcastActions;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.mediaplayer.crypto.MediaCrypto;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.AlbumPathConfig;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusiccommon.appconfig.DownloadConfig;
import com.tencent.qqmusiccommon.statistics.DownloadInfoStatics;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.StorageFile;
import com.tencent.qqmusiccommon.util.ShuffleUtil;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.ResponseHelper;
import com.tencent.qqmusiccommon.util.StorageUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.album.AlbumCallBack;
import com.tencent.qqmusicpad.business.album.AlbumData;
import com.tencent.qqmusicpad.business.album.AlbumDetail;
import com.tencent.qqmusicpad.business.album.AlbumImageInfo;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.common.download.AbstractDownloadManager;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicpad.common.imagenew.base.AdImageLoader;
import com.tencent.qqmusicpad.service.listener.NetWorkListener;
import com.tencent.qqmusicpad.service.listener.NetworkChangeInterface;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.playsource.PlaySourceManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayDefine;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Singleton that createInstance registers in AppContainer slot 15; the static network callbacks
 * and several instance methods reach the live manager through that slot rather than through this.
 */
public class DownloadManager_Songs extends AbstractDownloadManager implements AlbumCallBack,
        PlayDefine.PlayMode, PlayDefine.PlayState {

    /**
     * Implemented by callers that must update their state when download-list playback starts;
     * notifyOnPlay calls every registered one, from playSongs and from playDownloadTask when it
     * resumes the current song.
     */
    public static interface OnPlayCallback {
        /** 播放的时候一些状态的设置 */
        public void OnPlay();
    }

    private static final String TAG = "DownloadManager";

    /**
     * Set only by setContext. Every broadcast and toast in the class uses it, and most broadcast
     * methods send nothing while it is null.
     */
    private static Context appContext;
    private static DownloadManager_Songs instance;
    /**
     * Cleared by setContext; nothing in this class sets it to true.
     */
    public static boolean isInitialized;
    /**
     * Static, so it outlives any single instance; it forwards Wi-Fi and mobile events to whatever
     * manager currently sits in AppContainer slot 15, and ignores disconnects.
     */
    private static NetworkChangeInterface networkListener = new NetworkChangeInterface() {
        @Override
        public void onConnectWiFi() {
            ((DownloadManager_Songs) AppContainer.getInstance(15)).onWifiConnected();
        }

        @Override
        public void onNetworkDisconnect() {
        }

        @Override
        public void onConnectMobile() {
            ((DownloadManager_Songs) AppContainer.getInstance(15)).onMobileConnected();
        }
    };

    /**
     * While false, removeTaskAndNotify notifies listeners only when its updateQueue argument is
     * true; runTask's delete loop turns it off so that a batch produces one notification instead
     * of one per task.
     */
    private boolean autoRefresh = true;

    /**
     * Handles only message 101, which starts the first waiting task; the Handler is bound to the
     * Looper of the thread that constructs the manager.
     */
    private Handler callbackHandler;

    /**
     * Album covers already requested, keyed by AlbumDetail.key; a key is added before the cover
     * file is checked, so each key is tried once per manager, and nothing in this class removes
     * entries.
     */
    private Hashtable<String, AlbumDetail> coverTasks;

    /**
     * Created in loadDownloadList and null before it; isInDownloadList checks for null, while
     * persistTask, updateTask and createDownloadTask use it directly.
     */
    private DownloadDataBase dataBase;

    /**
     * Listener list that addDownloadListener keeps free of null and duplicate entries.
     */
    private List<MusicDownloadListener> downloadListeners = new ArrayList<MusicDownloadListener>();

    /**
     * FIFO of batch jobs; element 0 is the job that is running, and startNextTask removes it and
     * executes the next one. Writers in this class lock queueLock.
     */
    private Vector<SongDownloadTask> downloadTasks;

    /**
     * External Handler from setHandler, cleared by release; messages 65537, 1 and 0 are sent to it
     * only while it is non-null.
     */
    private Handler handler;

    /**
     * Set by resumeDownload and cleared by pauseDownload; the worker thread checks it on each pass
     * and then calls pauseDownload.
     */
    private boolean isPausing;

    /**
     * False while a SongDownloadTask is working; onTaskAdded and onQueueChanged send message 1
     * only when it is true, and the job's finishing callbacks set it back.
     */
    private boolean isQueueIdle = true;

    /**
     * Compared with the player's current list in playDownloadTask to tell whether the download
     * list is the one playing; it uses the same list type 3 and id 0 that playSongs passes to
     * MusicPlayUtil.play.
     */
    public final MusicPlayList playList;

    /**
     * Callbacks for download-list playback; addOnPlayCallback rejects duplicates.
     */
    private ArrayList<DownloadManager_Songs.OnPlayCallback> playCallbacks;

    /**
     * Written by setPaused and read only by isPaused in this class.
     */
    private boolean paused;

    /**
     * Extras key whose long value requestListCallBack checks to decide whether a response carries
     * a download list.
     */
    private final String msgKey;

    private long lastRequestId;

    /**
     * One queued batch job: the constructor used decides whether it adds songs (pendingSongs) or
     * removes tasks (pendingTasks). As an AsyncTask each instance can run once; startNextTask
     * executes it when it reaches the head of downloadTasks.
     */
    private class SongDownloadTask extends AsyncTask {

        /**
         * Copy of the caller's songs; null for a delete job, which makes runTask take the delete
         * branch.
         */
        private ArrayList<SongInfo> pendingSongs;

        /**
         * Tasks to remove, kept as the caller's list; null for an add job.
         */
        private ArrayList<AbstractDownloadTask> pendingTasks;

        /**
         * Requested quality (1, 2 or 3) passed on to addSongToDownloadList and used to decide
         * whether a finished song is downloaded again.
         */
        private int downloadQuality;

        @Override
        protected Object doInBackground(Object aobj[]) {
            // Runs on the AsyncTask background thread; the Object[] arguments are cast only to
            // match runTask's signature and are not read.
            return this.runTask((Void[]) aobj);

        }
        @Override
        protected void onPostExecute(Object aobj) {
            // Runs on the main thread after runTask returns.
            this.onTaskFinished((Integer) aobj);
        }
        @Override
        protected void onPreExecute() {

        }

        /**
         * Delete job; pendingSongs is set to null so runTask goes straight to the delete branch.
         */
        public SongDownloadTask(ArrayList<AbstractDownloadTask> list) {
            this.pendingSongs = null;
            this.pendingTasks = list;
        }

        /**
         * Add job; ArrayList.clone makes a shallow copy, so the caller can change its list after
         * queuing without changing this batch.
         */
        public SongDownloadTask(ArrayList<SongInfo> list, int quality) {
            this.pendingSongs = (ArrayList) list.clone();
            this.downloadQuality = quality;
        }

        /**
         * Adds songs or removes tasks, catching errors per item so that one bad entry does not
         * stop the batch. It always returns 0, and onTaskFinished then starts the next job and
         * notifies listeners.
         */
        protected Integer runTask(Void... avoid) {
            int count;
            int taskState = 0;
            int i = 0;
            try {
                if (this.pendingSongs != null && !this.pendingSongs.isEmpty()) {
                    // Marking the queue busy makes onTaskAdded and onQueueChanged hold back
                    // message 1 during the batch, and makes the finishing callbacks send
                    // addSongsToDownloadlistOver.
                    DownloadManager_Songs.this.isQueueIdle = false;
                    count = this.pendingSongs.size();
                    MLog.e(TAG, "add song num:" + count);
                    for (i = 0; i < count; i++) {
                        try {
                        SongInfo song = this.pendingSongs.get(i);
                        if (song == null) {
                            MLog.e(TAG, "song is null");
                        } else {
                            MLog.i(TAG, (new StringBuilder("No.")).append(i)
                                    .append(" song is ").append(song.getName()).toString());
                            if (DownloadManager_Songs.this.handler != null) {
                                // One 65537 message is sent for each non-null song, before its
                                // state is checked.
                                DownloadManager_Songs.this.handler
                                        .sendEmptyMessage(65537);
                            }
                            // Both lookups match the last task with the same song id; with no such
                            // task the state is 0 and the local quality is 4.
                            int downloadState = DownloadManager_Songs.this
                                    .getTaskState(song);
                            int downloadQuality = DownloadManager_Songs.this
                                    .getDownloadQuality(song);
                            boolean downloadNeeded = false;
                            // Local quality 4 means no task exists, so the song is always queued.
                            // Otherwise a state 10 task skips the song, and so does a 700-bitrate
                            // task (local quality 1) in state 30, 40 or 50. A state 40 task at 320
                            // (local quality 2) is replaced only for a quality 3 request when the
                            // song has a lossless size.
                            if (downloadQuality != 4) {
                                if (downloadState == 10)
                                    MLog.d(TAG, "song is downloading");
                                else if (downloadQuality == 1
                                        && (downloadState == 40
                                                || downloadState == 50 || downloadState == 30))
                                    MLog.d(TAG,
                                            "song is in download list----1");
                                else if (downloadQuality == 2
                                        && downloadState == 40) {
                                    if (this.downloadQuality == 3
                                            && song.hasLosslessSize())
                                        downloadNeeded = true;
                                    else
                                        MLog.d(TAG,
                                                "song is in download list----3");
                                } else if (downloadQuality == 3
                                        && downloadState == 40) {
                                    // A state 40 task at any other bitrate (local quality 3) is
                                    // replaced by a quality 3 request with a lossless size, or by
                                    // a quality 2 request with a high size; for example, a
                                    // 128-bitrate task and a quality 2 request for a song with a
                                    // high size sets downloadNeeded.
                                    if ((this.downloadQuality == 3
                                            && song.hasLosslessSize())
                                            || (this.downloadQuality == 2
                                                    && song.hasHighSize()))
                                        downloadNeeded = true;
                                    else
                                        MLog.d(TAG,
                                                "song is in download list----3");
                                } else if (downloadState == 40) {
                                    if (!song
                                            .canDownload()) {
                                        MLog.d(
                                                TAG,
                                                "!song.getSongAction().canDownload");
                                        downloadNeeded = false;
                                    } else {
                                        int status = song.getBitrate();
                                        if ((status > 0
                                                && status < 128)
                                                || !((SpecialFolderManager) AppContainer
                                                        .getInstance(39))
                                                        .containsDownloadSong(song))
                                            downloadNeeded = true;
                                        else
                                            MLog.d(
                                                    TAG,
                                                    "song is in download list----2");
                                    }
                                } else
                                    MLog.d(TAG,
                                            "song is in download list----3");
                            } else
                                downloadNeeded = true;
                            MLog.d(TAG, (new StringBuilder(
                                    "isDownloadNeeded:"))
                                            .append(downloadNeeded).toString());
                            // needWififlag is true and forceDownload false, so a song that already
                            // has a state 10 task is only logged in addSongToDownloadList.
                            if (downloadNeeded)
                                DownloadManager_Songs.this
                                        .addSongToDownloadList(song, true,
                                                this.downloadQuality, false);
                        }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                    }

                    MLog.d(TAG, "Add done");
                } else if (this.pendingTasks != null
                        && this.pendingTasks.size() > 0) {
                    // Walks from the last task to the first, so the removal with i == 1, the
                    // list's first element, is the last one and the only one passed updateQueue
                    // true.
                    for (i = this.pendingTasks.size(); i > 0; i--) {
                        try {
                        DownloadManager_Songs.this.isQueueIdle = false;
                        MLog.e(TAG, (new StringBuilder("delete song2:"))
                                .append(DownloadManager_Songs.this.isQueueIdle)
                                .toString());
                        AbstractDownloadTask task = this.pendingTasks
                                .get(i - 1);
                        SongInfo song = ((DownloadSongTask) task).songInfo;
                        // Cleared around each removal so removeTaskAndNotify does not call
                        // deleteSongsDownLoadListOver on every task; the i == 1 call still
                        // notifies through updateQueue.
                        DownloadManager_Songs.this.autoRefresh = false;
                        // deleteFile is false when the task's save path equals the song's file
                        // path; that file is then deleted directly below.
                        taskState = task.getSavePath().equalsIgnoreCase(song.getFilePath()) ? 0
                                : 1;
                        ((DownloadManager_Songs) AppContainer.getInstance(15)).removeTaskAndNotify(task,
                                taskState != 0, i == 1);
                        DownloadManager_Songs.this.autoRefresh = true;
                        // Deletes the song's own file if it exists and drops the song from
                        // SpecialFolderManager; a failure here is logged without stopping the
                        // batch.
                        if (song != null)
                            try {
                                String path = song.getFilePath();
                                if (path != null) {
                                    File file = new File(path);
                                    if (file.exists())
                                        file.delete();
                                }
                                ((SpecialFolderManager) AppContainer
                                        .getInstance(39)).removeDownloadSong(song,
                                        true);
                            } catch (Exception exception) {
                                MLog.e(TAG, exception);
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                            // Restored here too, because an exception thrown after the flag was
                            // cleared skips the normal reset.
                            DownloadManager_Songs.this.autoRefresh = true;
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e.getMessage());
            }
            return 0;
        }
        @Override
        protected void onCancelled() {
            // Same listener notifications as onTaskFinished, but the next job starts only
            // afterwards.
            super.onCancelled();
            if (!isQueueIdle) {
                isQueueIdle = true;
                MLog.e(TAG, "delete song3:" + isQueueIdle);
                if (pendingSongs != null && !pendingSongs.isEmpty()) {
                    if (downloadListeners != null) {
                        Iterator iterator = downloadListeners.iterator();
                        do {
                            if (!iterator.hasNext())
                                break;
                            MusicDownloadListener musicdownloadlistener1 = (MusicDownloadListener) iterator
                                    .next();
                            musicdownloadlistener1.addSongsToDownloadlistOver();
                        } while (true);
                    }
                } else if (pendingTasks != null && pendingTasks.size() > 0
                        && downloadListeners != null) {
                    Iterator iterator1 = downloadListeners.iterator();
                    do {
                        if (!iterator1.hasNext())
                            break;
                        MusicDownloadListener musicdownloadlistener = (MusicDownloadListener) iterator1
                                .next();
                        musicdownloadlistener.deleteSongsDownLoadListOver();
                    } while (true);
                }
            }
            // Called even when the queue was already idle, so a cancelled job is still removed
            // from the head of downloadTasks.
            startNextTask();

        }

        /**
         * Removes this job from downloadTasks and starts the next before telling listeners, so the
         * next batch is already executing when addSongsToDownloadlistOver or
         * deleteSongsDownLoadListOver runs.
         */
        protected void onTaskFinished(Integer integer) {
            startNextTask();
            if (!isQueueIdle) {
                isQueueIdle = true;
                MLog.e(TAG, (new StringBuilder("delete song4:")).append(isQueueIdle).toString());
                if (pendingSongs != null && !pendingSongs.isEmpty()) {
                    MusicDownloadListener musicdownloadlistener1;
                    for (Iterator iterator = downloadListeners.iterator(); iterator.hasNext(); musicdownloadlistener1
                            .addSongsToDownloadlistOver())
                        musicdownloadlistener1 = (MusicDownloadListener) iterator.next();

                } else if (pendingTasks != null && pendingTasks.size() > 0
                        && downloadListeners != null) {
                    for (int i = 0; i < downloadListeners.size(); i++) {
                        downloadListeners.get(i)
                                .deleteSongsDownLoadListOver();

                    }
                }
            }
        }

    }
    /**
     * Guards the check-then-add on downloadTasks in deleteDownloadTasks and
     * addSongsToDownloadList, so that two callers cannot both see an empty queue and both execute
     * at once.
     */
    private Object queueLock;

    /**
     * Binder-style callback for list responses; it adds songs from a server download list and
     * reports the response code.
     */
    private ICallbackListener requestListCallBack;

    /**
     * Number of songs recorded through recordNewTask since getTaskList last reset it.
     */
    private int newDownloadTaskCount;

    /**
     * Worker passes without queued tasks; more than 3 sends the worker into threadLock.wait.
     */
    private int idleCount;

    /**
     * Display state last broadcast by the worker, so the same state is not sent again on every
     * poll.
     */
    private int lastState;

    /**
     * Monitor shared by the worker loop, broadcastTaskUpdate and resumeDownload; notifyAll on it
     * ends the worker's wait.
     */
    private final Object threadLock;

    /**
     * Polling thread started once by loadDownloadList; it runs until ProgramState.isExiting is set
     * or an exception escapes its loop.
     */
    private Thread workerThread;


    /**
     * Only createInstance calls this. Because the Handler is created without an explicit Looper,
     * the calling thread must have one.
     */
    private DownloadManager_Songs() {
        super(true);
        queueLock = new Object();
        newDownloadTaskCount = 0;
        autoRefresh = true;
        paused = false;
        coverTasks = new Hashtable<String, AlbumDetail>();
        // The instance is looked up again through slot 15 instead of using this, so a message
        // reaches whichever manager is registered when it is handled.
        callbackHandler = new Handler(new android.os.Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                try {
                    // Starts the task at index 0 of the waiting list, and only while that list
                    // is non-empty. Message 101 comes from checkNetworkAndStart.
                    if (message.what == 101
                            && ((DownloadManager_Songs) AppContainer
                                    .getInstance(15)).getWaitingTasks()
                                    .size() > 0)
                        ((DownloadManager_Songs) AppContainer
                                .getInstance(15))
                                .startTask(
                                        ((DownloadManager_Songs) AppContainer
                                                .getInstance(15)).getWaitingTasks()
                                                .elementAt(0), true);
                } catch (Exception exception) {
                    MLog.e(TAG, exception);
                }
                return false;
            }
        });
        idleCount = 0;
        lastState = 0;
        playCallbacks = new ArrayList<DownloadManager_Songs.OnPlayCallback>();
        threadLock = new Object();
        workerThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Each pass holds threadLock for its work, then sleeps one second outside the
                    // lock so that broadcastTaskUpdate can take it.
                    while (!ProgramState.isExiting) {
                        synchronized (threadLock) {
                            // resumeDownload sets isPausing, and the worker answers here by
                            // calling pauseDownload, which clears the flag and sends message 0 to
                            // the handler.
                            if (isPausing) {
                                pauseDownload();
                                if (handler != null)
                                    idleCount = 0;
                            }
                            try {
                                // Only the first queued task is inspected, and its display state
                                // and text are broadcast together when the state differs from the
                                // last one sent.
                                Vector<AbstractDownloadTask> qTasks = getQueuedTasks();
                                if (qTasks.size() > 0) {
                                    idleCount = 0;
                                    int taskState = qTasks.elementAt(0).getDisplayState();
                                    String s = qTasks.elementAt(0).getDisplayText();
                                    if (lastState != taskState) {
                                        lastState = taskState;
                                        if (appContext != null) {
                                            Intent intent = new Intent(
                                                    BroadcastActions.ACTION_DOWNLOAD_DISPLAY_STATE);
                                            intent.putExtra(
                                                    BroadcastActions.EXTRA_DISPLAY_STATE,
                                                    lastState);
                                            intent.putExtra(
                                                    BroadcastActions.EXTRA_DISPLAY_TEXT, s);
                                            appContext.sendBroadcast(intent);
                                        }

                                    }
                                }
                            } catch (Exception exception) {
                                MLog.e(TAG, exception);
                            }
                            // With tasks queued, idleCount is reset to 0 and then raised to 1, so
                            // the worker never waits. With an empty queue it counts 1, 2, 3, 4
                            // over three one-second sleeps and waits on the fourth pass until
                            // notifyAll.
                            idleCount++;
                            if (idleCount > 3) {
                                idleCount = 0;
                                threadLock.wait();
                            }
                        }
                        try {
                            sleep(1000L);
                        } catch (Exception exception1) {
                            MLog.e(TAG, exception1);
                        }
                    }
                } catch (Exception exception2) {
                }

            }

        };
        msgKey = "msg_download_list_state";
        lastRequestId = -1L;
        // Responses for other keys are only logged. A missing message or missing data returns at
        // once, before getExtras is read.
        requestListCallBack = new ICallbackListener.CallbackListenerStub() {

            @Override
            public void onResult(int i, int j, int k, ResponseMsg responsemsg)
                    throws RemoteException {
                if (responsemsg == null || responsemsg.getData() == null)
                    return;
                // Only responses tagged 329 under msgKey are parsed as a download list.
                if (responsemsg.getExtras().getLong(msgKey) == 329L) {
                    String json = new String(responsemsg.getData());
                    MLog.d(TAG,
                            (new StringBuilder("json_downloadlist:"))
                                    .append(json).toString());
                    DownloadList downloadList = new DownloadList(json);
                    if (downloadList.isValid()) {
                        boolean isServiceRunning = false;
                        // Songs may start now only on Wi-Fi, or when mobile downloads are enabled
                        // and a network is available; DownloadList.addSongs receives this flag and
                        // returns how many songs it added.
                        if (ApnManager.isWifiNetwork()
                                || (PlayerServiceClient.getInstance().isMobileDownloadEnabled() && ApnManager
                                        .isNetworkAvailable()))
                            isServiceRunning = true;
                        int songCount = downloadList
                                .addSongs(isServiceRunning);
                        // The synced broadcast goes out only when at least one song was added,
                        // followed by a wait-for-Wi-Fi broadcast when the songs cannot start now.
                        if (songCount > 0) {
                            Intent intent = new Intent(
                                    BroadcastActions.ACTION_DOWNLOAD_LIST_SYNCED);
                            appContext.sendBroadcast(intent);
                            if (!isServiceRunning) {
                                intent = new Intent(
                                        BroadcastActions.ACTION_SYNC_LIST_WAIT_WIFI);
                                appContext.sendBroadcast(intent);
                            }
                        }
                    }
                    // The list's code is recorded whether or not the list was valid.
                    ResponseHelper.report(downloadList.getCode(), responsemsg);

                } else {
                    MLog.d(TAG,
                            (new StringBuilder("set ret:"))
                                    .append(new String(
                                            responsemsg.getData())).toString());
                }
            }

            @Override
            public void handleState(int i) throws RemoteException {
            }

        };
        playList = new MusicPlayList(3, 0L);

        // Each new instance registers the shared static listener again.
        NetWorkListener.registerNetworkChangeInterface(networkListener);

    }


    /**
     * Ignores a callback that is already registered, so each one is called once per notifyOnPlay.
     */
    public void addOnPlayCallback(DownloadManager_Songs.OnPlayCallback onplaycallback) {
        if (playCallbacks.contains(onplaycallback))
            return;
        playCallbacks.add(onplaycallback);

    }

    public void removeOnPlayCallback(DownloadManager_Songs.OnPlayCallback onplaycallback) {
        if (!playCallbacks.contains(onplaycallback))
            return;
        playCallbacks.remove(onplaycallback);
    }

    /**
     * Calls every registered OnPlay in insertion order, on the caller's thread.
     */
    private void notifyOnPlay() {
        if (playCallbacks != null && playCallbacks.size() > 0) {
            DownloadManager_Songs.OnPlayCallback onplaycallback;
            for (Iterator iterator = playCallbacks.iterator(); iterator
                    .hasNext(); onplaycallback.OnPlay())
                onplaycallback = (DownloadManager_Songs.OnPlayCallback) iterator
                        .next();
        }
    }

    /**
     * 创建实例
     */
    public static synchronized void createInstance() {
        // Builds and loads the manager only once per setContext cycle; setContext clears instance,
        // so the next call builds a fresh manager, a new worker thread and a new database.
        if (instance == null) {
            instance = new DownloadManager_Songs();
            instance.loadDownloadList();
        }
        // Registers in slot 15 on every call, even when the instance already existed.
        setInstance(instance, 15);
    }






    /**
     * Drops the external handler after the base release, so later pause, resume and queue messages
     * are not sent to it.
     */
    @Override
    public void release() {
        super.release();
        if (appContext != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_LIST_CHANGED);
            appContext.sendBroadcast(intent);
        }
        handler = null;
    }

    /** 设置上下文 */
    public static void setContext(Context context) {
        // Must be called before createInstance: it drops the current instance, and without a
        // context loadDownloadList returns before creating the database or starting the worker.
        instance = null;
        appContext = null;
        appContext = context;
        isInitialized = false;
    }

    /**
     * Reads saved tasks, counts the state 40 tasks into taskCount, refreshes each song's pay,
     * switch, lossless and price data from UserDataManager's download songs, then starts the
     * worker thread.
     */
    @Override
    protected void loadDownloadList() {

        // With no context nothing is loaded and the worker thread is not started; taskList keeps
        // whatever the base class set up.
        if (appContext == null) {
            return;
        } else {
            long current = System.currentTimeMillis();
            dataBase = new DownloadDataBase(appContext);
            taskList = dataBase.fetchTasks(0);
            MLog.e(TAG, "mDataBase.fetch loaddb time -> "
                            + (System.currentTimeMillis() - current));
            ArrayList<SongInfo> list = ((UserDataManager) AppContainer
                    .getInstance(40)).getDownloadSongs();
            MLog.e(TAG, "getDownloadSongs loaddb time -> "
                            + (System.currentTimeMillis() - current));
            // Maps song id to the saved SongInfo; when two saved songs share an id, the later one
            // wins.
            HashMap hashmap = new HashMap();
            if (list != null) {
                for(SongInfo info : list) {
                    MLog.i(TAG, "downloadSongs songInfo time -> " + info.getName()
                                    + "   switch -> " + info.getSwitch1()
                                    + "  paystatus -> " + info.getPayStatus());
                    hashmap.put(info.getId(), info);
                }
            }
            // Iterates from the end; each matching task copies its fields from the saved song with
            // the same id, and tasks without a match keep their stored values.
            for (int i = -1 + taskList.size(); i >= 0; i--) {
                AbstractDownloadTask task = taskList
                        .elementAt(i);
                if (task.getState() == 40)
                    taskCount++;
                if (task instanceof DownloadSongTask) {
                    SongInfo songInfo = ((DownloadSongTask) task).songInfo;
                    if (songInfo != null) {
                        SongInfo songInfo1 = (SongInfo) hashmap.get(songInfo
                                .getId());
                        if (songInfo1 != null) {
                            songInfo.setSwitch1(songInfo1.getSwitch1());
                            songInfo.setPayStatus(songInfo1.getPayStatus());
                            songInfo.setPayPlay(songInfo1.getPayPlayFlag());
                            songInfo.setPayDownload(songInfo1.getPayDownloadFlag());
                            // The encryption type comes from the saved song's file path, not from
                            // the task's own path.
                            task.setEncryptType(FileConfig.isEncryptedMediaFile(songInfo1.getFilePath()) ? 1 : 0);
                            songInfo.setLosslessSize(songInfo1.getLosslessSize());
                            songInfo.setPriceTrack(songInfo1.getPriceTrack());
                            songInfo.setPriceAlbum(songInfo1.getPriceAlbum());
                        }
                    }
                }
            }
            MLog.e(TAG, "getDownloadSongs loaddb time -> "
                            + (System.currentTimeMillis() - current));
            // Thread.start can run once per Thread, which holds because createInstance loads each
            // new instance once.
            workerThread.start();

        }

    }


    /**
     * Sends the download-begin and list-begin broadcasts before the base class's own start
     * handling.
     */
    @Override
    protected void broadcastStart() {
        if (appContext != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_BEGIN);
            appContext.sendBroadcast(intent);
            intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_LIST_BEGIN);
            appContext.sendBroadcast(intent);
        }
        super.broadcastStart();
    }

    @Override
    protected void showFullStorageToast() {

        ToastUtil.show(appContext, 2, Resource
                .getString(R.string.toast_message_full_storage));

    }

    @Override
    protected void showFakeWifiToast() {

        ToastUtil.show(appContext, 2, Resource
                .getString(R.string.toast_message_fake_wifi));

    }

    /**
     * Passes the task and the base class's integer straight to the database insert.
     */
    @Override
    protected void persistTask(AbstractDownloadTask abstractdownloadtask, int i) {
        dataBase.insertTask(abstractdownloadtask, i);
    }

    /**
     * Besides saving, a task that reaches state 40 puts its song into the download folder; the
     * cast means every task saved through here must be a DownloadSongTask.
     */
    @Override
    protected void updateTask(AbstractDownloadTask abstractdownloadtask, int i) {
        dataBase.updateTask(abstractdownloadtask, i);
        if (abstractdownloadtask.getState() == 40) {
            ((SpecialFolderManager) AppContainer.getInstance(39))
                    .addSongToFolder(SpecialFolderManager.getDownloadFolderId(),
                            ((DownloadSongTask) abstractdownloadtask).songInfo);
        }
    }

    /**
     * Appends a state 40 song to the player only when the flag is true, the player service is
     * connected and the player's list type is 3, the type used for download-list playback; errors
     * are logged.
     */
    @Override
    protected void playTaskIfNeeded(AbstractDownloadTask abstractdownloadtask, boolean flag) {
        try {
            if (abstractdownloadtask.getState() == 40 && appContext != null
                    && abstractdownloadtask instanceof DownloadSongTask
                    && PlayerServiceHelper.isConnected()
                    && MusicPlayerHelper.getInstance().getPlayListType() == 3 && flag
                    && appContext != null) {
                MusicPlayerHelper.getInstance().appendSong(((DownloadSongTask) abstractdownloadtask).songInfo);
            }
        } catch (Exception exception) {
            MLog.e(TAG, exception);
        }
    }


    /**
     * Counts the song, saves it to UserDataManager when flag is true, and always adds it to
     * SpecialFolderManager's download songs.
     */
    private void recordNewTask(SongInfo songInfo, boolean flag) {
        newDownloadTaskCount++;
        MLog.d("DownloadManager_Songs", "new_donwload_task_num:"
                        + newDownloadTaskCount);
        if (flag)
            ((UserDataManager) AppContainer.getInstance(40)).saveDownloadSong(
                    songInfo, true);
        ((SpecialFolderManager) AppContainer.getInstance(39))
                .addDownloadSong(songInfo);
    }

    private void resetNewTaskCount() {
        newDownloadTaskCount = 0;
    }

    /**
     * Reading the list resets the new-task counter from recordNewTask.
     */
    public Vector<AbstractDownloadTask> getTaskList() {
        resetNewTaskCount();
        return super.getAllTasks();
    }

    /**
     * The broadcast carries the task id, the caller's flag and the base class's downloadFlag.
     */
    @Override
    protected void broadcastTaskState(AbstractDownloadTask abstractdownloadtask, boolean flag) {
        if (appContext != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_TASK_STATE);
            intent.putExtra(BroadcastActions.EXTRA_TASK_ID, abstractdownloadtask.getTaskId());
            intent.putExtra(BroadcastActions.EXTRA_TASK_FLAG, flag);
            intent.putExtra(BroadcastActions.EXTRA_DOWNLOAD_FLAG, downloadFlag);
            appContext.sendBroadcast(intent);
        }

    }

    @Override
    protected void broadcastListChanged() {
        if (appContext != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_LIST_CHANGED);
            appContext.sendBroadcast(intent);
        }
    }

    @Override
    protected void broadcastQueueEmpty() {
        if (appContext != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_QUEUE_EMPTY);
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * Wakes the worker thread first, so a waiting worker picks up the new display state on its
     * next pass.
     */
    @Override
    protected void broadcastTaskUpdate(AbstractDownloadTask abstractdownloadtask) {
        synchronized (threadLock) {
            threadLock.notifyAll();
        }
        if (appContext != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_TASK_UPDATE);
            intent.putExtra(BroadcastActions.EXTRA_TASK_ID, abstractdownloadtask.getTaskId());
            intent.putExtra(BroadcastActions.EXTRA_DISPLAY_TEXT, abstractdownloadtask.getDisplayText());
            appContext.sendBroadcast(intent);
        }

    }

    /**
     * Posts to the main Looper so it can be called from any thread; the single song is added with
     * play mode 105 only if the player service is connected at that moment.
     */
    public void playDownloadedSong(final Parcelable song) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MusicPlayList playList = new MusicPlayList(3, 0L);
                playList.getPlayList().add((SongInfo) song);
                if (PlayerServiceHelper.isConnected()) {
                    try {
                        MusicPlayerHelper.getInstance().addSongs(
                                playList.getPlayList(), 105);
                    } catch (Exception exception) {
                        MLog.e(TAG, exception);
                    }
                }
            }
        });
    }


    /**
     * After the base removal, every listener gets deleteSongsDownLoadListOver when updateQueue is
     * true or autoRefresh is on.
     */
    @Override
    public boolean removeTaskAndNotify(AbstractDownloadTask task,
            boolean deleteFile, boolean updateQueue) {
        boolean ret = super.removeTaskAndNotify(task, deleteFile, updateQueue);

        // 删除后，则调用通知
        if (updateQueue || autoRefresh) {
            MusicDownloadListener mMusicDownloadListener;
            for (Iterator iterator = downloadListeners.iterator(); iterator
                    .hasNext(); mMusicDownloadListener
                    .deleteSongsDownLoadListOver())
                mMusicDownloadListener = (MusicDownloadListener) iterator
                        .next();

        }
        return ret;
    }

    /**
     * Queues an asynchronous delete job and always returns 0; completion is reported through
     * deleteSongsDownLoadListOver.
     */
    public int deleteDownloadTasks(ArrayList<AbstractDownloadTask> tasks) {
        int num = 0;
        synchronized (queueLock) {
            SongDownloadTask task = new SongDownloadTask(tasks);

            // An empty or missing queue means no job is running, so this job is executed at once
            // and stored as element 0; otherwise it waits for startNextTask.
            if (downloadTasks == null || !(downloadTasks.size() > 0)) {
                downloadTasks = new Vector<SongDownloadTask>();
                task.execute(new Void[0]);
                downloadTasks.add(task);
            } else {
                downloadTasks.add(task);
            }
        }
        return num;
    }

    /**
     * Counts the songs that would be added first, and queues a job only when the count is above
     * zero; the returned count is an estimate made before the job runs.
     */
    public int addSongsToDownloadList(ArrayList<SongInfo> songs, int quality) {
        synchronized(queueLock) {
            SongDownloadTask songdownloadtask;

            MLog.d("DownloadManager_Songs", "addSongsToDowloadList size:" + songs.size());
            songdownloadtask = null;
            int num = countNewDownloads(songs, quality);
            MLog.d("DownloadManager_Songs", "suc add_download_num size:"
                            + num);
            if (num > 0) {
                songdownloadtask = new SongDownloadTask(songs, quality);

                if (downloadTasks == null || !(downloadTasks.size() > 0)) {
                    downloadTasks = new Vector<SongDownloadTask>();
                    songdownloadtask.execute(new Void[0]);
                    downloadTasks.add(songdownloadtask);
                } else {
                    downloadTasks.add(songdownloadtask);
                }
            }

            return num;
        }
    }

    /**
     * Counts songs that are missing from the database or download folder, or that could be
     * upgraded at the requested quality, and that canDownload allows.
     */
    private int countNewDownloads(ArrayList<SongInfo> songs, int quality) {
        int count = 0;
        for (SongInfo song : songs) {
            // Quality 3 or more counts a song with a lossless size whose task is not quality 1;
            // quality 2 or more counts a song with a high size whose task is not quality 2. For
            // example, a 128-bitrate finished song with a high size counts for a quality 2
            // request.
            if ((!((DownloadManager_Songs)AppContainer.getInstance(15)).isInDownloadList(song) ||
                    !((SpecialFolderManager)AppContainer.getInstance(39)).containsDownloadSong(song)) || (
                quality >= 3 && (!(((DownloadManager_Songs)AppContainer.getInstance(15)).getDownloadQuality(song) == 1) && song.hasLosslessSize())) || (
                quality >= 2 && (!(((DownloadManager_Songs)AppContainer.getInstance(15)).getDownloadQuality(song) == 2) && song.hasHighSize()))) {
                if (song.canDownload()) {
                    count++;
                } else {
                    MLog.d(TAG, "song SongAction download is false");
                    continue;
                }
            } else {
                MLog.d(TAG, "song is in download list");
                continue;
            }

        }
        return count;
    }

    /**
     * Removes the finished job at element 0 and executes the new head, so at most one
     * SongDownloadTask runs at a time.
     */
    private void startNextTask() {
        if (downloadTasks != null && downloadTasks.size() > 0) {
            downloadTasks.remove(0);
            if (downloadTasks != null && downloadTasks.size() > 0) {
                SongDownloadTask task2 = downloadTasks
                        .get(0);
                task2.execute(new Void[0]);
            }
        }
        // When jobs remain, a 65537 message is also sent to the external handler.
        if (downloadTasks != null && downloadTasks.size() > 0
                && handler != null) {
            handler
                    .sendEmptyMessage(65537);

        }

    }

    /**
     * True whenever no batch job is in its runTask or waiting for its finishing callback.
     */
    public boolean isQueueIdle() {
        return isQueueIdle;
    }

    /**
     * 将已有的歌曲文件移入下载目录，并记为已完成的下载任务
     */
    public String saveDownloadedSong(SongInfo songInfo, String pAccount) {

        // Moves the song's current file into the song directory and records it as a finished task.
        // It returns the new path, or null when a task with an equal or higher bitrate exists,
        // when the file is missing, or when the move fails.
        StringBuilder downLoadDir = new StringBuilder();
        String filePath, fileName = null;
        AbstractDownloadTask downloadTask;
        downLoadDir.append(FileConfig.getSongPath());
        filePath = null;
        downloadTask = findTask(songInfo);
        // 当前下载器中存在，则直接取消下载，然后复制
        if (downloadTask != null) {
            SongInfo downloadedSongInfo = ((DownloadSongTask) downloadTask).songInfo;
            // For example, an existing 320 task and an incoming 128 song returns null and leaves
            // both the task and the file unchanged.
            if (downloadedSongInfo.getBitrate() >= songInfo.getBitrate()) {
                // 如果已经完成的是高音质，则不下载
                return null;
            }
        }

        String rename = songInfo.getFilePath();
        // The target name is built from the song and its current path.
        fileName = DownloadSongTask.fileNameOf(songInfo, rename);
        filePath = downLoadDir.toString() + fileName;
        StorageFile storageFile = new StorageFile(rename);
        try {
            if (!(storageFile.exists()))
                return null;
            else {
                // The file is moved into the download directory, encrypted when the source is. A
                // missing file or any failure returns null, and no task is created.
                MediaCrypto.renameFile(new QFile(storageFile), filePath, FileConfig.isEncryptedMediaFile(rename), true);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
            return null;
        }
        // The existing task is removed only after the move succeeds. Its file is deleted unless the
        // move has just replaced it.
        if (downloadTask != null)
            removeTaskAndNotify(downloadTask,
                    !filePath.equalsIgnoreCase(downloadTask.getSavePath()), false);
        // The song points at the moved file before the finished task is created from it, and the
        // task is saved with quality 1 and pAccount as its user id.
        songInfo.setFilePath(filePath);
        createDownloadTask(songInfo, 1, downLoadDir.toString(), fileName,
                pAccount, false);
        return filePath;
    }

    /**
     * 获取当前播放的Source
     */
    private String getCurrentPlayingSource() {
        // Returns null when the player service is not connected or a lookup throws; for source
        // type 4 it uses the detailed source, otherwise the plain source, or an empty string when
        // that is null.
        String ret = null;
        if (PlayerServiceHelper.isConnected() == true) {
            try {

                if (PlaySourceManager.getInstance().getSourceType() == 4) {
                    ret = PlaySourceManager.getInstance().getSourceDetail(true);
                } else {
                    if (PlaySourceManager.getInstance().getSource() != null) {
                        ret = PlaySourceManager.getInstance().getSource();
                    } else
                        ret = "";
                }
                MLog.e("DownloadManager_Songs",
                                ">>>>>>>>>>>>>>>>>FROM:"
                                        + PlaySourceManager.getInstance().getSource());
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        return ret;
    }

    /**
     * @param needWififlag
     *            任务被执行之前必须要在wifi网络下
     */
    public int addSongToDownloadList(SongInfo songInfo, boolean needWififlag,
            int quality, boolean forceDownload) {
        // A null song adds nothing and returns 0.
        if (songInfo == null)
            return 0;
        // The playing source is read once and stored on any new task as where the download came
        // from.
        String sourcefrom = getCurrentPlayingSource();
        StringBuilder downLoadDir = new StringBuilder();
        downLoadDir.append(FileConfig.getSongPath());
        // 已经存在离线文件,直接拷贝
        if (hasOfflineCopy(songInfo, quality)) {
            MLog.d(TAG, (new StringBuilder(
                    "addSongToDownloadList,1:")).append(songInfo.getName())
                    .toString());
            // A missing file prefix for the quality stops the copy path with 0.
            String fileName = DownloadConfig.getFilePrefix(songInfo, quality);
            if (fileName == null) {
                return 0;
            }
            String newSourcePath = DownloadSongTask.fileNameOf(songInfo, fileName);
            try {
                if (!TextUtils.isEmpty(songInfo.getFilePath())) {
                    File oldFile = new File(songInfo.getFilePath());
                    if (oldFile.exists()) {
                        MLog.d(TAG, (new StringBuilder(
                                "addSongToDownloadList,1.1:"))
                                .append(songInfo.getName()).toString());
                        // A file already under the song directory becomes a finished task in
                        // place. A path containing .ofl has its file deleted and returns 0. Any
                        // other file is copied into the directory before the task is created.
                        // Missing files and failed copies return 0.
                        if (songInfo.getFilePath().indexOf(
                                downLoadDir.toString()) >= 0) {
                            MLog.d(TAG, (new StringBuilder(
                                    "addSongToDownloadList,1.1.1:"))
                                    .append(songInfo.getName()).toString());
                            createDownloadTask(songInfo, quality,
                                    downLoadDir.toString(), newSourcePath,
                                    fileName, false);
                        } else if (songInfo.getFilePath().indexOf(".ofl") >= 0) {
                            MLog.d(TAG, (new StringBuilder(
                                    "addSongToDownloadList,1.1.2:"))
                                    .append(songInfo.getName()).toString());
                            Util4File.deleteFile(songInfo.getFilePath());
                            return 0;
                        } else if (Util4File.copyFile(songInfo.getFilePath(), downLoadDir
                                .toString() + newSourcePath)) {
                            MLog.d(TAG, (new StringBuilder(
                                    "addSongToDownloadList,1.1.3:"))
                                    .append(songInfo.getName()).toString());
                            songInfo.setFilePath(downLoadDir.toString()
                                    + newSourcePath);
                            createDownloadTask(songInfo, quality,
                                    downLoadDir.toString(), newSourcePath,
                                    fileName, false);
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } catch (Exception exception) {
                MLog.i(TAG, exception.toString());
                return 0;
            }
            return 1;
        }
        // Reached when no offline copy qualifies; proceeds with a network available or when Wi-Fi
        // is not required, and otherwise returns 0.
        if (ApnManager.isNetworkAvailable() || !needWififlag) {
            MLog.d(TAG, (new StringBuilder(
                    "addSongToDownloadList,2:")).append(songInfo.getName())
                    .toString());
            // A song already in state 10 is not added twice unless forced; when Wi-Fi is not
            // required the running task is moved up instead.
            DownloadSongTask downLoadTask = findDownloadingTask(songInfo);
            if (downLoadTask != null && !forceDownload) {
                if (!needWififlag)
                    prioritizeTask(downLoadTask, true);
                MLog.d(TAG, (new StringBuilder(
                        "addSongToDownloadList,2.1:"))
                        .append(songInfo.getName()).toString());
                return 0;
            }
            // 判断清晰度
            String songUrl = null;
            // The quality picks both the URL and the bitrate written into the song: 1 gives 128, 2
            // gives 320 and 3 gives 700. Any other quality leaves the URL null and returns 0.
            switch (quality) {
            default:
                break;
            case 1:
                songUrl = DownloadConfig.getDownloadUrl(songInfo, 1);
                songInfo.setBitrate(128);
                break;

            case 2:
                songUrl = DownloadConfig.getDownloadUrl(songInfo, 2);
                songInfo.setBitrate(320);
                break;

            case 3:
                songUrl = DownloadConfig.getDownloadUrl(songInfo, 3);
                songInfo.setBitrate(700);
                break;
            }
            MLog.d(TAG, (new StringBuilder("DOWNLOAD URL:")).append(
                    songUrl).toString());
            if (songUrl == null) {
                return 0;
            }
            long fileSize = DownloadConfig.getFileSize(songInfo, quality);
            LocalUser userInfo = UserManager.Companion.
                    getInstance(MusicApplication.getContext()).getUser();
            // Recorded on the task as 1 for a green user and 0 otherwise, including when no user
            // is logged in.
            long defFabInt2 = 0L;
            if (userInfo != null)
                defFabInt2 = Boolean.valueOf(userInfo.isGreen()) ? 1L : 0L;
            DownloadSongTask downloadTask = new DownloadSongTask(songInfo,
                    songUrl, Long.valueOf(UserManager.Companion.getInstance(
                            MusicApplication.getContext()).getMusicUin()).longValue(), defFabInt2, fileSize, sourcefrom,
                    appContext);
            downloadTask.setQuality(quality);
            // When addTask returns null, the new task itself is the one queued; when it returns a
            // task, that task's state decides what happens next.
            AbstractDownloadTask addedTask = addTask(downloadTask, needWififlag);
            AbstractDownloadTask queuedTask = addedTask != null ? addedTask : downloadTask;
            MLog.d(TAG, (new StringBuilder(
                    "addSongToDownloadList,2.2:")).append(songInfo.getName())
                    .toString());
            // A returned task in state 0, 30 or 50 is started when Wi-Fi is required; a state 40
            // task whose file is missing is downloaded again.
            if (addedTask != null) {
                if ((addedTask.getState() == 0
                        || addedTask.getState() == 30 || addedTask
                        .getState() == 50)
                        && needWififlag) {
                    startTask(addedTask, false);
                    MLog.d(TAG,
                            (new StringBuilder(
                                    "addSongToDownloadList,2.3:"))
                                    .append(songInfo.getName()).toString());
                } else if (addedTask.getState() == 40 && addedTask.isFileMissing(true)) {
                    redownloadTask(addedTask);
                    MLog.d(TAG,
                            (new StringBuilder(
                                    "addSongToDownloadList,2.4:"))
                                    .append(songInfo.getName()).toString());
                } else if (addedTask.getState() == 40 || forceDownload) {
                    // A state 40 task with its file, or any task under forceDownload, is removed
                    // together with its file and cancelled, and a fresh task at the requested
                    // quality is added in its place.
                    MLog.d(TAG, "remove song,and start downloading hq");
                    removeTaskAndNotify(addedTask, true, true);
                    addedTask.cancel();
                    downloadTask = new DownloadSongTask(songInfo,
                            songUrl, Long.valueOf(UserManager.Companion
                                    .getInstance(MusicApplication.getContext())
                                    .getMusicUin()).longValue(), defFabInt2, fileSize, sourcefrom,
                            appContext);
                    downloadTask.setQuality(quality);
                    addTask(downloadTask, needWififlag);
                    queuedTask = downloadTask;
                    MLog.d(TAG,
                            (new StringBuilder(
                                    "addSongToDownloadList,2.5:"))
                                    .append(songInfo.getName()).toString());
                }
            } else {
                // The shared downloading count in DownloadControlManager grows by one for each
                // brand-new task.
                int downloadingNum = ((DownloadControlManager) AppContainer
                        .getInstance(16)).getDownloadingCount();
                ((DownloadControlManager) AppContainer.getInstance(16))
                        .setDownloadingCount(downloadingNum + 1);
            }
            // Reached only when !needWififlag, so this branch always returns 3. Return values are
            // 0 when nothing was added, 1 when the song was added or copied, and 3 when the queued
            // task was also prioritized.
            if (ApnManager.isNetworkAvailable() && !needWififlag) {
                prioritizeTask(queuedTask, true);
                return needWififlag ? 0 : 3;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Only tasks in state 10 are matched, with SongInfo.equals, under taskLock; a null song
     * returns null.
     */
    public DownloadSongTask findDownloadingTask(SongInfo songInfo) {
        synchronized(taskLock) {
            if (songInfo != null) {
                for (int i = 0; i < taskList.size(); i++) {
                    if (taskList.elementAt(i).getState() == 10
                            && (taskList.elementAt(i) instanceof DownloadSongTask)) {
                        DownloadSongTask tempTask = (DownloadSongTask) taskList
                                .elementAt(i);
                        if (tempTask.songInfo
                                .equals(songInfo))
                            return tempTask;
                    }
                }
            }

            return null;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addDownloadListener(MusicDownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (downloadListeners.contains(listener)) {
            return;
        }
        downloadListeners.add(listener);
    }

    public void removeDownloadListener(MusicDownloadListener listener) {
        if (downloadListeners == null)
            return;
        downloadListeners.remove(listener);
    }

    /**
     * For song tasks, clears the folder's download flag, records the song as new and saves it,
     * then calls downloadFinish on every listener; an error while recording is logged and
     * listeners are still called.
     */
    @Override
    protected void onTaskCompleted(AbstractDownloadTask task) {
        if (task instanceof DownloadSongTask) {
            try {
                ((SpecialFolderManager) AppContainer.getInstance(39))
                        .setDownloadState(((DownloadSongTask) task).songInfo,
                                false);
                this.recordNewTask(((DownloadSongTask) task).songInfo, true);
            } catch (Exception e) {
                MLog.i(TAG, e.toString());
            }
            for (MusicDownloadListener listener : downloadListeners) {
                listener.downloadFinish();
            }
        }

    }

    /**
     * Message 1 goes to the handler only while no batch job is running. Listeners are called for
     * every added task, and the app-wide new-download count is reset with its flag set.
     */
    @Override
    protected void onTaskAdded(AbstractDownloadTask task) {
        if (handler != null) {
            if (isQueueIdle()) {
                handler.sendEmptyMessage(1);
            }
        }

        if (downloadListeners != null) {
            AppConfig.getInstance().setNewDownloadCount(0);
            AppConfig.getInstance().setHasNewDownload(true);
            for (MusicDownloadListener listener : downloadListeners) {
                listener.downloadAdd();
            }
        }
    }

    /**
     * Same idle check as onTaskAdded, so queue changes during a batch job send nothing.
     */
    @Override
    protected void onQueueChanged() {

        if (handler != null) {
            if (isQueueIdle()) {
                handler
                        .sendEmptyMessage(1);
            }
        }

    }

    /**
     * Listeners hear about errors only for tasks in state 50, with the task's error code.
     */
    @Override
    protected void onTaskError(AbstractDownloadTask task) {

        if (task == null)
            return;
        int taskState = task.getState();
        if (taskState == 50) {
            for (MusicDownloadListener listener : downloadListeners) {
                listener.downloadError(task.getErrorCode());
            }

        }
    }

    /**
     * Without a handler this does nothing, and isPausing is left as it was.
     */
    @Override
    public void pauseDownload() {
        if (handler != null) {
            isPausing = false;
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Sets the flag the worker thread checks, and wakes the worker only when a handler is set.
     */
    @Override
    public void resumeDownload() {
        isPausing = true;
        if (handler != null) {
            synchronized (threadLock) {
                threadLock.notifyAll();
            }
        }
    }

    /**
     * Does nothing unless the player service is connected and the task's song can be played;
     * errors, including a task that is not a DownloadSongTask, are logged.
     */
    public void playDownloadTask(AbstractDownloadTask task, boolean checkMobile) {
        if (PlayerServiceHelper.isConnected() == true) {
            try {
                DownloadSongTask downloadSongTask = (DownloadSongTask) task;
                // 播放歌曲之前需要检查下，是不是本地歌曲
                if (!downloadSongTask.canPlay()) {
                    MLog.e(TAG, "can not play local song");
                    return;
                }

                SongInfo songInfo = downloadSongTask.songInfo;
                SongInfo songInfo1 = MusicPlayerHelper.getInstance().getCurrentSongInfo();
                // The song counts as current when id and type match and the singers are equal; a
                // null singer on this song never matches.
                boolean samePlayList = songInfo1 != null
                        && songInfo.getId() == songInfo1.getId()
                        && songInfo.getType() == songInfo1
                                .getType()
                        && songInfo.getSinger() != null
                        && songInfo.getSinger()
                                .equals(songInfo1.getSinger());
                if (samePlayList) {
                    // When that song is already playing from this list, playback is only resumed
                    // with touch(0) if needed, and callbacks are told; the list is not rebuilt.
                    if (MusicPlayerHelper.getInstance().isCurrentPlayList(playList)) {
                        if (!PlayStateHelper.isPlayingForUI())
                            PlayStateHelper.touch(0);
                        notifyOnPlay();
                        return;
                    }
                }
                playSongs(songInfo, false);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Plays every downloaded song, starting at a random one when random is true and at the first
     * otherwise.
     */
    public void playDownloadList(boolean random) {
        playSongs((SongInfo) null, random);
    }

    /**
     * Keeps state 40 song tasks whose file is present and that canPlay allows, in the base list's
     * order.
     */
    public SongInfo[] getDownloadedSongs() {
        Vector daList = new Vector<SongInfo>();
        Vector allTask = getAllTasks();
        for (int i = 0; i < allTask.size(); i++) {
            AbstractDownloadTask task = (AbstractDownloadTask) allTask
                    .elementAt(i);
            if (task.getState() != 40) {
                continue;
            }
            if (task instanceof DownloadSongTask) {
                boolean isFileLost = task.isFileMissing(true);
                if (!isFileLost) {
                    DownloadSongTask songTask = (DownloadSongTask) task;
                    if (songTask.canPlay()) {
                        SongInfo songInfo = songTask.songInfo;
                        daList.add(songInfo);
                    }
                }

            }

        }
        // Returns null rather than an empty array when nothing qualifies, which playSongs checks
        // for.
        SongInfo list[] = null;
        if (daList.size() > 0) {
            list = new SongInfo[daList.toArray().length];
            daList.toArray(list);
        }
        return list;
    }

    /** 播放下载列表，可从随机位置开始 */
    private void playSongs(SongInfo songInfo, boolean random) {
        // If no downloaded song is playable, a given song is played alone; with no song given
        // nothing happens.
        SongInfo list[] = getDownloadedSongs();
        if (list == null || (list != null && list.length == 0)) {
            if (songInfo == null) {
                return;
            } else {
                list = new SongInfo[1];
                list[0] = songInfo;
            }
        }
        // Random start uses ShuffleUtil.randomInt over the whole list and sets play mode 105;
        // otherwise the given song's index is used, for example 2 when it is the third entry, or 0
        // when it is missing.
        int position = 0;
        try {
            if (random) {
                position = ShuffleUtil.randomInt(0, list.length - 1);
                if (PlayerServiceHelper.isConnected() == true) {
                    MusicPlayerHelper.getInstance().setPlayMode(105);
                }
            } else {
                if (songInfo != null) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].equals(songInfo)) {
                            position = i;
                            break;
                        }
                    }
                }
            }

            notifyOnPlay();
            MusicPlayUtil.play(3, 0L, Arrays.asList(list), position, 0);
        } catch (Exception exception) {
            MLog.e(TAG, exception);
        }

    }

    /**
     * Builds one statistics record per finished or failed song task and writes it to the log only
     * on failure; a null task or song stops early.
     */
    @Override
    protected void reportDownloadStatistics(AbstractDownloadTask task,
            boolean flag) {
        long resourceSize = 0L;
        if (task == null)
            return;
        SongInfo songInfo = ((DownloadSongTask) task).songInfo;
        if (songInfo == null)
            return;
        int isGreen = 0;
        LocalUser info = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (info != null)
            isGreen = Boolean.valueOf(info.isGreen()) ? 1 : 0;

        long downOffsize = task.getTotalSize();
        long downSize = task.getDownloadedSize();
        long downPercent = 0L;
        // Integer division of longs: 3,000,000 of 6,000,000 bytes gives 0, and only a full
        // download gives 1.
        if (downOffsize > 0L)
            downPercent = downSize / downOffsize;
        int errCode = 0;
        int downType = 0;
        // For a failure with error code -3230, the task's error type and sub-code are reported
        // instead; any other failure reports type -2 with the plain error code.
        if (!flag) {
            errCode = task.getErrorCode();
            if (errCode == -3230) {
                downType = task.getErrorType();
                errCode = task.getSubErrorCode();
            } else {
                downType = -2;
            }
        }

        String request_id = task.getRequestId();
        int downFileType = songInfo.getType();
        int is_hq = songInfo.getBitrate() == 320 ? 1 : 0;
        int is_ape = songInfo.hasHighSize() ? 1 : 0;

        long startTime = task.getStartTime();

        int actSongFormat = songInfo.getBitrate();
        // The resource field holds the song id only for online songs and stays 0 otherwise.
        if (songInfo.isOnlineSong()) {
            resourceSize = songInfo.getId();
        }
        DownloadInfoStatics downloadInfoStatics = new DownloadInfoStatics(
                resourceSize, downFileType, downOffsize, is_hq, is_ape,
                isGreen, downType, errCode, false, startTime, actSongFormat,
                downPercent, request_id, downSize, task.getServerInfo());
        // The second argument is false for song types 4 and 0 and true for all others.
        DownloadConfig.fillStatics(
                request_id,
                downFileType == 4 || downFileType == 0 ? false : true,
                downloadInfoStatics);
        downloadInfoStatics.EndBuildXml();
        if (!flag)
            MLog.e(TAG, downloadInfoStatics.getString());
    }

    /**
     * Looks up the last song task with the same id under taskLock. It returns 4 when there is
     * none, 1 for a 700 bitrate, 2 for 320 and 3 for any other bitrate, so a 128 task gives 3.
     */
    public int getDownloadQuality(SongInfo songInfo) {
        synchronized(taskLock) {
            SongInfo compareInfo = null;
            for (int i = -1 + taskList.size(); i >= 0; i--) {
                AbstractDownloadTask task = taskList
                        .elementAt(i);
                if (task instanceof DownloadSongTask) {
                    DownloadSongTask downloadSongTask = (DownloadSongTask) task;
                    compareInfo = downloadSongTask
                            .songInfo;
                    if (compareInfo.getId() == songInfo.getId())
                        break;
                }
            }

            if (compareInfo == null
                    || songInfo.getId() != compareInfo
                            .getId())
                return 4;
            else if (compareInfo.getBitrate() == 700)
                return 1;
            else
                return compareInfo.getBitrate() != 320 ? 3 : 2;
        }
    }

    /**
     * Returns the last song task with the same song id, or null; both branches of the final check
     * return null.
     */
    public AbstractDownloadTask findTask(SongInfo songInfo) {
        synchronized(taskLock) {
            SongInfo compareInfo = null;
            for (int i = -1 + taskList.size(); i >= 0; i--) {
                AbstractDownloadTask task = taskList
                        .elementAt(i);
                if (task instanceof DownloadSongTask) {
                    DownloadSongTask downloadSongTask = (DownloadSongTask) task;
                    compareInfo = downloadSongTask
                            .songInfo;
                    if (compareInfo.getId() == songInfo.getId())
                        return task;
                }
            }

            if (compareInfo == null
                    || songInfo.getId() != compareInfo
                            .getId())
                return null;
            else
                return null;
        }
    }

    /**
     * Returns the state of the last song task with the same id, or 0 when none exists.
     */
    public int getTaskState(SongInfo songInfo) {
        synchronized(taskLock) {
            for (int i = -1 + taskList.size(); i >= 0; i--) {
                AbstractDownloadTask task = taskList
                        .elementAt(i);
                if (task instanceof DownloadSongTask
                        && ((DownloadSongTask) task).songInfo.getId() == songInfo
                                .getId())
                    return task.getState();
            }

            return 0;
        }
    }

    /**
     * True only when SpecialFolderManager has an offline file and the song's bitrate reaches the
     * quality's floor: 128 for 1, 320 for 2, 700 for 3. Any other quality sets the floor to 0, so
     * any bitrate passes.
     */
    private boolean hasOfflineCopy(SongInfo songInfo, int quality) {
        boolean isDownloaded = false;
        int quality2 = 0;
        switch (quality) {
        case 2:
            quality2 = 320;
            break;

        case 1:
            quality2 = 128;
            break;

        case 3:
            quality2 = 700;
            break;
        }
        MLog.d(TAG, "HaveOfflineForDownload,1");
        if (((SpecialFolderManager) AppContainer.getInstance(39)).hasOfflineFile(songInfo)) {
            MLog.d(TAG, "HaveOfflineForDownload,2");
            if (songInfo.getBitrate() >= quality2) {
                isDownloaded = true;
                MLog.d(TAG, "HaveOfflineForDownload,3");
            }
        }
        return isDownloaded;

    }

    // 添加至下载队列
    protected void createDownloadTask(SongInfo songInfo, int quality,
            String fileDir, String filename, String userId, boolean isContinue) {
        UserManager instance = UserManager.Companion.getInstance(MusicApplication.getContext());
        long defFabInt = 0L;
        long fileSize = 0L;
        // The size follows the quality; an unknown quality leaves it at 0.
        switch (quality) {
        case 1:
            fileSize = songInfo.getNormalSize();
            break;

        case 2:
            fileSize = songInfo.getHighSize();
            break;

        case 3:
            fileSize = songInfo.getLosslessSize();
            break;
        }

        LocalUser userInfo2 = instance.getUser();
        if (userInfo2 != null)
            defFabInt = Boolean.valueOf(userInfo2.isGreen()) ? 1L : 0L;

        // The finished song is written to the database before the task object exists.
        dataBase.addFinishedSong(songInfo, fileSize, fileDir, filename, userId);

        String sourcefrom = getCurrentPlayingSource();
        // The task is created already in state 40 with error code -3230, carrying the song's
        // fields, the quality 1 URL and the encryption type of its current file path.
        DownloadSongTask task = new DownloadSongTask(
                fileDir,
                filename,
                userId,
                40,
                -3230,
                fileSize,
                songInfo.getId(),
                songInfo.getName(),
                songInfo.getSinger(),
                songInfo.getAlbum(),
                songInfo.getType(),
                songInfo.getSingerId(),
                DownloadConfig.getDownloadUrl(songInfo, 1),
                0,
                Long.valueOf(instance.getMusicUin()).longValue(),
                defFabInt,
                songInfo.getDuration(),
                songInfo.getHighSize(),
                songInfo.getBitrate(),
                sourcefrom,
                Calendar.getInstance(),
                appContext,
                songInfo.getSongMid(),
                songInfo.getAlbumMid(),
                songInfo.getSingerMid(),
                songInfo.getAlbumId(),
                FileConfig.isEncryptedMediaFile(songInfo.getFilePath()) ? 1 : 0,
                songInfo.getLosslessSize(),
                songInfo.getPriceTrack(),
                songInfo.getPriceAlbum()
                );
        task.setQuality(quality);

        if (task.songInfo != null) {
            task.songInfo.setSwitch1(songInfo.getSwitch1());
        }

        // Inserted at the front of taskList and counted directly, without addTask, so no download
        // starts; then it is recorded as new and announced through onTaskAdded.
        taskList.add(0, task);
        ++taskCount;
        recordNewTask(songInfo, true);
        onTaskAdded(task);

        ((SpecialFolderManager) AppContainer.getInstance(39)).setDownloadState(
                songInfo, true);
        Iterator iterator = downloadListeners.iterator();
        MusicDownloadListener mMusicDownloadListener = null;
        do {
            if (!iterator.hasNext())
                break;
            mMusicDownloadListener = (MusicDownloadListener) iterator.next();
            mMusicDownloadListener.downloadFinish();
        } while (true);
        ((DownloadManager_Songs) AppContainer.getInstance(15))
                .playDownloadedSong((Parcelable) songInfo);

        // Runs after every finished task is created, sending message 0 when a handler is set.
        pauseDownload();
        // Statistics are built only when isContinue is false, using a zero size and -1 for the
        // percentage.
        if (!isContinue) {
            int isGreen = 0;
            if (userInfo2 != null)
                isGreen = Boolean.valueOf(userInfo2.isGreen()) ? 1 : 0;
            DownloadInfoStatics downloadInfoStatics = new DownloadInfoStatics(
                    songInfo.isOnlineSong() ? songInfo.getId() : 0L,
                    songInfo.getType(), 0L, songInfo.getBitrate() == 320 ? 1
                            : 0,
                    songInfo.hasHighSize() ? 1 : 0, isGreen,
                    0, 0, false,
                    ((AbstractDownloadTask) (task)).getStartTime(),
                    songInfo.getBitrate(), -1L, null, 0L, "-1");
            DownloadConfig.fillStatics(
                    null,
                    songInfo.getType() == 4 || songInfo.getType() == 0 ? false
                            : true, downloadInfoStatics);
            downloadInfoStatics.EndBuildXml();
        }

    }

    /**
     * Synchronized on the manager, so only one caller at a time checks and fills coverTasks.
     */
    public synchronized void addCoverDownload(SongInfo songInfo) {
        if (songInfo == null)
            return;
        AlbumDetail detail = new AlbumDetail(songInfo);
        startCoverDownload(detail);

    }

    // 开始下载封面，已有同一任务或封面文件已存在时不再下载
    private void startCoverDownload(AlbumDetail detail) {
        // Skips a key already requested or a cover file already on disk; otherwise it starts
        // AlbumData, which calls loadSuc on this manager.
        if (detail == null) {
            return;
        }
        AlbumDetail small = coverTasks.get(detail.key);
        if (small != null) {
            return;
        }
        coverTasks.put(detail.key, detail);
        // 不为空，则存在封面文件
        if (Util4File.getFileSize(AlbumPathConfig.getCoverPath(
                detail.albumId, detail.albumName)) > 0L)
            return;
        // 下载
        AlbumData data = new AlbumData(detail, this);
        data.start();
    }

    /**
     * Called back by AlbumData; with image info and a context, the image is loaded from its URL
     * into its save path.
     */
    @Override
    public void loadSuc(AlbumData albumData) {

        if (albumData == null) {
            return;
        }
        if (appContext == null) {
            return;
        }
        AlbumImageInfo albumImageInfo = albumData.getImageInfo();
        if (albumImageInfo != null) {
            if (Util4File.getFileSize("") > 0L) {
                return;
            }
            if (appContext != null) {
                AdImageLoader albumLoader = new AdImageLoader(
                        appContext, null, albumImageInfo.url,
                        albumImageInfo.savePath);
                albumLoader.load();
            }

        }

    }


    public Handler getCallbackHandler() {
        return callbackHandler;
    }

    /**
     * A mobile connection resumes every task through the base class's resumeAllTasks.
     */
    public void onMobileConnected() {
        resumeAllTasks();
    }


    /**
     * On Wi-Fi, every task in state 0 or 30, or in state 50 with error code -3233, is started if
     * the queue is empty, and otherwise is added to the waiting tasks once.
     */
    public void onWifiConnected() {
        if (((DownloadManager_Songs) AppContainer.getInstance(15))
                .getAllTasks().size() > 0) {
            for (int i = 0; i < ((DownloadManager_Songs) AppContainer
                    .getInstance(15)).getAllTasks().size(); i++) {
                AbstractDownloadTask task = ((DownloadManager_Songs) AppContainer
                        .getInstance(15)).getAllTasks().elementAt(i);
                if (task.getState() == 50 && task.getErrorCode() == -3233
                        || task.getState() == 0
                        || task.getState() == 30) {
                    // The queue is checked per task, so after the first start the remaining tasks
                    // usually go to the waiting list.
                    if (getQueuedTasks().size() == 0) {
                        startTask(task, true);
                    } else {
                        Vector<AbstractDownloadTask> allTasks = getWaitingTasks();
                        if (!allTasks.contains(task)) {
                            allTasks.add(task);
                        }
                    }
                }
            }
        }
    }


    /**
     * Uses the same network rule as requestListCallBack; message 101 makes callbackHandler start
     * the first waiting task.
     */
    public void checkNetworkAndStart() {
        if (ApnManager.isWifiNetwork()
                || (PlayerServiceClient.getInstance().isMobileDownloadEnabled() && ApnManager.isNetworkAvailable())) {
            this.getCallbackHandler().sendEmptyMessage(101);
        }

    }

    /**
     * Before loadDownloadList creates the database, every song reports false.
     */
    public boolean isInDownloadList(SongInfo songInfo) {
        if (dataBase != null)
            return dataBase.containsSong(songInfo);
        else
            return false;
    }

    /**
     * Only logs the list id; no request is made here.
     */
    public void syncDownloadListFromServer(final long downListId, final boolean isRefresh) {
        MLog.d(TAG, "SyncDownListFromServer LIST ID:" + downListId);
    }

    /**
     * True when StorageUtil lists more than one storage entry.
     */
    public boolean hasMultipleAccounts() {
        return StorageUtil.getStorageList().size() > 1;
    }

    /**
     * Songs already in the database, or that canDownload rejects, are skipped. The rest are added
     * at the player service's download quality.
     */
    public void downloadSongIfNeeded(SongInfo info) {
        if (!((DownloadManager_Songs)AppContainer.getInstance(15)).isInDownloadList(info) &&
            info.canDownload()) {
            boolean flag;
            // The flag is true on Wi-Fi, or with a network available and download network setting
            // 0; it is passed as needWififlag.
            if (!ApnManager.isWifiNetwork() && (PlayerServiceClient.getInstance().getDownloadNetworkSetting() != 0 || !ApnManager.isNetworkAvailable()))
                flag = false;
            else
                flag = true;
            ((DownloadManager_Songs)AppContainer.getInstance(15)).addSongToDownloadList(info, flag, PlayerServiceClient.getInstance().getDownloadQuality(), false);
            // When the flag is false, a wait-for-Wi-Fi broadcast follows the add.
            if (!flag)
            {
                Intent intent = new Intent(BroadcastActions.ACTION_SONG_WAIT_WIFI);
                appContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Calls downloadTaskRefresh on each registered listener, on the caller's thread.
     */
    public void notifyTaskRefresh() {
        for(MusicDownloadListener listener : downloadListeners) {
            listener.downloadTaskRefresh();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    public boolean isPaused() {
        return paused;
    }
}
