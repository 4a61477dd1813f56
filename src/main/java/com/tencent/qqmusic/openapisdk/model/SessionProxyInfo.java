/*
 * Carries a flat set of strings, ints, longs, booleans and one string-to-string map between
 * Android components by implementing Parcelable, with a getter and a setter for each instance
 * field. Every accessor, both CREATOR methods, describeContents and writeToParcel first test one
 * bit of the shared static array SwordSwitches.switches6. When that array is non-null and the bit
 * is set, the call is offered to SwordProxy, and a result whose isSupported flag is true replaces
 * the normal behavior. Data leaves through writeToParcel and comes back through
 * CREATOR.createFromParcel, which calls the private Parcel constructor. That constructor must read
 * the fields in exactly the sequence writeToParcel writes them, because a Parcel carries no field
 * names.
 */
package com.tencent.qqmusic.openapisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class SessionProxyInfo implements Parcelable {
    private static final String TAG = "Session";
    /**
     * The order of these declarations is not the wire layout; writeToParcel and the Parcel
     * constructor alone decide the order in which values travel.
     */
    private boolean autoDownloadState;
    private int advertFlag;
    private String shareSinger;
    private String shareAlbum;
    private String shareTheme;
    private String shareMV;
    private String shareToplst;
    private String shareTaoge;
    private String shareSong;
    private String shareSongNew;
    private String buluoUrl;
    private String dtsUrl;
    private String dtsVer;
    private String dtsMd5;
    private long dtsSize;
    private int fingerPrintMatch;
    private long reScanTime;
    private int reWriteSongInfo;
    /**
     * wns and wnsRetry are the first two ints in the parcel, ahead of uid, even though they are
     * declared among the later fields.
     */
    private int wns;
    private int wnsRetry;
    private String uid;
    private String sid;
    private String openUdid2;
    private String imageDownloadHost;
    private String audioDownloadHost;
    private String updateType;
    private String updateInfo;
    private String updateUrl;
    private String voiceSearchHttpUrl;
    private String voiceSearchTcpUrl;
    private String voiceSearchLogUrl;
    private int monthPay;
    private int pushFlag;
    private boolean networkVelocityReportFlag;
    private boolean canDownload128;
    private boolean canDownload320;
    private boolean canDownloadSoso;
    private int latestplaynum;
    private int viplatestplaynum;
    private String vKey;
    /**
     * This is the only field written with Java serialization instead of a typed Parcel call. It
     * stays null on an object built by the public constructor until setShareTopLstMap or a parcel
     * supplies a map.
     */
    private HashMap<String, String> shareTopLstMap;
    /**
     * cmax through cacheSongLargeNum get no explicit default in either constructor, so an object
     * from the public constructor starts with each of them at 0.
     */
    private int cmax;
    private int gmax;
    private int smax;
    private int pneed;
    private int timeSlice;
    private int secondSliceTime;
    private int intervalRefreshMVTab;
    private int cacheSongSmallNum;
    private int cacheSongNormalNum;
    private int cacheSongLargeNum;

    /**
     * Android's Parcelable contract looks up a public static field named CREATOR to rebuild
     * instances, so this field must keep its name and modifiers.
     */
    public static final Creator<SessionProxyInfo> CREATOR = new Creator<SessionProxyInfo>() {

        // Rebuilds an instance from a parcel that is positioned at the start of data written by
        // writeToParcel. Starting from any other position misaligns every later field.
        @Override
        public SessionProxyInfo createFromParcel(Parcel in) {

            byte[] switches6 = SwordSwitches.switches6;
            // Bit test example: if switches6[895] were 4, then 4 >> 2 is 1 and 1 & 1 is 1, so the
            // proxy is consulted. With 3 the test gives 0 and the proxy is skipped. A null array
            // also skips it.
            if (switches6 != null && (switches6[895] >> 2 & 1) > 0) {
                // If the proxy reports isSupported, its result object is returned as the rebuilt
                // instance, and this method does not read the parcel itself.
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 63163);
                if (result.isSupported)
                    return (SessionProxyInfo) result.result;
            }
            // Default path: the private constructor consumes the parcel's values in the order
            // writeToParcel wrote them.
            return new SessionProxyInfo(in);
        }

        // Allocates a typed array of size null slots for Parcel array reads, unless bit 3 of
        // switches6[895] lets the proxy supply the array. A negative size makes the plain path
        // throw NegativeArraySizeException.
        @Override
        public SessionProxyInfo[] newArray(int size) {

            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[895] >> 3 & 1) > 0) {
                // The int size is boxed with Integer.valueOf because proxyOneArg takes a single
                // object argument.
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 63164);
                if (result.isSupported)
                    return (SessionProxyInfo[]) result.result;
            }
            return new SessionProxyInfo[size];
        }
    };

    /**
     * Builds an instance with fallback values: the share strings filled in, the dts strings empty,
     * dtsSize and reScanTime 0, fingerPrintMatch and reWriteSongInfo 1, and vKey empty. Fields not
     * assigned here, such as uid, sid, the host, update and voice strings and shareTopLstMap, stay
     * null, and the remaining ints keep Java's 0. No switch or proxy is consulted.
     */
    public SessionProxyInfo() {
        // pushFlag through viplatestplaynum, autoDownloadState and advertFlag get the same values
        // Java would give them anyway; these lines only make the starting state explicit.
        this.pushFlag = 0;
        this.networkVelocityReportFlag = false;
        this.canDownload128 = false;
        this.canDownload320 = false;
        this.canDownloadSoso = false;
        this.latestplaynum = 0;
        this.viplatestplaynum = 0;
        this.autoDownloadState = false;
        // vKey starts as an empty string instead of null, so getvKey on a fresh object returns a
        // non-null value until a setter stores null.
        this.vKey = "";
        this.advertFlag = 0;
        // The share fields start as fixed strings. Setters or a parcel can replace any of them.
        this.shareSinger = "http://share-web.example/w/singer.html?singermid=";

        this.shareAlbum = "http://share-web.example/w/album.html?albumId=";

        this.shareTheme = "http://share-web.example/w/topic.html?id=";

        this.shareMV = "http://share-web.example/w/mv.html?vid=";

        // This class stores the value as one opaque string and never splits or parses it.
        this.shareToplst = "http://share-web.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";

        this.shareTaoge = "http://share-web.example/w/taoge.html?id=";

        this.shareSong = "http://songplay.example/playsong.html?songid=";

        this.shareSongNew = "http://songplay.example/playsong.html?hostuin=(3rpl)&sharefrom=(4rpl)&from_id=(5rpl)&from_idtype=(6rpl)&from_name=(7rpl)&songid=(1rpl)#p=(2rpl)";

        // buluoUrl and the three dts strings start empty, not null.
        this.buluoUrl = "";

        this.dtsUrl = "";

        this.dtsVer = "";

        this.dtsMd5 = "";
        this.dtsSize = 0L;
        // fingerPrintMatch and reWriteSongInfo default to 1, unlike the other ints, which start at
        // 0.
        this.fingerPrintMatch = 1;
        this.reScanTime = 0L;
        this.reWriteSongInfo = 1;
    }

    /**
     * Returns uid, which is null on an object from the public constructor until it is set. When
     * bit 2 of switches6[896] is set, a supported proxy result is cast to String and returned
     * instead.
     */
    public String getUid() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[896] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63171);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.uid;
    }

    /**
     * Stores uid unless bit 3 of switches6[896] is set and the proxy reports isSupported. The &&
     * chain calls proxyOneArg only when the bit test passes, and a supported result leaves the
     * field unchanged.
     */
    public void setUid(String uid) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[896] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(uid, this, 63172).isSupported)
            return;
        this.uid = uid;
    }

    /**
     * Follows the same pattern keyed to bit 4 of switches6[896]. Without a proxy result it returns
     * whatever setSid or the parcel last stored, which may be null.
     */
    public String getSid() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[896] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63173);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.sid;
    }

    /**
     * Bit 5 of switches6[896] gates the proxy. Otherwise sid is assigned with no checks, so null
     * or empty values are kept as given and later written to the parcel right after uid.
     */
    public void setSid(String sid) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[896] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(sid, this, 63174).isSupported)
            return;
        this.sid = sid;
    }

    /**
     * Bit 6 of switches6[896] gates the proxy path. The plain path returns the field, which is
     * null until it is set or read from a parcel.
     */
    public String getOpenUdid2() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[896] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63175);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.openUdid2;
    }

    /**
     * Bit 7 works even though Java bytes are signed. A byte of -128 widens to int -128, shifting
     * right by 7 gives -1, and -1 & 1 is 1, so the test still passes.
     */
    public void setOpenUdid2(String openUid) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[896] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(openUid, this, 63176).isSupported)
            return;
        this.openUdid2 = openUid;
    }

    /**
     * The gate is bit 0 of switches6[897], tested with & 1 and no shift. A supported proxy result
     * is cast to String.
     */
    public String getImageDownloadHost() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[897] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63177);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.imageDownloadHost;
    }

    /**
     * Bit 1 of switches6[897] gates the proxy. Otherwise the host string is stored as given and
     * travels as the fourth string in the parcel.
     */
    public void setImageDownloadHost(String imageDownloadHost) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[897] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(imageDownloadHost, this, 63178).isSupported)
            return;
        this.imageDownloadHost = imageDownloadHost;
    }

    /**
     * Bit 2 of switches6[897] decides whether SwordProxy may answer instead of the stored field.
     */
    public String getAudioDownloadHost() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[897] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63179);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.audioDownloadHost;
    }

    /**
     * This setter is gated by bit 4 of switches6[897], not the next bit after its getter. A
     * supported proxy result skips the assignment.
     */
    public void setAudioDownloadHost(String audioDownloadHost) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[897] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(audioDownloadHost, this, 63181).isSupported)
            return;
        this.audioDownloadHost = audioDownloadHost;
    }

    /**
     * Bit 5 of switches6[897] gates the proxy. The plain path returns updateType, null until it is
     * set.
     */
    public String getUpdateType() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[897] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63182);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.updateType;
    }

    /**
     * Bit 6 of switches6[897] gates the proxy. The value is stored without validation.
     */
    public void setUpdateType(String updateType) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[897] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(updateType, this, 63183).isSupported)
            return;
        this.updateType = updateType;
    }

    /**
     * Bit 7 of switches6[897] gates the proxy. Because of sign extension, a negative byte with its
     * top bit set still passes the test.
     */
    public String getUpdateInfo() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[897] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63184);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.updateInfo;
    }

    /**
     * The gate moves on to switches6[898], bit 0, tested without a shift.
     */
    public void setUpdateInfo(String updateInfo) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[898] & 1) > 0 && SwordProxy.proxyOneArg(updateInfo, this, 63185).isSupported)
            return;
        this.updateInfo = updateInfo;
    }

    /**
     * Bit 1 of switches6[898] gates the proxy. The plain path returns updateUrl as stored,
     * possibly null.
     */
    public String getUpdateUrl() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[898] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63186);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.updateUrl;
    }

    /**
     * Bit 2 of switches6[898] gates the proxy. updateUrl is written to the parcel right after
     * updateInfo.
     */
    public void setUpdateUrl(String updateUrl) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[898] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(updateUrl, this, 63187).isSupported)
            return;
        this.updateUrl = updateUrl;
    }

    /**
     * Bit 3 of switches6[898] gates the proxy for this string getter.
     */
    public String getVoiceSearchHttpUrl() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[898] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63188);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.voiceSearchHttpUrl;
    }

    /**
     * Bit 4 of switches6[898] gates the proxy. Otherwise the string is stored directly.
     */
    public void setVoiceSearchHttpUrl(String voiceSearchHttpUrl) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[898] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(voiceSearchHttpUrl, this, 63189).isSupported)
            return;
        this.voiceSearchHttpUrl = voiceSearchHttpUrl;
    }

    /**
     * Bit 5 of switches6[898] gates the proxy. The plain path returns the stored value, null on a
     * fresh object.
     */
    public String getVoiceSearchTcpUrl() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[898] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63190);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.voiceSearchTcpUrl;
    }

    /**
     * Bit 6 of switches6[898] gates the proxy for this setter.
     */
    public void setVoiceSearchTcpUrl(String voiceSearchTcpUrl) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[898] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(voiceSearchTcpUrl, this, 63191).isSupported)
            return;
        this.voiceSearchTcpUrl = voiceSearchTcpUrl;
    }

    /**
     * Bit 7 of switches6[898] gates the proxy. This field is the last of the eleven strings that
     * follow wns and wnsRetry in the parcel.
     */
    public String getVoiceSearchLogUrl() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[898] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63192);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.voiceSearchLogUrl;
    }

    /**
     * The gate is bit 0 of switches6[899]. A supported proxy result means the field keeps its old
     * value.
     */
    public void setVoiceSearchLogUrl(String voiceSearchLogUrl) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[899] & 1) > 0 && SwordProxy.proxyOneArg(voiceSearchLogUrl, this, 63193).isSupported)
            return;
        this.voiceSearchLogUrl = voiceSearchLogUrl;
    }

    /**
     * Bit 1 of switches6[899] gates the proxy, whose result is cast to Integer and unboxed. The
     * plain path returns the field, 0 on a fresh object.
     */
    public int getMonthPay() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[899] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63194);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.monthPay;
    }

    /**
     * The int is boxed with Integer.valueOf for the proxy when bit 2 of switches6[899] is set.
     * Otherwise it is stored as given, with no range check.
     */
    public void setMonthPay(int monthPay) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[899] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(monthPay), this, 63195).isSupported)
            return;
        this.monthPay = monthPay;
    }

    /**
     * Bit 3 of switches6[899] gates the proxy. Both constructors start pushFlag at 0 before any
     * parcel read.
     */
    public int getPushFlag() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[899] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63196);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.pushFlag;
    }

    /**
     * Bit 4 of switches6[899] gates the proxy. Any int, including negatives, is stored unchanged.
     */
    public void setPushFlag(int pushFlag) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[899] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(pushFlag), this, 63197).isSupported)
            return;
        this.pushFlag = pushFlag;
    }

    /**
     * Bit 5 of switches6[899] gates the proxy, whose result is cast to Boolean and unboxed.
     */
    public boolean isNetworkVelocityReportFlag() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[899] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63198);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return this.networkVelocityReportFlag;
    }

    /**
     * Bit 6 of switches6[899] gates the proxy. The flag later crosses the parcel as one byte, 1 or
     * 0.
     */
    public void setNetworkVelocityReportFlag(boolean networkVelocityReportFlag) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[899] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(networkVelocityReportFlag), this, 63199).isSupported)
            return;
        this.networkVelocityReportFlag = networkVelocityReportFlag;
    }

    /**
     * Bit 7 of switches6[899] gates the proxy. The plain path returns false on a fresh object.
     */
    public boolean isCanDownload128() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[899] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63200);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return this.canDownload128;
    }

    /**
     * The gate is bit 0 of switches6[900]. Boolean.valueOf boxes the argument for proxyOneArg.
     */
    public void setCanDownload128(boolean canDownload128) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[900] & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(canDownload128), this, 63201).isSupported)
            return;
        this.canDownload128 = canDownload128;
    }

    /**
     * Bit 1 of switches6[900] gates the proxy for this boolean getter.
     */
    public boolean isCanDownload320() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[900] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63202);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return this.canDownload320;
    }

    /**
     * Bit 2 of switches6[900] gates the proxy. Otherwise the flag is stored as given.
     */
    public void setCanDownload320(boolean canDownload320) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[900] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(canDownload320), this, 63203).isSupported)
            return;
        this.canDownload320 = canDownload320;
    }

    /**
     * Bit 3 of switches6[900] gates the proxy. This flag is the fourth of the consecutive boolean
     * bytes in the parcel.
     */
    public boolean isCanDownloadSoso() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[900] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63204);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return this.canDownloadSoso;
    }

    /**
     * Bit 4 of switches6[900] gates the proxy for this setter.
     */
    public void setCanDownloadSoso(boolean canDownloadSoso) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[900] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(canDownloadSoso), this, 63205).isSupported)
            return;
        this.canDownloadSoso = canDownloadSoso;
    }

    /**
     * Bit 5 of switches6[900] gates the proxy. The plain path returns the stored count, 0 by
     * default.
     */
    public int getLatestplaynum() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[900] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63206);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.latestplaynum;
    }

    /**
     * Bit 6 of switches6[900] gates the proxy. No bound is applied to the stored value.
     */
    public void setLatestplaynum(int latestplaynum) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[900] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(latestplaynum), this, 63207).isSupported)
            return;
        this.latestplaynum = latestplaynum;
    }

    /**
     * Bit 7 of switches6[900] gates the proxy, whose result is unboxed from Integer.
     */
    public int getViplatestplaynum() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[900] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63208);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.viplatestplaynum;
    }

    /**
     * The gate is bit 0 of switches6[901]. This int is written right after latestplaynum in the
     * parcel.
     */
    public void setViplatestplaynum(int viplatestplaynum) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[901] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(viplatestplaynum), this, 63209).isSupported)
            return;
        this.viplatestplaynum = viplatestplaynum;
    }

    /**
     * Bit 1 of switches6[901] gates the proxy. The plain path returns false until the flag is set.
     */
    public boolean isAutoDownloadState() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[901] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63210);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return this.autoDownloadState;
    }

    /**
     * Bit 2 of switches6[901] gates the proxy. The flag is the single boolean byte written between
     * viplatestplaynum and vKey.
     */
    public void setAutoDownloadState(boolean autoDownloadState) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[901] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(autoDownloadState), this, 63211).isSupported)
            return;
        this.autoDownloadState = autoDownloadState;
    }

    /**
     * Bit 3 of switches6[901] gates the proxy. The plain path returns an empty string on a fresh
     * object, not null.
     */
    public String getvKey() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[901] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63212);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.vKey;
    }

    /**
     * Bit 4 of switches6[901] gates the proxy. Null is accepted; writeString then writes a null
     * marker, and readString returns null on the receiving side.
     */
    public void setvKey(String vKey) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[901] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(vKey, this, 63213).isSupported)
            return;
        this.vKey = vKey;
    }

    /**
     * Bit 5 of switches6[901] gates the proxy, whose result is cast to raw HashMap. The plain path
     * returns the stored map itself, so a caller's changes to it show up in this object and in
     * later parcels.
     */
    public HashMap<String, String> getShareTopLstMap() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[901] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63214);
            if (result.isSupported)
                return (HashMap) result.result;
        }
        return this.shareTopLstMap;
    }

    /**
     * Bit 6 of switches6[901] gates the proxy. Otherwise the given map reference is kept as is,
     * and later changes by the caller are visible here.
     */
    public void setShareTopLstMap(HashMap<String, String> shareTopLstMap) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[901] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(shareTopLstMap, this, 63215).isSupported)
            return;
        this.shareTopLstMap = shareTopLstMap;
    }

    /**
     * Bit 7 of switches6[901] gates the proxy. The plain path returns advertFlag, 0 by default.
     */
    public int getAdvertFlag() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[901] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63216);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.advertFlag;
    }

    /**
     * The gate is bit 0 of switches6[902]. The value is stored and written to the parcel just
     * after the serialized map.
     */
    public void setAdvertFlag(int advertFlag) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[902] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(advertFlag), this, 63217).isSupported)
            return;
        this.advertFlag = advertFlag;
    }

    /**
     * Bit 1 of switches6[902] gates the proxy. The plain path returns the constructor's default
     * string until it is replaced.
     */
    public String getShareSinger() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[902] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63218);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.shareSinger;
    }

    /**
     * Bit 2 of switches6[902] gates the proxy. A null argument replaces the default with null.
     */
    public void setShareSinger(String shareSinger) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[902] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(shareSinger, this, 63219).isSupported)
            return;
        this.shareSinger = shareSinger;
    }

    /**
     * Bit 3 of switches6[902] gates the proxy for this string getter.
     */
    public String getShareAlbum() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[902] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63220);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.shareAlbum;
    }

    /**
     * Bit 4 of switches6[902] gates the proxy. Otherwise the new string overwrites the default.
     */
    public void setShareAlbum(String shareAlbum) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[902] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(shareAlbum, this, 63221).isSupported)
            return;
        this.shareAlbum = shareAlbum;
    }

    /**
     * Bit 5 of switches6[902] gates the proxy. The plain path returns the stored string.
     */
    public String getShareTheme() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[902] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63222);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.shareTheme;
    }

    /**
     * Bit 6 of switches6[902] gates the proxy for this setter.
     */
    public void setShareTheme(String shareTheme) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[902] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(shareTheme, this, 63223).isSupported)
            return;
        this.shareTheme = shareTheme;
    }

    /**
     * Bit 7 of switches6[902] gates the proxy. Sign extension keeps the test correct for negative
     * bytes.
     */
    public String getShareMV() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[902] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63224);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.shareMV;
    }

    /**
     * The gate moves to bit 0 of switches6[903]. A supported proxy result leaves shareMV
     * untouched.
     */
    public void setShareMV(String shareMV) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[903] & 1) > 0 && SwordProxy.proxyOneArg(shareMV, this, 63225).isSupported)
            return;
        this.shareMV = shareMV;
    }

    /**
     * Bit 1 of switches6[903] gates the proxy. The plain path returns the whole stored string
     * unchanged.
     */
    public String getShareToplst() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[903] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63226);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.shareToplst;
    }

    /**
     * Bit 2 of switches6[903] gates the proxy. The replacement is stored without any parsing or
     * checks.
     */
    public void setShareToplst(String shareToplst) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[903] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(shareToplst, this, 63227).isSupported)
            return;
        this.shareToplst = shareToplst;
    }

    /**
     * Bit 3 of switches6[903] gates the proxy for this getter.
     */
    public String getShareTaoge() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[903] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63228);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.shareTaoge;
    }

    /**
     * Bit 4 of switches6[903] gates the proxy. Otherwise the string is stored directly.
     */
    public void setShareTaoge(String shareTaoge) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[903] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(shareTaoge, this, 63229).isSupported)
            return;
        this.shareTaoge = shareTaoge;
    }

    /**
     * Bit 5 of switches6[903] gates the proxy. The plain path returns the stored string.
     */
    public String getShareSong() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[903] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63230);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.shareSong;
    }

    /**
     * Bit 6 of switches6[903] gates the proxy for this setter.
     */
    public void setShareSong(String shareSong) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[903] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(shareSong, this, 63231).isSupported)
            return;
        this.shareSong = shareSong;
    }

    /**
     * Bit 7 of switches6[903] gates the proxy. The plain path returns the stored string, which is
     * not expanded or filled in anywhere in this class.
     */
    public String getShareSongNew() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[903] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63232);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.shareSongNew;
    }

    /**
     * The gate is bit 0 of switches6[904]. The value is the eighth share string in the parcel.
     */
    public void setShareSongNew(String shareSongNew) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[904] & 1) > 0 && SwordProxy.proxyOneArg(shareSongNew, this, 63233).isSupported)
            return;
        this.shareSongNew = shareSongNew;
    }

    /**
     * Bit 1 of switches6[904] gates the proxy. The plain path returns an empty string on a fresh
     * object.
     */
    public String getBuluoUrl() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[904] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63234);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.buluoUrl;
    }

    /**
     * Bit 2 of switches6[904] gates the proxy. The stored value is written right after the share
     * strings.
     */
    public void setBuluoUrl(String buluoUrl) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[904] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(buluoUrl, this, 63235).isSupported)
            return;
        this.buluoUrl = buluoUrl;
    }

    /**
     * Bit 3 of switches6[904] gates the proxy. The plain path returns an empty string by default.
     */
    public String getDtsUrl() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[904] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63236);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.dtsUrl;
    }

    /**
     * Bit 4 of switches6[904] gates the proxy for this setter.
     */
    public void setDtsUrl(String dtsUrl) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[904] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(dtsUrl, this, 63237).isSupported)
            return;
        this.dtsUrl = dtsUrl;
    }

    /**
     * Bit 5 of switches6[904] gates the proxy. The plain path returns an empty string until it is
     * set.
     */
    public String getDtsVer() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[904] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63238);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.dtsVer;
    }

    /**
     * Bit 6 of switches6[904] gates the proxy. The string is stored as given.
     */
    public void setDtsVer(String dtsVer) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[904] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(dtsVer, this, 63239).isSupported)
            return;
        this.dtsVer = dtsVer;
    }

    /**
     * Bit 7 of switches6[904] gates the proxy. The plain path returns the stored string, empty by
     * default.
     */
    public String getDtsMd5() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[904] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63240);
            if (result.isSupported)
                return (String) result.result;
        }
        return this.dtsMd5;
    }

    /**
     * The gate is bit 0 of switches6[905]. This is the last string before the long dtsSize in the
     * parcel.
     */
    public void setDtsMd5(String dtsMd5) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[905] & 1) > 0 && SwordProxy.proxyOneArg(dtsMd5, this, 63241).isSupported)
            return;
        this.dtsMd5 = dtsMd5;
    }

    /**
     * Bit 1 of switches6[905] gates the proxy, whose result is cast to Long and unboxed. The plain
     * path returns 0 on a fresh object.
     */
    public long getDtsSize() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[905] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63242);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        return this.dtsSize;
    }

    /**
     * Bit 2 of switches6[905] gates the proxy. The long is boxed with Long.valueOf and otherwise
     * stored with no range check.
     */
    public void setDtsSize(long dtsSize) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[905] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(dtsSize), this, 63243).isSupported)
            return;
        this.dtsSize = dtsSize;
    }

    /**
     * Bit 3 of switches6[905] gates the proxy. Unlike most ints here, the default is 1.
     */
    public int getFingerPrintMatch() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[905] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63244);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.fingerPrintMatch;
    }

    /**
     * Bit 4 of switches6[905] gates the proxy. Any int replaces the default of 1.
     */
    public void setFingerPrintMatch(int fingerPrintMatch) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[905] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(fingerPrintMatch), this, 63245).isSupported)
            return;
        this.fingerPrintMatch = fingerPrintMatch;
    }

    /**
     * Bit 5 of switches6[905] gates the proxy, whose result is unboxed from Long. The default is
     * 0.
     */
    public long getReScanTime() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[905] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63246);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        return this.reScanTime;
    }

    /**
     * Bit 6 of switches6[905] gates the proxy. The value travels as a long between two ints in the
     * parcel.
     */
    public void setReScanTime(long reScanTime) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[905] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(reScanTime), this, 63247).isSupported)
            return;
        this.reScanTime = reScanTime;
    }

    /**
     * Bit 7 of switches6[905] gates the proxy. The plain path returns 1 unless the value has been
     * changed.
     */
    public int getReWriteSongInfo() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[905] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63248);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.reWriteSongInfo;
    }

    /**
     * The gate is bit 0 of switches6[906]. This int precedes the final block of ten ints in the
     * parcel.
     */
    public void setReWriteSongInfo(int reWriteSongInfo) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[906] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(reWriteSongInfo), this, 63249).isSupported)
            return;
        this.reWriteSongInfo = reWriteSongInfo;
    }

    /**
     * Bit 1 of switches6[906] gates the proxy. The plain path returns 0 until the value is set or
     * read from a parcel.
     */
    public int getCmax() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[906] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63250);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.cmax;
    }

    /**
     * Bit 2 of switches6[906] gates the proxy. Otherwise the int is stored unchanged.
     */
    public void setCmax(int cmax) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[906] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(cmax), this, 63251).isSupported)
            return;
        this.cmax = cmax;
    }

    /**
     * Bit 3 of switches6[906] gates the proxy for this int getter.
     */
    public int getGmax() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[906] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63252);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.gmax;
    }

    /**
     * Bit 4 of switches6[906] gates the proxy. No bound is applied to the stored value.
     */
    public void setGmax(int gmax) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[906] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(gmax), this, 63253).isSupported)
            return;
        this.gmax = gmax;
    }

    /**
     * Bit 5 of switches6[906] gates the proxy. The plain path returns the field, 0 by default.
     */
    public int getSmax() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[906] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63254);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.smax;
    }

    /**
     * Bit 6 of switches6[906] gates the proxy for this setter.
     */
    public void setSmax(int smax) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[906] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(smax), this, 63255).isSupported)
            return;
        this.smax = smax;
    }

    /**
     * Bit 7 of switches6[906] gates the proxy, whose result is cast to Integer and unboxed.
     */
    public int getPneed() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[906] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63256);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.pneed;
    }

    /**
     * The gate is bit 0 of switches6[907]. A supported proxy result skips the assignment.
     */
    public void setPneed(int pneed) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[907] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(pneed), this, 63257).isSupported)
            return;
        this.pneed = pneed;
    }

    /**
     * Bit 1 of switches6[907] gates the proxy. The plain path returns 0 on a fresh object.
     */
    public int getTimeSlice() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[907] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63258);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.timeSlice;
    }

    /**
     * Bit 2 of switches6[907] gates the proxy. The int is stored with no validation.
     */
    public void setTimeSlice(int timeSlice) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[907] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(timeSlice), this, 63259).isSupported)
            return;
        this.timeSlice = timeSlice;
    }

    /**
     * Bit 3 of switches6[907] gates the proxy for this getter.
     */
    public int getSecondSliceTime() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[907] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63260);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.secondSliceTime;
    }

    /**
     * Bit 4 of switches6[907] gates the proxy. Otherwise the value is stored directly.
     */
    public void setSecondSliceTime(int secondSliceTime) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[907] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(secondSliceTime), this, 63261).isSupported)
            return;
        this.secondSliceTime = secondSliceTime;
    }

    /**
     * Bit 5 of switches6[907] gates the proxy. The plain path returns 0 until the value is set.
     */
    public int getIntervalRefreshMVTab() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[907] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63262);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.intervalRefreshMVTab;
    }

    /**
     * Bit 6 of switches6[907] gates the proxy for this setter.
     */
    public void setIntervalRefreshMVTab(int intervalRefreshMVTab) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[907] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(intervalRefreshMVTab), this, 63263).isSupported)
            return;
        this.intervalRefreshMVTab = intervalRefreshMVTab;
    }

    /**
     * Bit 7 of switches6[907] gates the proxy. The plain path returns the stored count, 0 by
     * default.
     */
    public int getCacheSongSmallNum() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[907] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63264);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.cacheSongSmallNum;
    }

    /**
     * The gate is bit 0 of switches6[908]. The value is the first of the three cache counts at the
     * end of the parcel.
     */
    public void setCacheSongSmallNum(int cacheSongSmallNum) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[908] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(cacheSongSmallNum), this, 63265).isSupported)
            return;
        this.cacheSongSmallNum = cacheSongSmallNum;
    }

    /**
     * Bit 1 of switches6[908] gates the proxy for this getter.
     */
    public int getCacheSongNormalNum() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[908] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63266);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.cacheSongNormalNum;
    }

    /**
     * Bit 2 of switches6[908] gates the proxy. Otherwise the int is stored as given.
     */
    public void setCacheSongNormalNum(int cacheSongNormalNum) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[908] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(cacheSongNormalNum), this, 63267).isSupported)
            return;
        this.cacheSongNormalNum = cacheSongNormalNum;
    }

    /**
     * Bit 3 of switches6[908] gates the proxy. This value is the last field in the parcel layout.
     */
    public int getCacheSongLargeNum() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[908] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63268);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.cacheSongLargeNum;
    }

    /**
     * Bit 4 of switches6[908] gates the proxy for the final setter in the layout.
     */
    public void setCacheSongLargeNum(int cacheSongLargeNum) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[908] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(cacheSongLargeNum), this, 63269).isSupported)
            return;
        this.cacheSongLargeNum = cacheSongLargeNum;
    }

    /**
     * Returns 0, the Parcelable value meaning the parcel holds no special objects such as file
     * descriptors, unless bit 5 of switches6[908] lets the proxy supply a different int.
     */
    public int describeContents() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[908] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63270);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return 0;
    }

    /**
     * Writes every instance field in a fixed sequence that the Parcel constructor mirrors. Adding,
     * removing or reordering a write needs the matching change there, or each later read picks up
     * the wrong bytes. When bit 6 of switches6[908] is set, proxyMoreArgs receives dest and the
     * boxed flags, and a supported result skips all of the writes.
     */
    public void writeToParcel(Parcel dest, int flags) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[908] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 63271).isSupported)
            return;
        // The layout starts with wns and wnsRetry, so it follows this method's order and not the
        // field declarations.
        dest.writeInt(this.wns);
        dest.writeInt(this.wnsRetry);
        // Null strings are allowed; writeString records a null marker, which readString turns back
        // into null.
        dest.writeString(this.uid);
        dest.writeString(this.sid);
        dest.writeString(this.openUdid2);
        dest.writeString(this.imageDownloadHost);
        dest.writeString(this.audioDownloadHost);
        dest.writeString(this.updateType);
        dest.writeString(this.updateInfo);
        dest.writeString(this.updateUrl);
        dest.writeString(this.voiceSearchHttpUrl);
        dest.writeString(this.voiceSearchTcpUrl);
        dest.writeString(this.voiceSearchLogUrl);
        dest.writeInt(this.monthPay);
        dest.writeInt(this.pushFlag);
        // Each boolean becomes one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte(this.networkVelocityReportFlag ? (byte) 1 : 0);
        dest.writeByte(this.canDownload128 ? (byte) 1 : 0);
        dest.writeByte(this.canDownload320 ? (byte) 1 : 0);
        dest.writeByte(this.canDownloadSoso ? (byte) 1 : 0);
        dest.writeInt(this.latestplaynum);
        dest.writeInt(this.viplatestplaynum);
        dest.writeByte(this.autoDownloadState ? (byte) 1 : 0);
        dest.writeString(this.vKey);
        // The map goes through Java serialization. A null map is written and read back as null.
        dest.writeSerializable(this.shareTopLstMap);
        dest.writeInt(this.advertFlag);
        dest.writeString(this.shareSinger);
        dest.writeString(this.shareAlbum);
        dest.writeString(this.shareTheme);
        dest.writeString(this.shareMV);
        dest.writeString(this.shareToplst);
        dest.writeString(this.shareTaoge);
        dest.writeString(this.shareSong);
        dest.writeString(this.shareSongNew);
        dest.writeString(this.buluoUrl);
        dest.writeString(this.dtsUrl);
        dest.writeString(this.dtsVer);
        dest.writeString(this.dtsMd5);
        // dtsSize and reScanTime are longs. Writing them with writeInt here, or reading them with
        // readInt on the other side, would shift every later value by four bytes.
        dest.writeLong(this.dtsSize);
        dest.writeInt(this.fingerPrintMatch);
        dest.writeLong(this.reScanTime);
        dest.writeInt(this.reWriteSongInfo);
        // The ten ints from cmax through cacheSongLargeNum come last. A new field appended after
        // them needs a matching read appended at the end of the Parcel constructor.
        dest.writeInt(this.cmax);
        dest.writeInt(this.gmax);
        dest.writeInt(this.smax);
        dest.writeInt(this.pneed);
        dest.writeInt(this.timeSlice);
        dest.writeInt(this.secondSliceTime);
        dest.writeInt(this.intervalRefreshMVTab);
        dest.writeInt(this.cacheSongSmallNum);
        dest.writeInt(this.cacheSongNormalNum);
        dest.writeInt(this.cacheSongLargeNum);
    }

    /**
     * Because this constructor is private, only CREATOR.createFromParcel in this class calls it.
     * Unlike the accessors, it never consults SwordProxy.
     */
    private SessionProxyInfo(Parcel in) {

        // Repeats the public constructor's defaults. Each of these fields is then reassigned from
        // the parcel below, so the values read win.
        this.pushFlag = 0;
        this.networkVelocityReportFlag = false;
        this.canDownload128 = false;
        this.canDownload320 = false;
        this.canDownloadSoso = false;
        this.latestplaynum = 0;
        this.viplatestplaynum = 0;
        this.autoDownloadState = false;
        this.vKey = "";
        this.advertFlag = 0;
        this.shareSinger = "http://share-web.example/w/singer.html?singermid=";

        this.shareAlbum = "http://share-web.example/w/album.html?albumId=";

        this.shareTheme = "http://share-web.example/w/topic.html?id=";

        this.shareMV = "http://share-web.example/w/mv.html?vid=";

        this.shareToplst = "http://share-web.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";

        this.shareTaoge = "http://share-web.example/w/taoge.html?id=";

        this.shareSong = "http://songplay.example/playsong.html?songid=";

        this.shareSongNew = "http://songplay.example/playsong.html?hostuin=(3rpl)&sharefrom=(4rpl)&from_id=(5rpl)&from_idtype=(6rpl)&from_name=(7rpl)&songid=(1rpl)#p=(2rpl)";

        this.buluoUrl = "";

        this.dtsUrl = "";

        this.dtsVer = "";

        this.dtsMd5 = "";
        this.dtsSize = 0L;
        this.fingerPrintMatch = 1;
        this.reScanTime = 0L;
        this.reWriteSongInfo = 1;

        // Reads must stay in lockstep with writeToParcel: two ints, eleven strings, two ints, four
        // boolean bytes, two ints, one boolean byte, a string, the serialized map, an int, twelve
        // strings, then long, int, long, int, and ten ints.
        this.wns = in.readInt();
        this.wnsRetry = in.readInt();
        this.uid = in.readString();
        this.sid = in.readString();
        this.openUdid2 = in.readString();
        this.imageDownloadHost = in.readString();
        this.audioDownloadHost = in.readString();
        this.updateType = in.readString();
        this.updateInfo = in.readString();
        this.updateUrl = in.readString();
        this.voiceSearchHttpUrl = in.readString();
        this.voiceSearchTcpUrl = in.readString();
        this.voiceSearchLogUrl = in.readString();
        this.monthPay = in.readInt();
        this.pushFlag = in.readInt();
        // Any nonzero byte becomes true, which matches the 1 or 0 bytes that writeToParcel emits.
        this.networkVelocityReportFlag = (in.readByte() != 0);
        this.canDownload128 = (in.readByte() != 0);
        this.canDownload320 = (in.readByte() != 0);
        this.canDownloadSoso = (in.readByte() != 0);
        this.latestplaynum = in.readInt();
        this.viplatestplaynum = in.readInt();
        this.autoDownloadState = (in.readByte() != 0);
        this.vKey = in.readString();
        // The serialized object is cast back to a raw HashMap. A null written by writeToParcel
        // comes back as null, and an object of another class would throw ClassCastException here.
        this.shareTopLstMap = ((HashMap) in.readSerializable());
        this.advertFlag = in.readInt();
        this.shareSinger = in.readString();
        this.shareAlbum = in.readString();
        this.shareTheme = in.readString();
        this.shareMV = in.readString();
        this.shareToplst = in.readString();
        this.shareTaoge = in.readString();
        this.shareSong = in.readString();
        this.shareSongNew = in.readString();
        this.buluoUrl = in.readString();
        this.dtsUrl = in.readString();
        this.dtsVer = in.readString();
        this.dtsMd5 = in.readString();
        // readLong must pair with the writeLong used for dtsSize; the same holds for reScanTime
        // two reads later.
        this.dtsSize = in.readLong();
        this.fingerPrintMatch = in.readInt();
        this.reScanTime = in.readLong();
        this.reWriteSongInfo = in.readInt();
        this.cmax = in.readInt();
        this.gmax = in.readInt();
        this.smax = in.readInt();
        this.pneed = in.readInt();
        this.timeSlice = in.readInt();
        this.secondSliceTime = in.readInt();
        this.intervalRefreshMVTab = in.readInt();
        this.cacheSongSmallNum = in.readInt();
        this.cacheSongNormalNum = in.readInt();
        this.cacheSongLargeNum = in.readInt();
    }

    /**
     * Bit 6 of switches6[895] gates the proxy. The plain path returns wns, 0 on a fresh object.
     */
    public int getWns() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[895] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63167);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.wns;
    }

    /**
     * Bit 7 of switches6[895] gates the proxy. The value is the first int written to any parcel.
     */
    public void setWns(int wns) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[895] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(wns), this, 63168).isSupported)
            return;
        this.wns = wns;
    }

    /**
     * The gate is bit 0 of switches6[896]. The proxy result is unboxed from Integer.
     */
    public int getWnsRetry() {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[896] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 63169);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return this.wnsRetry;
    }

    /**
     * Bit 1 of switches6[896] gates the proxy. Otherwise the int is stored and written as the
     * second parcel value.
     */
    public void setWnsRetry(int wnsRetry) {

        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[896] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(wnsRetry), this, 63170).isSupported)
            return;
        this.wnsRetry = wnsRetry;
    }
}
