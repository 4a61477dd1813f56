/*
 * Gson model of a response envelope holding code, msg and a data object. The data object carries
 * the default outer and inner switches and a songlist of SongInfoGson entries.
 */
package com.tencent.qqmusic.business.song.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongDeriveListGson {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private DataBean data;

    public static class DataBean {

        /**
         * The JSON key default is a Java keyword, which is why the field is named defaultX.
         */
        @SerializedName("default")
        private DefaultBean defaultX;
        @SerializedName("defaultSwitch")
        private int defaultSwitch;
        @SerializedName("songlist")
        public List<SongInfoGson> songList;

        public static class DefaultBean {

            @SerializedName("outer")
            private int outer;
            @SerializedName("inner")
            private int inner;
        }
    }
}
