/*
 * Matches local songs against the online catalogue through one shared instance. startBatchMatch
 * runs on a thread pool and sorts each local song by its file tag. Songs with a usable song id go,
 * with a map of encrypted files, to MatchSongInfoWithTagManager. The other songs go through
 * matchList in chunks of 30. When fingerprinting is requested, batchFingerMatch then takes the
 * remaining unplayable local songs one at a time on a dedicated HandlerThread through MyHandler.
 * Every single result passes through notifyOnMatch to the registered MatchCallbacks, and
 * notifyOnMatchFinish marks the batch done and clears the local song cache.
 */
package com.tencent.qqmusic.business.userdata.localmatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.fingerprint.FingerPrintManager;
import com.tencent.qqmusic.business.fingerprint.FingerPrintResultInterface;
import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.common.id3.SongIdTag;
import com.tencent.qqmusic.common.id3.songidtag.SongIdTagModifyUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qzdownloader.utils.NetworkUtils;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanDataManager;
import com.tencent.qqmusiccar.business.localmediascan.MatchSongInfoWithTagManager;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v2.report.LocalSongMatchFullReporter;
import com.tencent.qqmusiccar.v2.report.LocalSongMatchReporter;
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback;
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.audio.playermanager.AudioStreamEKeyManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 本地歌曲匹配管理类：列表匹配与指纹匹配
 */
public class MatchManager {

    private static final String TAG = "MatchManager";

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static MatchManager instance;
    /**
     * Listeners that get every single result and every batch finish. Iteration never sees a
     * concurrent change, and the class also locks on the list so that addCallback's
     * contains-then-add check cannot add a duplicate.
     */
    private final List<MatchCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Null until the first fingerprint phase; batchFingerMatch creates it once on handlerThread's
     * looper, which is why reset checks it for null.
     */
    private MyHandler handler;
    /**
     * Guarded by locking on the set itself. reset clears it, and SingleSongMatchListener removes
     * an id after a network error so that song can be matched again.
     */
    private final HashSet<Long> matchedIds = new HashSet<>();//匹配缓存

    private HandlerThread handlerThread;

    /**
     * Set only in notifyOnMatchFinish and never cleared here; together with isBatchMatching it
     * makes startAutoMatchBatch skip unforced runs.
     */
    private volatile boolean hasBatchMatched = false;  //是否进行过匹配操作

    /**
     * Set before the batch job is submitted and cleared as soon as the list phase ends, even if a
     * fingerprint phase follows.
     */
    private volatile boolean isBatchMatching = false;  //是否正在批量匹配


    /**
     * Used wherever a caller passes a null callback, so later code can call it without null
     * checks.
     */
    private MatchCallback defaultCallback = new MatchCallback() {
        @Override
        public void onSingleResult(boolean success, SongInfo songInfo) {
        }

        @Override
        public void onFinish() {
        }
    };

    //增加一个回调，为回调设置上报
    private MatchSingleCallback createReportingCallback(MatchSingleCallback callback) {
        // The returned callback first forwards the result to the given callback and then sends a
        // full report for that one song.
        return (result, songInfo) -> reportMatchResult(callback, result, songInfo);
    }

    private MatchManager() {
    }

    //供同包的 SingleSongMatchListener 访问
    static HashSet<Long> getMatchedIds(MatchManager manager) {
        // These package-level static methods let SingleSongMatchListener reach private state and
        // methods; each one only forwards to the manager it is given.
        return manager.matchedIds;
    }

    static MatchSingleCallback wrapReportingCallback(MatchManager manager, MatchSingleCallback callback) {
        return manager.createReportingCallback(callback);
    }

    static void startFingerMatch(MatchManager manager, SongInfo songInfo, MatchSingleCallback callback) {
        manager.fingerMatch(songInfo, callback);
    }

    static void dispatchMatchResult(MatchManager manager, boolean success, SongInfo songInfo) {
        manager.notifyOnMatch(success, songInfo);
    }

    public static MatchManager getInstance() {
        // The second null check inside the class lock means two threads that both saw null on the
        // first call still create only one manager.
        if (instance == null) {
            synchronized (MatchManager.class) {
                if (instance == null) {
                    instance = new MatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * 指纹匹配单首歌曲
     */
    private void fingerMatch(SongInfo songInfo, MatchSingleCallback callback) {
        // Null is replaced here so every path below can call callback directly.
        if (callback == null) {
            callback = defaultCallback;
        }
        // A null song, or one canFingerMatch rejects, fails at once, and both the caller and the
        // listeners hear of it.
        if (songInfo == null || !SongInfoExtKt.canFingerMatch(songInfo)) {
            callback.onSingleResult(false, songInfo);
            notifyOnMatch(false, songInfo);
            MLog.i(TAG, "[fingerMatch] song error");
            return;
        }

        MLog.i(TAG, "[fingerMatch] localId:" + songInfo.getSongId() + " " + songInfo.getSongName() + " isWifi:" + ApnManager.isWifiNetwork());
        // An ekey-encrypted file whose tail yields file info already names its online song id and
        // quality, so the fingerprint request is skipped and the lookup goes straight to
        // fingerMatchByKey.
        boolean isEKeySong = SongInfoExtKt.isEKeyEncrypted(songInfo);
        AudioStreamEKeyManager.EKeyEncryptFileInfo fileInfo = AudioStreamEKeyManager.INSTANCE.getFileInfoFromFileTail(songInfo.getFilePath());
        if (isEKeySong && fileInfo != null) {
            fingerMatchByKey(new SongKey(fileInfo.getSongId(), fileInfo.getQuality()), songInfo, callback);
            return;
        }

        final MatchSingleCallback finalCallback = callback;
        // The fingerprint result is acted on only when it concerns this same song by equals;
        // results for any other song return false and are left alone.
        FingerPrintManager.getInstance().request(songInfo, new FingerPrintResultInterface() {
            @Override
            public boolean onFingerPrintRecognizeResult(SongInfo songInfoResult, SongKey songKey) {
                if (!songInfo.equals(songInfoResult)) {
                    return false;
                }
                fingerMatchByKey(songKey, songInfo, finalCallback);
                return true;
            }
        });
    }

    /**
     * 回调匹配结果并上报
     */
    private static void reportMatchResult(MatchSingleCallback callback, boolean success, SongInfo songInfo) {
        // The caller is told before the report is built. The report always counts one song, and a
        // success adds one fingerprint success and one good match.
        callback.onSingleResult(success, songInfo);
        LocalSongMatchFullReporter reporter = new LocalSongMatchFullReporter();
        reporter.setAllSong(1);
        reporter.setSinger(true);
        if (success) {
            reporter.setFingerPrintSuccess(1);
            reporter.setGoodMatch(1);
        }
        reporter.report();
    }

    /**
     * 过滤该歌曲对应的无效加密文件
     */
    private static void filterInvalidEkeyFile(SongInfo songInfo) {
        // getSongFileMap takes a list, so the single song is wrapped in one; its result is copied
        // into a new HashMap before filterInvalidFiles receives it.
        ArrayList<SongInfo> items = new ArrayList<>();
        items.add(songInfo);
        HashMap oldFileMap = new HashMap<>(LocalMediaScanDataManager.getSongFileMap(items));
        AudioStreamEKeyManager.filterInvalidFiles(oldFileMap);
    }

    /** The song mid an ekey-encrypted file carries in its tag; null when it has none. */
    private static String eKeySongMid(String filePath) {
        // Reads the tag kept for ekey files; it is distinct from the SongIdTag that
        // startBatchMatch reads through SongIdTagModifyUtil.
        SongIdTag tag = AudioStreamEKeyManager.INSTANCE.getSongIdTag(filePath);
        return tag == null ? null : tag.songMid;
    }

    private void notifyOnMatch(boolean success, SongInfo songInfo) {
        if (songInfo != null) {
            MLog.i(TAG, "[notifyOnMatch] " + success + " id:" + songInfo.getSongId() +
                          " " + songInfo.getSongName() + " fakeId:" + SongInfoExtKt.getFakeSongId(songInfo) +
                          ", filePath: " + songInfo.getFilePath());
            // A failure for a song that is not already matched leaves pure local songs as they are
            // and refreshes the others only if needRefresh says so.
            if (!success && !SongInfoExtKt.isMatched(songInfo)) {
                if (SongInfoExtKt.isPureLocal(songInfo)) {
                    //纯本地歌曲
                } else if (SongInfoExtKt.needRefresh(songInfo)) {
                    SongRefreshHelper.refreshSong(songInfo);
                }
            }
        }
        // Only a success that carries a non-empty song mid triggers filtering of invalid ekey
        // files, and that work is moved to a background job so listeners are not held up.
        if (success && songInfo != null && !TextUtils.isEmpty(songInfo.getSongMid())) {
            MLog.i(TAG, "[notifyOnMatch] filterInvalidEkeyFile: " + songInfo.toString());
            JobDispatcher.doOnBackground(() -> filterInvalidEkeyFile(songInfo));
        }
        // Listeners run on whatever thread reported the result, such as a query callback or the
        // handler thread.
        synchronized (callbacks) {
            for (MatchCallback callback : callbacks) {
                callback.onSingleResult(success, songInfo);
            }
        }
    }

    private void notifyOnMatchFinish() {
        MLog.d(TAG, "notifyOnMatchFinish");
        // The flag is set and the song cache cleared before listeners run, so a listener that
        // reads local songs gets fresh data.
        hasBatchMatched = true;
        LocalSongManager.clearCache();
        synchronized (callbacks) {
            for (MatchCallback callback : callbacks) {
                callback.onFinish();
            }
        }
    }

    private void fingerMatchByKey(SongKey songKey, SongInfo songInfo, MatchSingleCallback callback) {
        // Only a positive online song id counts as a fingerprint hit; a null key or an id of 0
        // falls through to the failure path at the end.
        if (songKey != null && songKey.songId > 0) {
            MLog.i(TAG, "[fingerMatch] localId:" + songInfo.getSongId() + " name:" + songInfo.getSongName()
                          + " qqsongid:" + songKey.songId);
            // The query API takes a list, so the single id is wrapped in a one-element list.
            ArrayList<Long> list = new ArrayList<>(1);
            list.add(songKey.songId);
            //根据songid查询歌曲信息
            OpenApiSDKHelper.getSongListByIdInJava(list, new CommonSongListCallback() {
                @Override
                public void onSongsLoaded(@NonNull List<SongInfo> songs) {
                    // An empty reply is treated like a failed fingerprint: the song may be
                    // refreshed, and the caller, listeners and the query-error report all see a
                    // failure.
                    if (songs == null || songs.isEmpty()) {
                        MLog.e(TAG, "songInfo query fail:" + songKey);
                        if (SongInfoExtKt.shouldRefreshOnFail(songInfo)) {
                            SongRefreshHelper.refreshSong(songInfo);
                        }
                        notifyOnMatch(false, songInfo);
                        callback.onSingleResult(false, songInfo);
                        LocalSongMatchReporter.INSTANCE.reportQuerySongInfoError(false);
                        return;
                    }
                    // The first returned song is taken as the match. updateSongInfo copies it onto
                    // the local song, and a refresh follows only when it reports a change. Callers
                    // receive the online object, not the local one.
                    final SongInfo songInfo1 = songs.get(0);
                    if (SongInfoHelper.updateSongInfo(songInfo, songInfo1)) {
                        SongRefreshHelper.refreshSong(songInfo1);
                    }
                    notifyOnMatch(true, songInfo1);
                    callback.onSingleResult(true, songInfo1);
                    LocalSongMatchReporter.INSTANCE.reportQuerySongInfoError(true);
                }

                // Errors are reported as a failed match, so a batch waiting on it still advances.
                @Override
                public void onError(int errorCode, @NonNull String errorMsg) {
                    MLog.e(TAG, "songInfo query error:" + errorCode + " " + errorMsg);
                    notifyOnMatch(false, songInfo);
                    callback.onSingleResult(false, songInfo);
                }
            });
            return;
        }
        // Failure path for a missing key or a non-positive id, handled the same way as an empty
        // query reply.
        MLog.i(TAG, "[fingerMatch] localId:" + songInfo.getSongId() + " name:" + songInfo.getSongName() + "finger fail");
        if (SongInfoExtKt.shouldRefreshOnFail(songInfo)) {
            SongRefreshHelper.refreshSong(songInfo);
        }
        notifyOnMatch(false, songInfo);
        callback.onSingleResult(false, songInfo);
    }

    /**
     * list批量匹配
     */
    public void matchList(List<SongInfo> songInfos, final boolean autoFinish, MatchListCallback callback, LocalSongMatchFullReporter reporter) {
        // Progress is later sent only to the caller's own callback when it is non-null, while
        // onFinish always goes to finalCallback.
        final MatchListCallback finalCallback = callback == null ? defaultCallback : callback;
        //没有需要歌曲或者网络不可用，直接返回结果
        if (songInfos == null || songInfos.size() == 0 || !ApnManager.isNetworkAvailable()) {
            MLog.i(TAG, "[list match] some thing terrible happen");
            finalCallback.onFinish();
            if (autoFinish) {
                notifyOnMatchFinish();
            }
            return;
        }
        //以个数为30请求，一共切分N次
        final int requestSize = 30;
        final AtomicInteger successRequestNum = new AtomicInteger(0);
        final AtomicInteger successQueryNum = new AtomicInteger(0);
        final AtomicInteger finishNum = new AtomicInteger(0);
        // Number of chunk requests, rounded up. For example, 65 songs give 65 / 30.0 = 2.17, which
        // rounds up to 3 requests.
        final int requestNum = (int) Math.ceil(songInfos.size() / (requestSize + 0.0f));

        final int size = songInfos.size();
        final List<SongInfo> updateSongs = new CopyOnWriteArrayList<>();
        MLog.d(TAG, "[list match] size:" + songInfos.size() + " requestNum:" + requestNum);
        for (int startIndex = 0; startIndex < size; ) {
            // Adds the smaller of 30 and the songs left. With 65 songs the chunks end at 30, 60
            // and 65; at startIndex 60, 60 + 30 < 65 is false, so 5 is added.
            int endIndex = startIndex + (startIndex + requestSize < size ? requestSize : (size - startIndex));
            // subList is a view of the caller's list, so that list must not change structurally
            // while the chunk requests are outstanding.
            final List<SongInfo> subList = songInfos.subList(startIndex, endIndex);
            startIndex = endIndex;
            MLog.d(TAG, "[match] split:" + subList.size());
            // All chunk requests are sent in this loop without waiting. Their replies can come
            // back in any order, which is why the counters are atomic and the result list is
            // copy-on-write.
            Match.requestMatch(subList, new Match.MatchListListener() {
                @Override
                public void onMatchListResult(int result, Map<Long, SongInfo> songInfoMap) {
                    int success = 0;
                    // Only a matched reply with a map is applied; the map is looked up by each
                    // local song's id.
                    if (songInfoMap != null && result == Match.stateMatched) {
                        for (SongInfo songInfo : subList) {
                            if (songInfo != null) {
                                SongInfo songInfoMatchResult = songInfoMap.get(songInfo.getSongId());
                                if (songInfoMatchResult != null) {
                                    MLog.i(TAG, "testmatch : " + songInfo.getSongName());
                                    // A song counts as a success only when updateSongInfo reports
                                    // a change. Songs with no match are still collected for
                                    // refresh if needRefresh says so.
                                    if (SongInfoHelper.updateSongInfo(songInfo, songInfoMatchResult)) {
                                        successQueryNum.incrementAndGet();
                                        updateSongs.add(songInfoMatchResult);
                                        success++;
                                    }
                                } else if (SongInfoExtKt.needRefresh(songInfo)) {
                                    updateSongs.add(songInfo);
                                }
                            }
                        }
                    }
                    MLog.i(TAG, "[onResult] success size:" + success);
                    successRequestNum.addAndGet(success);
                    // Whichever reply brings the count up to requestNum finishes the batch,
                    // whatever chunk it belongs to. The network-error flag below therefore
                    // reflects only that last reply's result.
                    int finished = finishNum.incrementAndGet();
                    if (requestNum == finished) {
                        MLog.i(TAG, "[onResult] total:" + requestNum + " callback:" + finishNum.get() + " updateSize:"
                                + updateSongs.size());
                        if (updateSongs.size() > 0) {
                            // The copy-on-write list is copied into a plain ArrayList for
                            // refreshSongs.
                            SongRefreshHelper.refreshSongs(new ArrayList<>(updateSongs));
                        }
                        if (result == Match.stateError) {
                            reporter.setId3NetErr(true);
                        }
                        reporter.setId3Success(successRequestNum.get());
                        // The failure count is the total minus successes; for example, 65 songs
                        // with 50 successes report 15 failures.
                        LocalSongMatchReporter.INSTANCE.reportId3Match(successRequestNum.get(), songInfos.size() - successRequestNum.get(), result == Match.stateError);

                        // Listeners are notified before the caller's own onFinish.
                        if (autoFinish) {
                            notifyOnMatchFinish();
                        }
                        finalCallback.onFinish();
                    } else {
                        if (callback != null) {
                            // totalProgress is this chunk's end index, and finishProgress is the
                            // number of songs updated so far across all chunks.
                            callback.onProgress(endIndex, successQueryNum.get(), size);
                        }
                    }
                }
            });
        }
    }

    /**
     * 所有逻辑的开始
     */
    public void startBatchMatch(final MatchListCallback callback, boolean force, final boolean matchGinger) {
        // Without a network the caller is finished at once; listeners are not notified and the
        // batch flags stay unchanged.
        if (!NetworkUtils.isNetworkAvailable(MusicApplication.getContext())) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        // The flag is set before the job is queued, so a startAutoMatchBatch call arriving in
        // between is skipped.
        isBatchMatching = true;
        PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jobContext) {
                MLog.i(TAG, "[matchAllLocalSong] force : " + force + ", needFingerPrint :" + matchGinger);

                final boolean needFingerPrint = matchGinger;
                // Runs on a pool thread, so the file tag reads below happen off the caller's
                // thread.
                List<SongInfo> scanAndDownloadSongs = LocalSongManager.getInstance().getScanAndDownloadSongs();
                List<SongInfo> songQuerys = new ArrayList<>();  //有songid，按songid进行查询
                List<SongInfo> matchQuerys = new ArrayList<>();  //无有效songid的，进行列表匹配
                Map<String, String> keyFileQuerys = new HashMap<>();  //加密歌曲 songmid -> 文件路径
                for (SongInfo songInfo : scanAndDownloadSongs) {
                    if (songInfo == null || !songInfo.isLocalSong() //只收集本地歌曲
                            || (!force && SongInfoExtKt.isMatched(songInfo))) { //已经匹配过就不用再匹配
                        continue;
                    }
                    // The tag read from the file decides the route: no tag or a bad id goes to
                    // list matching, and a valid id goes to the id query.
                    SongIdTag info = SongIdTagModifyUtil.getSongIdTag(songInfo.getFilePath());
                    //如果获取不到songmid的加密歌曲, 缓存到map, 供后续过滤作用
                    if (info != null && FileConfig.isQmcEncryptedFile(songInfo.getFilePath()) && TextUtils.isEmpty(eKeySongMid(songInfo.getFilePath()))) {
                        String filePath = songInfo.getFilePath();
                        String songMid = info.songMid;
                        if (songMid != null && !songMid.isEmpty() && !filePath.isEmpty()) {
                            keyFileQuerys.put(songMid, filePath);
                        }
                    }
                    if (info == null) { //未获取到tag，走列表匹配
                        matchQuerys.add(songInfo);
                        continue;
                    }
                    // An id of zero or below, or one longer than 10 digits, is not trusted; for
                    // example, 12345678901 has 11 digits and goes to list matching.
                    if (info.songId <= 0 || ("" + info.songId).length() > 10) {//songid异常
                        matchQuerys.add(songInfo);
                        continue;
                    }
                    songQuerys.add(songInfo);
                }
                MLog.i(TAG, "[matchAllLocalSong] songQuery size: " + songQuerys.size() + " matchQuery size: " + matchQuerys.size());
                MatchSongInfoWithTagManager.INSTANCE.matchSongListEKey(keyFileQuerys);
                // The id-query songs are handed over as a separate copy of the list.
                MatchSongInfoWithTagManager.INSTANCE.matchEKeySongInfo(new ArrayList<>(songQuerys));

                // One reporter spans both the list and the fingerprint phases and is reported
                // once, by whichever phase runs last.
                LocalSongMatchFullReporter reporter = new LocalSongMatchFullReporter();
                reporter.setAuto(TvPreferences.getInstance().isAutoScan());
                if (!matchQuerys.isEmpty()) {
                    reporter.setAllSong(scanAndDownloadSongs.size());
                    MLog.i(TAG, "[matchAllLocalSong start] size:" + matchQuerys.size());
                    // autoFinish is the inverse of needFingerPrint, so when fingerprinting
                    // follows, the finish notification is left to the fingerprint phase.
                    matchList(matchQuerys, !needFingerPrint, new MatchListCallback() {
                        @Override
                        public void onProgress(int totalProgress, int finishProgress, int total) {
                            // With fingerprinting, both progress values show songs updated so far;
                            // without it, both show the chunk end index.
                            if (callback != null) {
                                if (needFingerPrint) {
                                    callback.onProgress(finishProgress, finishProgress, total);
                                } else {
                                    callback.onProgress(totalProgress, totalProgress, total);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            isBatchMatching = false;
                            if (needFingerPrint) {
                                batchFingerMatch(callback, force, reporter);
                            } else if (callback != null) {
                                callback.onFinish();
                            }
                            if (!needFingerPrint) { //开启歌曲指纹就不在这里上报
                                reporter.report();
                            }
                        }
                    }, reporter);
                } else {
                    // With no list-match songs, matchList is not called, so this branch must
                    // itself start fingerprinting or send the finish notifications.
                    isBatchMatching = false;
                    if (needFingerPrint) {
                        batchFingerMatch(callback, force, reporter);
                    } else {
                        MLog.i(TAG, "[matchAllLocalSong start] 0");
                        if (callback != null) {
                            callback.onFinish();
                        }
                        notifyOnMatchFinish();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Works through fingerprint matching one song per message 2 on handlerThread. Each step posts
     * the next one only after the current song is resolved, delayed by intervalMs, so steps never
     * overlap.
     */
    class MyHandler extends Handler {

        /**
         * completedCount starts at the number of songs not pending and grows with each success.
         * processedCount starts at the same number and grows with every song taken off the list.
         * successCount counts only fingerprint successes.
         */
        final AtomicInteger completedCount = new AtomicInteger(0);
        final AtomicInteger successCount = new AtomicInteger(0);
        final AtomicInteger processedCount = new AtomicInteger(0);
        private int intervalMs;
        private ArrayList<SongInfo> pendingSongs;
        private int totalCount = 0;
        private MatchListCallback callback;
        /**
         * Starts cancelled; startMatching clears it and cancel sets it, and message 2 does nothing
         * while it is set.
         */
        private volatile boolean cancelled = true;
        /**
         * Guards pendingSongs, callback and reporter across startMatching, cancel and
         * matchNextSong.
         */
        private Object lock = new Object();
        private LocalSongMatchFullReporter reporter;


        public MyHandler(Looper looper) {
            super(looper);
        }

        /**
         * 开始批量指纹匹配
         */
        public void startMatching(MatchListCallback callback, int ms, LocalSongMatchFullReporter reporter) {
            MLog.i(TAG, "[setMatchListCallback] ");
            synchronized (lock) {
                cancelled = false;
                intervalMs = ms;
                this.callback = callback;
                this.reporter = reporter;
                final List<SongInfo> scanAndDownloadSongs = LocalSongManager.getInstance().getScanAndDownloadSongs();
                pendingSongs = new ArrayList<>();
                MLog.i(TAG, "[setMatchListCallback] start find match song ");
                for (SongInfo songInfo : scanAndDownloadSongs) {
                    // Pending songs are the local songs that are not yet playable.
                    if (songInfo != null && songInfo.isLocalSong() && !SongInfoExtKt.isPlayable(songInfo)) {
                        pendingSongs.add(songInfo);
                    }
                }
                if (reporter.getAllSong() <= 0) { //未设置总数时，使用待指纹匹配的数量
                    reporter.setAllSong(pendingSongs.size());
                }
                if (!cancelled) {
                    MLog.i(TAG, "[setMatchListCallback] start match task :" + pendingSongs.size());
                    // Counts start from the songs that need no fingerprinting. For example, 100
                    // songs with 40 pending start at 60 processed and 60 completed out of 100.
                    completedCount.set(scanAndDownloadSongs.size() - pendingSongs.size());
                    processedCount.set(scanAndDownloadSongs.size() - pendingSongs.size());
                    successCount.set(0);
                    totalCount = scanAndDownloadSongs.size();
                    // Any earlier queued step is dropped so that only one chain runs; the first
                    // step waits ms.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, ms);
                }
            }
        }

        /**
         * Sets the flag before taking the lock, so a matchNextSong that is waiting on the
         * database stops once the read returns.
         */
        public void cancel() {
            cancelled = true;
            synchronized (lock) {
                // With the reporter cleared and the list emptied, no further report is sent for
                // this run.
                reporter = null;
                if (pendingSongs != null) {
                    pendingSongs.clear();
                }
                handler.removeMessages(2);
            }
        }

        public void matchNextSong() {
            synchronized (lock) {
                // Dropping queued steps here stops a duplicate message from running a second step
                // at the same time.
                handler.removeMessages(2);
                if (pendingSongs.size() > 0) {
                    // The song is counted as processed before the lookup, so skipped songs advance
                    // progress too.
                    processedCount.incrementAndGet();
                    SongInfo songInfo = pendingSongs.remove(0);
                    if (songInfo != null) {
                        // The song is read again from the database because list matching or
                        // another path may have updated it since the list was built.
                        SongInfo updateSong = LocalSongDBHelper.getSongById(songInfo.getSongId());
                        if (cancelled) { //在同步db的过程中，可能会被停止
                            return;
                        }

                        // A song that is no longer local, or is now playable, only reports
                        // progress and moves on after intervalMs.
                        if (updateSong != null && (!updateSong.isLocalSong() || SongInfoExtKt.isPlayable(updateSong))) { //已不需要指纹匹配，直接跳过
                            if (callback != null) {
                                callback.onProgress(processedCount.get(), completedCount.get(), totalCount);
                            }
                            handler.sendEmptyMessageDelayed(2, intervalMs);
                        } else {
                            // The next step is posted from the result callback, so each step waits
                            // for its fingerprint result before the next song starts.
                            fingerMatch(songInfo, new MatchSingleCallback() {

                                @Override
                                public void onSingleResult(boolean success, SongInfo songInfo) {
                                    // A result that arrives after cancel neither counts nor posts
                                    // another step.
                                    if (cancelled) {
                                        return;
                                    }
                                    // A success raises both successCount and completedCount, while
                                    // processedCount was already raised when the song was taken.
                                    if (success) {
                                        successCount.incrementAndGet();
                                        completedCount.incrementAndGet();
                                    }
                                    if (callback != null) {
                                        callback.onProgress(processedCount.get(), completedCount.get(), totalCount);
                                    }
                                    handler.sendEmptyMessageDelayed(2, intervalMs);
                                }
                            });
                        }
                    }
                    MLog.i(TAG, "[batchFingerMatch] size:" + pendingSongs.size());
                } else {
                    // Reached when no songs are left. When no fingerprint succeeded, the run is
                    // reported as a network error.
                    if (reporter != null) {
                        reporter.setFingerPrintSuccess(successCount.get());
                        if (successCount.get() == 0) {
                            reporter.setFingerPrintNetErr(true);
                        }
                        int left = 0;
                        for (SongInfo songInfo : pendingSongs) {
                            if (songInfo != null) {
                                if (!SongInfoExtKt.isMatched(songInfo)) {
                                    left++;
                                }
                            }
                        }
                        // The good-match count adds the song tag successes already stored on the
                        // reporter.
                        reporter.setGoodMatch(left + reporter.getSongTagSuccess());
                        reporter.report();
                    }
                    if (callback != null) {
                        callback.onFinish();
                    }
                    // The caller's onFinish runs before the listeners are notified.
                    notifyOnMatchFinish();
                }
            }

        }

        @Override
        public void handleMessage(Message msg) {
            // Message 2 is the only message this handler acts on.
            if (msg.what == 2) {
                if (cancelled) {
                    return;
                }
                // An exception from a song step is logged and the next step is posted, so the
                // batch goes on; one from the finishing step is not repeated.
                boolean songStep = pendingSongs != null && !pendingSongs.isEmpty();
                // songStep is read before the call because matchNextSong removes a song, and the
                // last song's step would otherwise look like the finishing step.
                try {
                    matchNextSong();
                } catch (Exception e) {
                    MLog.e(TAG, "[handleMessage] error: " + e);
                    if (songStep) {
                        sendEmptyMessageDelayed(2, intervalMs);
                    }
                }
            }
        }
    }

    public void addCallback(MatchCallback callback) {
        // Null is ignored, and a callback already registered is not added twice.
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(MatchCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }


    /**
     * 指纹识别
     */
    private void batchFingerMatch(MatchListCallback callback, boolean force, LocalSongMatchFullReporter reporter) {
        // Without a network the fingerprint phase is skipped and the batch finishes at once.
        if (!ApnManager.isNetworkAvailable()) { //无网络不进行指纹识别
            if (reporter != null) {
                reporter.report();
            }
            if (callback != null) {
                callback.onFinish();
            }
            notifyOnMatchFinish();
            return;
        }
        MLog.i(TAG, "[batchFingerMatch] start force: " + force);
        // Steps are spaced 5000 ms apart normally and 10 ms apart when forced.
        int intervalMS = 5 * 1000;  //5s
        if (force) {
            intervalMS = 10;
        }
        // The thread and handler are created once and reused; later runs only call startMatching
        // again.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("LyricMatchThread");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new MyHandler(handlerThread.getLooper());
        }
        // startMatching rebuilds the pending list and resets the counters on every run.
        handler.startMatching(callback, intervalMS, reporter);
    }

    /**
     * 停止指纹匹配并清空匹配缓存
     */
    public void reset() {
        // The handler is null until a fingerprint phase has run, so there may be nothing to
        // cancel.
        if (handler != null) {
            handler.cancel();
        }
        synchronized (matchedIds) {
            matchedIds.clear();
        }
    }

    public void startAutoMatchBatch(boolean force) {
        MLog.i(TAG, "startAutoMatchBatch hasBatchMatched = " + hasBatchMatched + ", isBatchMatching = " + isBatchMatching + " force = " + force);
        // An unforced call does nothing once a batch has finished or while one is running.
        if ((hasBatchMatched || isBatchMatching) && !force) {
            return;
        }
        // The stored preference decides whether a fingerprint phase follows list matching.
        startBatchMatch(null, force, TvPreferences.getInstance().isMatchGinger());
    }

    /**
     * 对外回调定义
     */
    public interface MatchSingleCallback {
        /**
         * 单个匹配结果
         */
        void onSingleResult(boolean success, SongInfo songInfo);
    }

    /**
     * totalProgress and finishProgress mean different counts depending on the sender: chunk end
     * index and updated songs from matchList, processed and completed songs from MyHandler.
     */
    public interface MatchListCallback {

        /**
         * 进度
         */
        void onProgress(int totalProgress, int finishProgress, int total);

        /**
         * 匹配完毕
         */
        void onFinish();
    }

    /**
     * All three methods are empty, so a listener overrides only the events it needs.
     */
    public abstract static class MatchCallback implements MatchSingleCallback, MatchListCallback {

        @Override
        public void onProgress(int totalProgress, int finishProgress, int total) {
        }

        @Override
        public void onSingleResult(boolean success, SongInfo songInfo) {
        }

        @Override
        public void onFinish() {
        }
    }
}
