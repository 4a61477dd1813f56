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
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.lyricnew.ui.LyricLoadInterface;

import java.util.concurrent.CopyOnWriteArrayList;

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

    /** One lyric found by a lyric search. */
    public static class SearchResult {
    }

    private final CopyOnWriteArrayList<LyricLoadListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LyricCallback> callbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LyricLoadInterface> loadInterfaces = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean started = false;
    private long loadedSongId = -1L;
    private boolean noNetTipShown = false;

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
        notifyLoading(true);
        PriorityThreadPool.getDefault().submit(jobContext -> {
            Lyric lyric = null;
            try {
                String text = Global.getOpenApiModule().fetchLyricText(song.getId());
                if (!TextUtils.isEmpty(text)) {
                    lyric = new LrcParser(text, null).parse(false);
                }
            } catch (Exception e) {
                MLog.e(TAG, "load lyric of " + song.getId() + " failed", e);
            }
            final Lyric loaded = lyric;
            mainHandler.post(() -> deliver(song.getId(), loaded));
            return null;
        });
    }

    public void stop() {
        started = false;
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
