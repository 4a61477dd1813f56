package lyriccallback;

import com.bribetro.base.Lyric;

import java.util.ArrayList;

import lyric.LyricManager;

/**
 * A lyric screen's view of the lyric loader (lyric.LyricManager): the load state, whether the
 * song plays, lyric search results, the lyric and its translation once loaded, and the play time.
 */
public interface LyricCallback {

    void onStateChanged(String info, int state);

    void onPlayStateChanged(boolean playing);

    void onSearchResult(ArrayList<LyricManager.SearchResult> results);

    void onLyricLoaded(Lyric lyric, Lyric transLyric, int lineIndex);

    void onTimeChanged(long curTime);
}
