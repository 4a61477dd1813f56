/*
 * Song entry of a play list, filled either by Gson through the annotated fields or by hand through
 * fromJSONObject, which reads an org.json JSONObject key by key. fromJSONObject copies scalar
 * fields with fallbacks. It builds the singer list, SongActionGson and SongFileGson only when the
 * matching key holds an array or an object. It returns null for null input or when anything thrown
 * during parsing is caught.
 */
package com.tencent.qqmusiccar.v2.model.song;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.gson.SongActionGson;
import com.tencent.qqmusic.business.song.gson.SongFileGson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaySongListSongInfoGson {
    @SerializedName("type")
    public String type;
    @SerializedName("songid")
    public String songId;
    @SerializedName("songUrl")
    public String songUrl;
    @SerializedName("strMediaMid")
    public String strMediaMid;
    @SerializedName("songname")
    public String songName;
    /**
     * fromJSONObject leaves this null, not empty, when "singer" is missing or not an array.
     */
    @SerializedName("singer")
    public List<PlaySongListSingerInfoGson> singer;
    @SerializedName("singername")
    public String singerName;
    @SerializedName("songImgUrl")
    public String songImgUrl;
    @SerializedName("albumid")
    public long albumid;
    @SerializedName("albummid")
    public String albumMid;
    @SerializedName("albumname")
    public String albumName;
    @SerializedName("songmid")
    public String songMid;
    @SerializedName("action")
    public SongActionGson action;
    @SerializedName("file")
    public SongFileGson file;
    @SerializedName("tempVkey")
    public String tempVkey;
    /**
     * fromJSONObject never sets this, so it stays null on that path and only Gson fills it.
     */
    @SerializedName("ext")
    public JsonElement ext;

    public static PlaySongListSongInfoGson fromJSONObject(JSONObject jsonObject) {
        // When the switch array exists and this bit is set, the call is offered to SwordProxy
        // first. If the proxy reports isSupported, its result is returned as is and none of the
        // parsing below runs.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[489] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(jsonObject, null, 37518);
            if (swordProxyResult.isSupported) {
                return (PlaySongListSongInfoGson) swordProxyResult.result;
            }
        }
        // Null input gives null, but only after the proxy check, so a proxy that handles the call
        // may return something else.
        if (jsonObject == null) {
            return null;
        }
        try {
            PlaySongListSongInfoGson playSongListSongInfoGson = new PlaySongListSongInfoGson();
            // type and songId fall back to the string "0", while the other strings fall back to
            // "". A missing key therefore never leaves these fields null.
            playSongListSongInfoGson.type = jsonObject.optString("type", "0");
            playSongListSongInfoGson.songId = jsonObject.optString("songid", "0");
            playSongListSongInfoGson.songUrl = jsonObject.optString("songUrl", "");
            playSongListSongInfoGson.strMediaMid = jsonObject.optString("strMediaMid", "");
            playSongListSongInfoGson.songName = jsonObject.optString("songname", "");

            // optJSONArray yields null for a missing key or a non-array value, and the block is
            // then skipped.
            JSONArray singersJsonArray = jsonObject.optJSONArray("singer");
            if (singersJsonArray != null) {
                List<PlaySongListSingerInfoGson> singerInfoList = new ArrayList<>();
                for (int i = 0; i < singersJsonArray.length(); i++) {
                    // Elements that are not objects are skipped, so the list can be shorter than
                    // the array. For example, [{"id":1},"x"] yields one singer.
                    JSONObject singersJsonObject = singersJsonArray.optJSONObject(i);
                    if (singersJsonObject != null) {
                        PlaySongListSingerInfoGson singerInfo = new PlaySongListSingerInfoGson();
                        // Without an explicit fallback, org.json gives 0 for a missing long and ""
                        // for a missing string.
                        singerInfo.id = singersJsonObject.optLong("id");
                        singerInfo.mid = singersJsonObject.optString("mid");
                        singerInfo.name = singersJsonObject.optString("name");
                        singerInfoList.add(singerInfo);
                    }
                }
                playSongListSongInfoGson.singer = singerInfoList;
            }

            // A missing albumid becomes 0.
            playSongListSongInfoGson.albumid = jsonObject.optLong("albumid");
            playSongListSongInfoGson.albumMid = jsonObject.optString("albummid", "");
            playSongListSongInfoGson.albumName = jsonObject.optString("albumname", "");

            JSONObject actionJsonObject = jsonObject.optJSONObject("action");
            if (actionJsonObject != null) {
                SongActionGson action = new SongActionGson();
                // The key "switch" fills switchValue. Key casing is mixed ("msgShare", "msgFav"
                // and "msgDown", but "msgpay"), and optInt gives 0 on any mismatch, so each string
                // must match the JSON exactly.
                action.switchValue = actionJsonObject.optInt("switch");
                action.msgid = actionJsonObject.optInt("msgid");
                action.alert = actionJsonObject.optInt("alert");

                action.msgshare = actionJsonObject.optInt("msgShare");
                action.msgfav = actionJsonObject.optInt("msgFav");
                action.msgdown = actionJsonObject.optInt("msgDown");
                action.msgpay = actionJsonObject.optInt("msgpay");

                playSongListSongInfoGson.action = action;
            }

            JSONObject fileJsonObject = jsonObject.optJSONObject("file");
            if (fileJsonObject != null) {
                SongFileGson file = new SongFileGson();
                // Each size key that is missing becomes 0, so 0 here cannot be told apart from an
                // absent value.
                file.mediaMid = fileJsonObject.optString("media_mid");
                file.size24aac = fileJsonObject.optLong("size_24aac");
                file.size48aac = fileJsonObject.optLong("size_48aac");
                file.size96aac = fileJsonObject.optLong("size_96aac");
                file.size128mp3 = fileJsonObject.optLong("size_128mp3");
                file.size192Aac = fileJsonObject.optLong("size_192aac");
                file.size192Ogg = fileJsonObject.optLong("size_192ogg");
                file.size96Ogg = fileJsonObject.optLong("size_96ogg");
                file.size320mp3 = fileJsonObject.optLong("size_320mp3");
                file.sizeApe = fileJsonObject.optLong("size_ape");
                file.sizeFlac = fileJsonObject.optLong("size_flac");
                file.sizeHiRes = fileJsonObject.optLong("size_hires");
                file.sizeDolby = fileJsonObject.optLong("size_dolby");
                file.sizeFlac51 = fileJsonObject.optLong("size_flac_51");
                file.sizeDts = fileJsonObject.optLong("size_dts");

                file.sizeTry = fileJsonObject.optLong("size_try");
                file.tryBegin = fileJsonObject.optLong("try_begin");
                file.tryEnd = fileJsonObject.optLong("try_end");

                // These keys are read as ints, unlike the long size and try fields above.
                file.hrSampleRate = fileJsonObject.optInt("hires_sample");
                file.hrDepth = fileJsonObject.optInt("hires_bitdepth");

                // "b_30s" and "e_30s" map to try2PlayBeginTime and try2PlayEndTime and are read as
                // ints, unlike the long try_begin and try_end.
                file.try2PlayBeginTime = fileJsonObject.optInt("b_30s");
                file.try2PlayEndTime = fileJsonObject.optInt("e_30s");

                playSongListSongInfoGson.file = file;
            }

            // No fallback is passed, so a missing key gives "".
            playSongListSongInfoGson.tempVkey = jsonObject.optString("tempVkey");

            // The object is returned only after every step has succeeded.
            return playSongListSongInfoGson;
        } catch (Throwable tr) {
            // any parse failure yields null
        }
        // Reached after the catch above, so a partly built object is thrown away and the caller
        // sees null, the same as for null input.
        return null;
    }

}
