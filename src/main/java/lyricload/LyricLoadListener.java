package lyricload;

import com.bribetro.base.Lyric;

import java.util.ArrayList;

import lyric.LyricManager;

/**
 * What the lyric manager tells a screen showing lyrics while it finds and loads the playing song's
 * lyric.
 */
public interface LyricLoadListener {

    void onSearchResults(ArrayList<LyricManager.SearchResult> list);

    /** The lyric (and its second form, e.g. a translation, or null) loaded; time is the play time. */
    void onLoadSuccess(Lyric mutNgLyric, Lyric normalLyric, int time);

    void onLoadingChanged(boolean loading);

    void onSearchStateChanged(String info, int type);

    void onTimeChanged(long totalTime);
}
