/*
 * Parses a song-control JSON reply into a list of SongControlInfo entries, one per requested song
 * id, and can travel through an Android Parcel. The string constructor builds a JSONObject and
 * copies the song ids, then calls parseCode and parseData, both of which read those stored fields.
 * writeToParcel writes the base part followed by code, msg and data; the Parcel constructor,
 * reached through CREATOR, reads code, msg and data back. Every method except the two constructors
 * first checks a bit in SwordSwitches.switches4 and may return a SwordProxy result instead.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class SongControlJsonInfo extends BaseInfo implements Parcelable {
    /**
     * Rebuilds instances from a Parcel for Android's Parcelable machinery; unless proxied,
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<SongControlJsonInfo> CREATOR = new Creator<SongControlJsonInfo>() {
        @Override
        public SongControlJsonInfo createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[738] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 39512);
                if (result.isSupported) {
                    return (SongControlJsonInfo) result.result;
                }
            }
            return new SongControlJsonInfo(in);
        }

        @Override
        public SongControlJsonInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[739] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 39513);
                if (result.isSupported) {
                    return (SongControlJsonInfo[]) result.result;
                }
            }
            // The new array holds size null slots, so size 3 gives [null, null, null].
            return new SongControlJsonInfo[size];
        }
    };
    private static final String TAG = "SongControlJsonInfo";
    private int code;
    private ArrayList<SongControlInfo> data;
    private final String KEY_ALERT = "alert";
    private final String KEY_CODE = "code";
    private final String KEY_DATA = "data";
    private final String KEY_DEFAULT_SWITCH = "defaultSwitch";
    private final String KEY_PAY_ALBUM_PRICE = "payAlbumPrice";
    private final String KEY_PAY_DOWNLOAD = "payDownload";
    private final String KEY_PAY_PLAY = "payPlay";
    private final String KEY_PAY_STATUS = "payStatus";
    private final String KEY_PAY_TRACK_MONTH = "payTrackMonth";
    private final String KEY_PAY_TRACK_PRICE = "payTrackPrice";
    private final String KEY_SWITCH = "switch";
    private final String KEY_SWITCH2 = "switch2";
    private final String KEY_TRY_BEGIN = "tryBegin";
    private final String KEY_TRY_END = "tryEnd";
    private final String KEY_TRY_SIZE = "trySize";
    /**
     * Parsed reply kept for parseCode and parseData to read; it stays null if the input string is
     * not valid JSON.
     */
    private JSONObject mJSONObject;
    /**
     * Song ids that parseData looks up under the reply's data object; their order sets the order
     * of the result list.
     */
    private ArrayList<Long> mSongIdList;
    private String msg;

    public SongControlJsonInfo(String data, ArrayList<Long> songIds) {
        // If any step throws, the error is only logged. On malformed JSON, code keeps its default
        // 0 rather than -1 and data stays null, so getData can then return null.
        try {
            this.mJSONObject = new JSONObject(data);
            this.mSongIdList = new ArrayList<>();
            // The ids go into a fresh list; a null or empty songIds leaves it empty, so parseData
            // returns an empty list.
            if (songIds != null && songIds.size() > 0) {
                this.mSongIdList.addAll(songIds);
            }
            this.code = parseCode();
            this.data = parseData();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Returns the integer under the code key, or -1 when no JSON was parsed or the key is missing
     * or not an integer.
     */
    private int parseCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[643] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38746);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        JSONObject subData = this.mJSONObject;
        if (subData != null) {
            try {
                return subData.getInt("code");
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        return -1;
    }

    private ArrayList<SongControlInfo> parseData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[643] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38745);
            if (result.isSupported) {
                return (ArrayList<SongControlInfo>) result.result;
            }
        }
        ArrayList<SongControlInfo> list = new ArrayList<>();
        JSONObject subData = this.mJSONObject;
        if (subData != null) {
            try {
                // A missing data object throws here and is caught by the outer handler, so the
                // whole result is an empty list.
                JSONObject json = subData.getJSONObject("data");
                if (!(json == null || this.mSongIdList == null)) {
                    Iterator it = this.mSongIdList.iterator();
                    while (it.hasNext()) {
                        long songId = ((Long) it.next()).longValue();
                        try {
                            // Each song is looked up by its id written as a decimal string key, so
                            // id 12345 looks up the key 12345. A missing key or any missing
                            // required field throws, and only that song is skipped.
                            JSONObject jsonStatus = json.getJSONObject(String.valueOf(songId));
                            if (jsonStatus != null) {
                                SongControlInfo songControl = new SongControlInfo();
                                songControl.songId = songId;
                                songControl.switchValue = jsonStatus.getInt("switch");
                                // switch2 is the only optional field and is read as a long that
                                // defaults to 0; every other field uses getInt and is required.
                                songControl.switch2 = jsonStatus.optLong("switch2", 0);
                                songControl.alert = jsonStatus.getInt("alert");
                                songControl.payAlbumPrice = jsonStatus.getInt("payAlbumPrice");
                                songControl.payTrackPrice = jsonStatus.getInt("payTrackPrice");
                                songControl.payTrackMonth = jsonStatus.getInt("payTrackMonth");
                                songControl.payStatus = jsonStatus.getInt("payStatus");
                                songControl.payPlay = jsonStatus.getInt("payPlay");
                                songControl.payDownload = jsonStatus.getInt("payDownload");
                                songControl.tryBegin = jsonStatus.getInt("tryBegin");
                                songControl.tryEnd = jsonStatus.getInt("tryEnd");
                                songControl.trySize = jsonStatus.getInt("trySize");
                                // Duplicate ids in the song list yield duplicate entries, since
                                // nothing here filters them.
                                list.add(songControl);
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, "songId not found:" + songId);
                        }
                    }
                }
            } catch (Exception e2) {
                MLog.e(TAG, e2);
            }
        }
        // Unless proxied, the returned list is never null, though it may be empty.
        return list;
    }

    public int getCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[642] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38741);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.code;
    }

    public ArrayList<SongControlInfo> getData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[642] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38740);
            if (result.isSupported) {
                return (ArrayList<SongControlInfo>) result.result;
            }
        }
        return this.data;
    }

    public String getMsg() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[642] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38742);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // msg is assigned only by the Parcel constructor, so an instance built from a JSON string
        // returns null here.
        return this.msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[642] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38743).isSupported) {
            return;
        }
        // Only code, msg and data follow the base part. The raw JSONObject and the song-id list
        // are not written, so a copy rebuilt from the Parcel has neither.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeList(this.data);
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[642] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38744);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // No file descriptors or other special objects are flagged, so 0 is returned unless
        // proxied.
        return 0;
    }

    /**
     * Reads code, then msg, then data; data elements are rebuilt with SongControlInfo's class
     * loader, and the JSON object and song-id list stay null.
     */
    public SongControlJsonInfo(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        this.data = in.readArrayList(SongControlInfo.class.getClassLoader());
    }
}
