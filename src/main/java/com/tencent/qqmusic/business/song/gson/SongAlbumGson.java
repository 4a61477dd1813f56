/*
 * Gson model of a song's album: a numeric id plus the strings mid, name, title, pmid, timePublic
 * and a deprecated subtitle. Each is bound by @SerializedName to the JSON key of the same name.
 */
package com.tencent.qqmusic.business.song.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.fields.SongAlbumFields;

public class SongAlbumGson implements SongAlbumFields {

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("mid")
    public String mid;

    @Expose
    @SerializedName("name")
    public String name; //album字段

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("pmid")
    public String pmid;

    @Expose
    @SerializedName("timePublic")
    public String timePublic;

    @Expose
    @SerializedName("subtitle")
    @Deprecated
    public String subtitle;
}
