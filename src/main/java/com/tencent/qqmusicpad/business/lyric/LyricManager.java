package com.tencent.qqmusicpad.business.lyric;

import com.bribetro.base.Lyric;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusicsdk.protocol.PlayDefine;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import lyricload.LyricLoadListener;

/**
 * The pad lyric screens' lyric state (container slot 12): it follows the lyric loader
 * (lyric.LyricManager), keeps whether the playing song's lyric came with a translation, and tells
 * its listeners each lyric state (PlayDefine.LyricState) as loading goes. Whether translations
 * show is the app's lyric translation switch.
 */
public class LyricManager implements LyricLoadListener {

    private final CopyOnWriteArrayList<LyricListenerNew> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean hasTransLyric = false;

    public LyricManager() {
        lyric.LyricManager.getInstance().addLoadListener(this);
    }

    public void addLyricListener(LyricListenerNew listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeLyricListener(LyricListenerNew listener) {
        listeners.remove(listener);
    }

    /** The lyric loaded last came with a translation. */
    public boolean hasTransLyric() {
        return hasTransLyric;
    }

    /** The user's lyric translation switch is on (stored as 0). */
    public boolean isTransLyricShown() {
        return TvPreferences.getInstance().getOpenTranslation() == 0;
    }

    private void notifyState(int state) {
        for (LyricListenerNew listener : listeners) {
            listener.notify(state);
        }
    }

    @Override
    public void onLoadSuccess(Lyric lyric, Lyric transLyric, int time) {
        hasTransLyric = Lyric.hasSentences(transLyric);
        notifyState(Lyric.hasSentences(lyric) ? PlayDefine.LyricState.HAVE_LYRIC : PlayDefine.LyricState.NO_LYRIC);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            hasTransLyric = false;
            notifyState(PlayDefine.LyricState.SEARCHING_LYRIC);
        }
    }

    @Override
    public void onSearchResults(ArrayList<lyric.LyricManager.SearchResult> list) {
        // Lyric searches are shown by the search screen, not by the lyric state.
    }

    @Override
    public void onSearchStateChanged(String info, int type) {
        // Likewise.
    }

    @Override
    public void onTimeChanged(long totalTime) {
        // The lyric views follow the play time themselves.
    }
}
