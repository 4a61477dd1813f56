package com.tencent.qqmusicplayerprocess.audio.playlist;

import android.os.Looper;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.model.radio.RadioRequest;
import com.tencent.qqmusiccar.v2.model.radio.RadioResponse;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * A radio as a play list of the player process: each load asks the radio service for the next
 * batch of songs of the radio, hands them to the player service (notifyLoadSuccess) and tells the
 * listener that the songs to come changed. Songs the user liked on the way are kept as the
 * radio's favourites.
 */
public class PublicRadioList extends AbstractRadioList {
    private static final String TAG = "PublicRadioList";
    private final long radioId;
    private final String radioName;
    private final String radioTag;
    private final ArrayList<SongInfo> songs = new ArrayList<>();
    private final ArrayList<SongInfo> favorites = new ArrayList<>();
    private OnNextListChangedListener onNextListChangedListener;
    private volatile boolean cancelled = false;
    private long lastTime = 0;

    /** Told each time a load brought the next songs of the radio. */
    public interface OnNextListChangedListener {
        void onNextListChanged();
    }

    public PublicRadioList(long radioId, String radioName, String radioTag) {
        this.radioId = radioId;
        this.radioName = radioName;
        this.radioTag = radioTag;
    }

    public void setOnNextListChangedListener(OnNextListChangedListener listener) {
        this.onNextListChangedListener = listener;
    }

    /** Forgets the songs loaded and liked so far (the user changed). */
    public void reset() {
        synchronized (lock) {
            songs.clear();
            favorites.clear();
            lastTime = 0;
        }
    }

    @Override
    protected void loadOnLooper(Looper looper) {
        cancelled = false;
        handler = new LoadHandler(looper);
        initLoad(looper);
    }

    @Override
    protected boolean canLoad() {
        return !cancelled && radioId != 0;
    }

    @Override
    protected void prepareLoad(Looper looper) {
        handler.post(this::doLoad);
    }

    /** Fetches the next batch; runs on the loading looper's thread and waits for the answer. */
    @Override
    protected void doLoad() {
        RadioRequest request = new RadioRequest((int) radioId);
        RadioResponse response;
        try {
            response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> RadioRequest.Companion.request(0, request, continuation));
        } catch (Exception e) {
            MLog.e(TAG, "radio " + radioId, e);
            response = null;
        }
        if (cancelled) {
            return;
        }
        if (response == null || response.songs == null || response.songs.isEmpty()) {
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
            return;
        }
        ArrayList<SongInfo> batch = new ArrayList<>(response.songs);
        synchronized (lock) {
            songs.addAll(batch);
            lastTime = System.currentTimeMillis();
        }
        notifyLoadSuccess(batch, 0);
        OnNextListChangedListener listener = onNextListChangedListener;
        if (listener != null) {
            listener.onNextListChanged();
        }
    }

    @Override
    protected boolean isCancelled() {
        return cancelled;
    }

    @Override
    protected void onLoadError() {
        notifyLoadFailed();
    }

    @Override
    public void addSong(SongInfo songInfo) {
        synchronized (lock) {
            if (songInfo != null && !favorites.contains(songInfo)) {
                favorites.add(songInfo);
            }
        }
    }

    @Override
    public void removeSong(SongInfo songInfo) {
        synchronized (lock) {
            songs.remove(songInfo);
            favorites.remove(songInfo);
        }
    }

    @Override
    public String getName() {
        return radioName;
    }

    @Override
    public String getTag() {
        return radioTag;
    }

    @Override
    public long getLastTime() {
        return lastTime;
    }

    @Override
    public SongInfo getLastSong() {
        synchronized (lock) {
            return songs.isEmpty() ? null : songs.get(songs.size() - 1);
        }
    }

    @Override
    public ArrayList<SongInfo> getSongs() {
        synchronized (lock) {
            return new ArrayList<>(songs);
        }
    }

    @Override
    public ArrayList<SongInfo> getFavorites() {
        synchronized (lock) {
            return new ArrayList<>(favorites);
        }
    }
}
