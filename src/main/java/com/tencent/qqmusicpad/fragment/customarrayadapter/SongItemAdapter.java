package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.business.song.parser.SongInfoWrapper;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemSongGson;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * A row of the search page's song tab: the song a search found, shown and played as a song row.
 * The search answer carries the server's song record under the same names as the song record
 * that SongInfoWrapper makes the player's song from, so the row reads it as that record.
 */
public class SongItemAdapter extends SongArrayItem {

    public SongItemAdapter(Context context, SearchResultItemSongGson song, int resource) {
        super(context, toSongInfo(song), resource);
    }

    private static SongInfo toSongInfo(SearchResultItemSongGson song) {
        if (song == null) {
            return null;
        }
        SongInfoGson record = GsonHelper.gson.fromJson(GsonHelper.gson.toJsonTree(song), SongInfoGson.class);
        return SongInfoWrapper.wrap(record);
    }
}
