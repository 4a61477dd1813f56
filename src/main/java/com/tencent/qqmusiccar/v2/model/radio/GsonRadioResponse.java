/*
 * Holds a radio response as mapped by Gson from the JSON keys named in each SerializedName
 * annotation. toResponse converts it into a RadioResponse: it wraps each track into a SongInfo,
 * attaches the recommendation reason from the extra at the same index, and copies the custom code
 * and error message inherited from QQMusicCarBaseRepo.
 */
package com.tencent.qqmusiccar.v2.model.radio;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusic.business.song.parser.SongInfoWrapper;

import java.util.ArrayList;

/**
 * 获取电台成功后的数据结构
 */
public class GsonRadioResponse extends QQMusicCarBaseRepo {
    public static final String TAG = "GsonRadioResponse";
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("tjreport")
    public String tjReport;
    @SerializedName("abt")
    public String abt;
    @SerializedName("tracks")
    public ArrayList<SongInfoGson> tracks;
    @SerializedName("extras")
    public ArrayList<ExtraInfo> extras; // 可能存在后台异常时这个异常为null，后面的逻辑做判空
    /**
     * Per-track extra data. Only reason is used when converting; title is read but never passed
     * on.
     */
    class ExtraInfo {
        @SerializedName("title")
        public String title;
        @SerializedName("reason")
        public String reason;
    }

    public GsonRadioResponse() {
    }

    /**
     * Builds the RadioResponse from id, name, tjReport and abt, then fills its songs. A null or
     * empty track list gives a response with no songs, but the custom code and message are still
     * copied.
     */
    public RadioResponse toResponse() {
        RadioResponse radioResponse = new RadioResponse(id, name, tjReport, abt);
        if (tracks != null && tracks.size() > 0) {
            // Extras are used only when their count equals the track count, so index i refers to
            // the same song in both lists. With 5 tracks and 4 extras, no reason is set on any
            // song.
            boolean extraListIsValid = (extras != null && extras.size() == tracks.size());
            MLog.i(TAG, "[toResponse] extras valid=" + extraListIsValid);
            SongInfoGson songInfoGson;
            for (int i = 0; i < tracks.size(); i++) {
                songInfoGson = tracks.get(i);
                SongInfo songInfo = SongInfoWrapper.wrap(songInfoGson);
                // A track that the wrapper cannot convert is skipped. songs can then be shorter
                // than tracks, while extras are still read by each track's original index.
                if (songInfo != null) {
                    if (extraListIsValid && extras.get(i) != null) {
                        // 如果存在radioExtra下发，填充进songInfo
                        songInfo.setRecommendReason(extras.get(i).reason);
                    }
                    radioResponse.songs.add(songInfo);
                }
            }
        }
        radioResponse.setCustomCode(getCustomCode());
        radioResponse.setCustomErrorMsg(getCustomErrorMsg());
        return radioResponse;
    }
}
