package com.tencent.qqmusiccar.v2.model.song;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one singer entry in the "singer" array of a play-song-list song.
 */
public class PlaySongListSingerInfoGson {
    @SerializedName("id")
    public long id;
    @SerializedName("mid")
    public String mid;
    @SerializedName("name")
    public String name;
}
