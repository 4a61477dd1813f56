/*
 * Groups the callback interfaces for song-info queries, one for a whole array of songs and one for
 * a single song tagged with its request id, and the Gson model of the server's reply.
 */
package com.tencent.qqmusic.business.song.query;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.openapisdk.model.SongInfo;

import java.util.List;

public class SongInfoQuery {

    public interface SongInfoQueryArrayListener {
        void onError();

        void onSuccess(@NonNull SongInfo[] songInfos);
    }

    public interface SongInfoQueryListener {
        void onError(long requestId);

        void onSuccess(long requestId, SongInfo songInfo);
    }

    public static class SongInfoQueryGson {
        @SerializedName("code")
        public int code;
        @SerializedName("data")
        public Data data;

        public static class Data {
            @SerializedName("defaultSwitch")
            public int defaultSwitch;
            @SerializedName("default")
            public Default innerAndOuter;
            @SerializedName("tracks")
            public List<SongInfoGson> songlist;

            public static class Default {
                @SerializedName("inner")
                public int inner;
                @SerializedName("outer")
                public int outer;
            }
        }
    }
}
