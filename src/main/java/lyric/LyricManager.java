package lyric;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bribetro.base.Lyric;
import com.bribetro.lrc.LrcParser;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.openapisdk.model.LyricInfo;
import com.tencent.qqmusic.qplayer.openapi.SearchAPIImpl;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.lyric.LyricInfoHolder;
import com.tencent.qqmusicpad.business.lyricnew.ui.LyricLoadInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import lyriccallback.LyricCallback;
import lyricload.LyricLoadListener;

/**
 * Loads the playing song's lyric for the pad player screen and hands it to the load listeners.
 * start() loads it, off the main thread, when the song changed since the last load; stop() makes
 * a load still running drop its result. The screens find it in the app container's slot 17.
 */
public class LyricManager {

    public static final int SLOT = 17;

    private static final String TAG = "LyricManager";
    private static final LyricManager INSTANCE = new LyricManager();

    /** One lyric found by a lyric search: what the answer says of it, and the lyric parsed. */
    public static class SearchResult {
        public final LyricInfoHolder.LyricItem lyricItem;
        public final Lyric lyricData;

        public SearchResult(LyricInfoHolder.LyricItem lyricItem, Lyric lyricData) {
            this.lyricItem = lyricItem;
            this.lyricData = lyricData;
        }
    }

    /** Step of the manual lyric offset, in milliseconds. */
    private static final long OFFSET_STEP = 500L;
    /** Type a lyric search is asked with, and the most lyrics one answer gives. */
    private static final int SEARCH_TYPE_LYRIC = 100;
    private static final int SEARCH_PAGE_SIZE = 10;
    /** What onLoadOther tells the search screen when a search found nothing or failed. */
    private static final int LOAD_OTHER_SEARCH_FAILED = 60;

    private final CopyOnWriteArrayList<LyricLoadListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LyricCallback> callbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LyricLoadInterface> loadInterfaces = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean started = false;
    private long loadedSongId = -1L;
    private boolean noNetTipShown = false;
    private final java.util.Set<Integer> scenes = new java.util.concurrent.CopyOnWriteArraySet<>();
    private volatile long offset = 0L;

    public static LyricManager getInstance() {
        return INSTANCE;
    }

    /** Called when the main process starts: puts the manager in its container slot. */
    public static void programStart(Context context) {
        AppContainer.setInstance(INSTANCE, SLOT);
    }

    public void addLoadListener(LyricLoadListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeLoadListener(LyricLoadListener listener) {
        listeners.remove(listener);
    }

    /** The lock screen's lyric panel: it gets each loaded lyric as the load listeners do. */
    public void addLoadInterface(LyricLoadInterface loadInterface) {
        if (loadInterface != null) {
            loadInterfaces.addIfAbsent(loadInterface);
        }
    }

    public void removeLoadInterface(LyricLoadInterface loadInterface) {
        loadInterfaces.remove(loadInterface);
    }

    /** The desk lyric's callback: it gets each loaded lyric as the load listeners do. */
    public void addCallback(LyricCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeCallback(LyricCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * True once per process, the first time it is asked while there is no network: the screen
     * then tells the user that word-by-word lyrics need the network.
     */
    public synchronized boolean shouldShowNoNetQrcTip() {
        if (noNetTipShown || NetworkUtil.isConnected()) {
            return false;
        }
        noNetTipShown = true;
        return true;
    }

    public void start() {
        started = true;
        final SongInfo song = MusicPlayerCore.getInstance().getCurrentSong();
        if (song == null || song.getId() == loadedSongId) {
            return;
        }
        loadedSongId = song.getId();
        offset = 0L;
        notifyLoading(true);
        PriorityThreadPool.getDefault().submit(jobContext -> {
            final Lyric loaded = fetchLyric(song.getId());
            mainHandler.post(() -> deliver(song.getId(), loaded));
            return null;
        });
    }

    /** The lyric of the song with this id, fetched and parsed; null when none came or it failed. */
    private static Lyric fetchLyric(long songId) {
        try {
            String text = Global.getOpenApiModule().fetchLyricText(songId);
            if (!TextUtils.isEmpty(text)) {
                return new LrcParser(text, null).parse(false);
            }
        } catch (Exception e) {
            MLog.e(TAG, "load lyric of " + songId + " failed", e);
        }
        return null;
    }

    public void stop() {
        started = false;
    }

    /**
     * Loads the lyric of the song with this id (not the playing one) for one listener, as start()
     * loads the playing song's: the listener gets it at time 0, or nothing when none was found.
     */
    public void loadLyric(final long songId, final LyricLoadListener listener) {
        PriorityThreadPool.getDefault().submit(jobContext -> {
            final Lyric loaded = fetchLyric(songId);
            if (loaded != null) {
                mainHandler.post(() -> listener.onLoadSuccess(loaded, null, 0));
            }
            return null;
        });
    }

    /** A screen (scene) that shows lyrics starts: it is kept, and the playing song's lyric loads. */
    public void onStart(int scene) {
        addScene(scene);
        start();
    }

    /** A screen that showed lyrics stops; loading stops when no screen is left. */
    public void onStop(int scene) {
        removeScene(scene);
        if (scenes.isEmpty()) {
            stop();
        }
    }

    public void addScene(int scene) {
        scenes.add(scene);
    }

    public void removeScene(int scene) {
        scenes.remove(scene);
    }

    /**
     * The user's offset for the lyric shown, in milliseconds, which the lyric views take off the
     * play time; a newly loaded lyric starts at 0.
     */
    public long getOffset() {
        return offset;
    }

    public void incOffset() {
        offset += OFFSET_STEP;
    }

    public void decOffset() {
        offset -= OFFSET_STEP;
    }

    public void resetOffset() {
        offset = 0L;
    }

    /**
     * Searches lyrics for the song by its name and singer, off the main thread; the load
     * interfaces get the lyrics found (onSearchSuc), or onLoadOther(null, 60) when nothing came.
     * Returns the search's id, which the search reports name.
     */
    public String searchLyric(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song, boolean hasModified) {
        final String searchId = String.valueOf(System.currentTimeMillis());
        if (song == null) {
            notifySearchFailed();
            return searchId;
        }
        String keyword = TextUtils.isEmpty(song.getSinger()) ? song.getName() : song.getName() + " " + song.getSinger();
        new SearchAPIImpl().search(keyword, SEARCH_TYPE_LYRIC, 0, SEARCH_PAGE_SIZE, null, response -> {
            com.tencent.qqmusic.openapisdk.model.SearchResult data = response.getData();
            final ArrayList<SearchResult> results = new ArrayList<>();
            if (response.getRet() == 0 && data != null && data.getLyricInfoList() != null) {
                for (LyricInfo info : data.getLyricInfoList()) {
                    if (TextUtils.isEmpty(info.getLyric())) {
                        continue;
                    }
                    LyricInfoHolder.LyricItem item = new LyricInfoHolder.LyricItem();
                    item.id = info.getSongId();
                    item.songName = info.getSongName();
                    item.singerName = info.getSingerName();
                    item.lyric = info.getLyric();
                    results.add(new SearchResult(item, new LrcParser(info.getLyric(), null).parse(false)));
                }
            }
            mainHandler.post(() -> {
                if (results.isEmpty()) {
                    notifySearchFailed();
                    return;
                }
                for (LyricLoadInterface loadInterface : loadInterfaces) {
                    loadInterface.onSearchSuc(results);
                }
            });
            return Unit.INSTANCE;
        });
        return searchId;
    }

    private void notifySearchFailed() {
        mainHandler.post(() -> {
            for (LyricLoadInterface loadInterface : loadInterfaces) {
                loadInterface.onLoadOther(null, LOAD_OTHER_SEARCH_FAILED);
            }
        });
    }

    /**
     * Keeps the lyric the user chose for the song as its lyric file in the lyric folder (its id
     * with ".lrc"; a translation beside it with "_trans.lrc"), and shows it at once when the song
     * is the one playing. isLocal tells a plain-text lyric from one that was decrypted.
     */
    public void saveLyric(String lyricText, boolean isLocal, String kscTrans, com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        if (song == null || TextUtils.isEmpty(lyricText)) {
            return;
        }
        String dir = NewFilePathConfig.INSTANCE.getLyricNewPath().getPath();
        writeText(new File(dir, song.getId() + ".lrc"), lyricText);
        if (!TextUtils.isEmpty(kscTrans)) {
            writeText(new File(dir, song.getId() + "_trans.lrc"), kscTrans);
        }
        SongInfo playing = MusicPlayerCore.getInstance().getCurrentSong();
        if (playing != null && playing.getId() == song.getId()) {
            Lyric lyric = new LrcParser(lyricText, null).parse(false);
            Lyric trans = TextUtils.isEmpty(kscTrans) ? null : new LrcParser(kscTrans, null).parse(false);
            loadedSongId = song.getId();
            offset = 0L;
            int time = (int) MusicPlayerCore.getInstance().getCurrentTime();
            for (LyricLoadListener listener : listeners) {
                listener.onLoadSuccess(lyric, trans, time);
            }
            for (LyricCallback callback : callbacks) {
                callback.onLyricLoaded(lyric, trans, time);
            }
            for (LyricLoadInterface loadInterface : loadInterfaces) {
                loadInterface.onLoadSuc(lyric, trans, time);
            }
        }
    }

    private static void writeText(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            MLog.e(TAG, "saveLyric: can't make " + parent);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            MLog.e(TAG, "saveLyric: can't write " + file, e);
        }
    }

    private void deliver(long songId, Lyric lyric) {
        if (songId != loadedSongId) {
            // A later start() is loading another song.
            return;
        }
        notifyLoading(false);
        if (!started || lyric == null) {
            // Dropped or not found: the next start() loads it again.
            loadedSongId = -1L;
            return;
        }
        int time = (int) MusicPlayerCore.getInstance().getCurrentTime();
        for (LyricLoadListener listener : listeners) {
            listener.onLoadSuccess(lyric, null, time);
        }
        for (LyricCallback callback : callbacks) {
            callback.onLyricLoaded(lyric, null, time);
        }
        for (LyricLoadInterface loadInterface : loadInterfaces) {
            loadInterface.onLoadSuc(lyric, null, time);
        }
    }

    private void notifyLoading(boolean loading) {
        for (LyricLoadListener listener : listeners) {
            listener.onLoadingChanged(loading);
        }
    }
}
