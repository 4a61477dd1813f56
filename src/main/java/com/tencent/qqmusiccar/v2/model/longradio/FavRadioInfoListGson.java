/*
 * Holds a JSON reply listing favourite radios. Gson fills the fields inherited from the base repo
 * class and turns each element of the "vec_favor" array into a RadioInfoGson.
 */
package com.tencent.qqmusiccar.v2.model.longradio;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.gson.SongSingerGson;
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo;

import java.util.List;

public class FavRadioInfoListGson extends QQMusicCarBaseRepo {
    @SerializedName("vec_favor")
    public List<RadioInfoGson> radioInfoGsonList;

    public static class RadioInfoGson {
        @SerializedName("oper")
        public int operation = -1;
        @SerializedName("update_time")
        public long updateTime;
        @SerializedName("id")
        public String radioId;
        @SerializedName("title")
        public String radioTitle = "";
        @SerializedName("logo")
        public String radioLogo = "";
        @SerializedName("song_num")
        public int songNum;
        @SerializedName("vec_singer")
        public List<SongSingerGson> singerGsonList;
    }
}
