/*
 * Gson model of a song's file block: a size for each audio format and bitrate, hi-res sample rate
 * and bit depth, the media mid, try ranges, 30-second try times and a url.
 */
package com.tencent.qqmusic.business.song.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.fields.SongFileFields;

import java.util.List;

public class SongFileGson implements SongFileFields {

    @Expose
    @SerializedName("size_try")
    public long sizeTry;

    @Expose
    @SerializedName("size_24aac")
    public long size24aac;

    @Expose
    @SerializedName("size_48aac")
    public long size48aac;

    @Expose
    @SerializedName("size_96aac")
    public long size96aac;

    @Expose
    @SerializedName("size_192aac")
    public long size192Aac;

    @Expose
    @SerializedName("size_96ogg")
    public long size96Ogg;

    @Expose
    @SerializedName("size_192ogg")
    public long size192Ogg;

    /**
     * Unlike the other sizes, size_360ra is read as a list of longs rather than a single long.
     */
    @Expose
    @SerializedName("size_360ra")
    public List<Long> size360Ra;

    @Expose
    @SerializedName("size_128mp3")
    public long size128mp3;

    @Expose
    @SerializedName("size_320mp3")
    public long size320mp3;

    @Expose
    @SerializedName("size_ape")
    public long sizeApe;

    @Expose
    @SerializedName("size_flac")
    public long sizeFlac;

    @Expose
    @SerializedName("size_flac_51")
    public long sizeFlac51;

    @Expose
    @SerializedName("size_dolby")
    public long sizeDolby;

    @Expose
    @SerializedName("size_hires")
    public long sizeHiRes;

    @Expose
    @SerializedName("size_dts")
    public long sizeDts;

    /**
     * These initializers stay in place when the JSON omits the key, so a missing hires_sample
     * reads as 96000 and a missing hires_bitdepth as 24.
     */
    @Expose
    @SerializedName("hires_sample")
    public int hrSampleRate = 96000;

    @Expose
    @SerializedName("hires_bitdepth")
    public int hrDepth = 24;

    @Expose
    @SerializedName("media_mid")
    public String mediaMid;

    @Expose
    @SerializedName("try_begin")
    public long tryBegin;

    @Expose
    @SerializedName("try_end")
    public long tryEnd;

    /**
     * Starts as an empty string, so a response without a url key leaves it "" rather than null.
     */
    @Expose
    @SerializedName("url")
    public String url = "";

    /**
     * b_30s and e_30s land in int fields of their own, separate from the long try_begin and
     * try_end.
     */
    @Expose
    @SerializedName("b_30s")
    public int try2PlayBeginTime;

    @Expose
    @SerializedName("e_30s")
    public int try2PlayEndTime;
}
