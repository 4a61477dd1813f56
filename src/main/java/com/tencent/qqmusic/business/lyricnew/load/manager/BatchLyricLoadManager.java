package com.tencent.qqmusic.business.lyricnew.load.manager;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.config.BroadcastAction;
import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.business.userdata.localmatch.MatchManager;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricQueryKt;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Batch lyric loading of the local songs: first the local songs are matched to online songs
 * (MatchManager batch match, with audio fingerprints when the user turned that on), then the
 * lyrics of the matched songs that have none saved yet are downloaded into the lyric folder
 * (the qrc folder of NewFilePathConfig, one file per song id). The end of a run is broadcast as
 * BroadcastAction.batchLyricMatchFinish. One run at a time; stopLoad ends it after the current
 * song.
 */
public class BatchLyricLoadManager {

    private static final String TAG = "BatchLyricLoadManager";

    /** Run started by the app itself (after a scan). */
    public static final int FROM_AUTO = 1;
    /** Run started by the user (settings, local music page). */
    public static final int FROM_USER = 2;

    /** Keys of the lyric track map of the lyric query: plain text and Base64 QRC. */
    private static final int TRACK_TEXT = 0;
    private static final int TRACK_QRC = 3;

    private static volatile BatchLyricLoadManager instance;

    private volatile boolean loadStarted;
    private volatile boolean matching;
    private volatile boolean downloading;
    private volatile boolean manual;
    private volatile boolean stopRequested;

    public static BatchLyricLoadManager getInstance() {
        if (instance == null) {
            synchronized (BatchLyricLoadManager.class) {
                if (instance == null) {
                    instance = new BatchLyricLoadManager();
                }
            }
        }
        return instance;
    }

    /** Matches the local songs, then downloads their missing lyrics. Ignored while a run is on. */
    public synchronized void startLoad(int from) {
        if (isLoading()) {
            MLog.i(TAG, "[startLoad] already running, from: " + from);
            return;
        }
        loadStarted = true;
        matching = true;
        stopRequested = false;
        manual = from == FROM_USER;
        boolean matchWithFingerprint = TvPreferences.getInstance().isMatchGinger();
        MLog.i(TAG, "[startLoad] from: " + from + ", fingerprint: " + matchWithFingerprint);
        MatchManager.getInstance().startBatchMatch(new MatchManager.MatchListCallback() {
            @Override
            public void onProgress(int totalProgress, int finishProgress, int total) {
                MLog.d(TAG, "[match] " + finishProgress + "/" + total);
            }

            @Override
            public void onFinish() {
                synchronized (BatchLyricLoadManager.this) {
                    matching = false;
                    if (stopRequested) {
                        notifyFinished();
                        return;
                    }
                    startBatchDownload(from);
                }
            }
        }, manual, matchWithFingerprint);
    }

    /** Downloads the lyrics of the matched local songs that have none saved. */
    public synchronized void startBatchDownload(int from) {
        if (downloading) {
            return;
        }
        loadStarted = true;
        downloading = true;
        stopRequested = false;
        if (from == FROM_USER) {
            manual = true;
        }
        JobDispatcher.doOnBackground(() -> {
            List<SongInfo> songs = getNeedDownloadSongList();
            MLog.i(TAG, "[startBatchDownload] from: " + from + ", songs: " + songs.size());
            int saved = 0;
            for (SongInfo song : songs) {
                if (stopRequested) {
                    break;
                }
                if (downloadLyric(song)) {
                    saved++;
                }
            }
            MLog.i(TAG, "[startBatchDownload] end, saved: " + saved + ", stopped: " + stopRequested);
            downloading = false;
            notifyFinished();
        });
    }

    /** Ends the running match (at once) and download (after the current song). */
    public void stopLoad() {
        boolean wasMatching;
        // MatchManager.reset waits for the match thread, which may be in onFinish waiting for
        // this lock, so reset runs after the lock is released.
        synchronized (this) {
            stopRequested = true;
            wasMatching = matching;
        }
        if (wasMatching) {
            MatchManager.getInstance().reset();
            matching = false;
            notifyFinished();
        }
    }

    /** Matched local songs (online id and mid known) whose lyric is not saved yet. */
    public List<SongInfo> getNeedDownloadSongList() {
        List<SongInfo> result = new ArrayList<>();
        List<SongInfo> songs = LocalSongManager.getInstance().getScanAndDownloadSongs();
        if (songs == null) {
            return result;
        }
        for (SongInfo song : songs) {
            if (song != null && SongInfoExtKt.isMatched(song) && !hasLyric(song)) {
                result.add(song);
            }
        }
        return result;
    }

    /** Removes the saved lyric files of the song (when the song is deleted). */
    public void deleteLyric(SongInfo song) {
        if (song == null || song.getSongId() <= 0) {
            return;
        }
        for (File file : lyricFiles(song)) {
            if (file.exists() && !file.delete()) {
                MLog.w(TAG, "[deleteLyric] failed: " + file.getPath());
            }
        }
    }

    public boolean hasLyric(SongInfo song) {
        for (File file : lyricFiles(song)) {
            if (file.exists() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** True while a run (match or download) is on. */
    public boolean isLoading() {
        return matching || downloading;
    }

    public boolean isRunning() {
        return isLoading();
    }

    public boolean isBatchLoading() {
        return isLoading();
    }

    public boolean isMatching() {
        return matching;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** True once a run was started in this process. */
    public boolean isLoadStarted() {
        return loadStarted;
    }

    /** True when the current (or last) run was started by the user. */
    public boolean isManual() {
        return manual;
    }

    private boolean downloadLyric(SongInfo song) {
        try {
            Map<Integer, String> tracks = LyricQueryKt.INSTANCE.blockQueryAllLyric(
                    String.valueOf(song.getSongId()), song.getSongMid());
            if (tracks == null) {
                return false;
            }
            String qrc = tracks.get(TRACK_QRC);
            if (qrc != null && !qrc.isEmpty()) {
                return write(new File(lyricDir(), song.getSongId() + ".qrc"), qrc);
            }
            String text = tracks.get(TRACK_TEXT);
            if (text != null && !text.isEmpty()) {
                return write(new File(lyricDir(), song.getSongId() + ".lrc"), text);
            }
        } catch (Exception e) {
            MLog.e(TAG, "[downloadLyric] " + song.getSongId(), e);
        }
        return false;
    }

    private static String lyricDir() {
        return NewFilePathConfig.INSTANCE.getLyricNewPath().getPath();
    }

    private static File[] lyricFiles(SongInfo song) {
        String dir = lyricDir();
        return new File[]{new File(dir, song.getSongId() + ".qrc"), new File(dir, song.getSongId() + ".lrc")};
    }

    private static boolean write(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "[write] " + file.getPath(), e);
            return false;
        }
    }

    private void notifyFinished() {
        LocalBroadcastManager.getInstance(MusicApplication.getContext())
                .sendBroadcast(new Intent(BroadcastAction.batchLyricMatchFinish));
    }
}
