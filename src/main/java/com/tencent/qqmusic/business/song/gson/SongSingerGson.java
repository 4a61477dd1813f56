/*
 * Gson model of one entry in a song's singer list. It binds id, mid, name, title and pmid
 * directly, and maps the keys singertype and singeruin to type and uin.
 */
package com.tencent.qqmusic.business.song.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.fields.SongSingerFields;

public class SongSingerGson implements SongSingerFields {

    @Expose
    @SerializedName(value = "id")
    public long id;

    @Expose
    @SerializedName(value = "mid")
    public String mid;

    @Expose
    @SerializedName(value = "name")
    public String name;

    @Expose
    @SerializedName(value = "title")
    public String title;

    @Expose
    @SerializedName(value = "singertype")
    public int type;

    /**
     * singeruin is read as a String, not a number.
     */
    @Expose
    @SerializedName(value = "singeruin")
    public String uin;

    @Expose
    @SerializedName(value = "pmid")
    public String pmid;
}
