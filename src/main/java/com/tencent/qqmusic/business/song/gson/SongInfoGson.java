/*
 * Gson model of one song as delivered in JSON. It holds scalar fields for ids, names, type, status
 * and timing, and nested Gson objects for singers, album, MV, file sizes, pay, action flags,
 * karaoke and volume. Several JSON keys differ from the Java names, so the @SerializedName value,
 * not the field name, decides what is read. sdkSongInfo and iotTrack have no @Expose, so a Gson
 * configured to require that annotation neither fills nor writes them.
 */
package com.tencent.qqmusic.business.song.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.fields.SongExtraFields;
import com.tencent.qqmusic.business.song.fields.SongFields;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusicpad.network.response.model.SongKSongGson;
import com.tencent.qqmusicpad.network.response.model.SongMvGson;
import com.tencent.qqmusicpad.network.response.model.SongPayGson;
import com.tencent.qqmusicpad.network.response.model.SongVolumeGson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson;
import com.tencent.qqmusiccommon.util.GsonHelper;

import java.util.List;

public class SongInfoGson implements SongFields, SongExtraFields {

    public static final String TAG = "SongInfoGson";

    public SongInfo sdkSongInfo;

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("mid")
    public String mid;

    @Expose
    @SerializedName("replaceid")
    public long replaceId;

    /**
     * The JSON key tid lands in sameId. Other renames of this kind are ov to similarSong, new_icon
     * to updateTime and label to smartLabelSwitch.
     */
    @Expose
    @SerializedName("tid")
    public long sameId;

    @Expose
    @SerializedName("ov")
    public int similarSong;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("singer")
    public List<SongSingerGson> singerList;

    @Expose
    @SerializedName("album")
    public SongAlbumGson album;

    @Expose
    @SerializedName("mv")
    public SongMvGson mv;

    @Expose
    @SerializedName("interval")
    public int interval;

    @Expose
    @SerializedName("isonly")
    public int isOnly;

    @Expose
    @SerializedName("language")
    public int language;

    @Expose
    @SerializedName("genre")
    public int genre;

    @Expose
    @SerializedName("index_cd")
    public int indexCd;

    @Expose
    @SerializedName("index_album")
    public int indexAlbum;

    @Expose
    @SerializedName("time_public")
    public String timePublic;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("addtime")
    public int addTime;

    @Expose
    @SerializedName("fnote")
    public String fNote;

    /**
     * Nested blocks are parsed by their own Gson classes, and a missing key leaves the reference
     * null, so readers must check it before use.
     */
    @Expose
    @SerializedName("file")
    public SongFileGson file;

    @Expose
    @SerializedName("pay")
    public SongPayGson pay;

    @Expose
    @SerializedName("action")
    public SongActionGson action;

    @Expose
    @SerializedName("ksong")
    public SongKSongGson ksong;

    @Expose
    @SerializedName("volume")
    public SongVolumeGson volume;

    @Expose
    @SerializedName("label")
    public String smartLabelSwitch;

    @Expose
    @SerializedName("pingpong")
    public String pingpong;

    @Expose
    @SerializedName("sa")
    public int sa;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("subtype")
    public int subType;

    @Expose
    @SerializedName("ppurl")
    public String ppurl;

    @Expose
    @SerializedName("vs")
    public List<String> vs;

    @Expose
    @SerializedName("trace")
    public String trace;

    @Expose
    @SerializedName("data_type")
    public int dataType;

    @Expose
    @SerializedName("rc_link")
    public String rcLink;

    @Expose
    @SerializedName("rc_reason")
    public String rcReason;

    @Expose
    @SerializedName("rc_out_reason")
    public String rcOutReason;

    @Expose
    @SerializedName("subtitle")
    public String subtitle;//副标题

    @Expose
    @SerializedName("bpm")
    public long bpm;//速度

    @Expose
    @SerializedName("modify_stamp")
    public long modifyStamp;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("new_icon")
    public long updateTime;

    @Expose
    @SerializedName("version")
    public int version;

    /**
     * support_pq and support_excellent_sound read as 1 when the JSON has no such key, unlike the
     * other ints, which stay 0.
     */
    @Expose
    @SerializedName("support_pq")
    public int supportGalaxy = 1;

    @Expose
    @SerializedName("support_excellent_sound")
    public int supportExcellent = 1;

    @Expose
    @SerializedName("ktag")
    public String operationTag = null;

    public IotTrackInfoRespGson.IotTrack iotTrack = null;

    @Expose
    @SerializedName("galaxyatmosSize")
    public long galaxySizeMos;

    @Expose
    @SerializedName("galaxyatmos51Size")
    public long galaxySizeMos51;

    @Expose
    @SerializedName("galaxyatmos714Size")
    public long galaxySizeMos714;

    @Expose
    @SerializedName("flyramasterSize")
    public long masterTapeSize;

    @Expose
    @SerializedName("Fgalaxyatmos714CommSize")
    public long galaxySizeMos714st;

    @Expose
    @SerializedName("song_type_pq")
    public String songTypeGalaxy;

    @Expose
    @SerializedName("favcount")
    public long favCount;

    @Expose
    @SerializedName("longradio")
    public int longRadio;

    /**
     * When the bit is clear, or the proxy declines, the text comes from GsonHelper.objectToString
     * applied to this object.
     */
    @Override
    public String toString() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[121] >> 2) & 1) <= 0) {
            return GsonHelper.objectToString(this);
        }
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 34571);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return GsonHelper.objectToString(this);
    }
}
