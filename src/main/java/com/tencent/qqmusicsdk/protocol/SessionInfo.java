/*
 * Holds one session's settings: ids, download and update hosts, feature flags, share link presets,
 * version and size values and assorted counts. It carries them across Android process boundaries
 * as a Parcelable. Each accessor first reads one bit of the shared static SwordSwitches.switches7
 * byte array. The same is true of describeContents, writeToParcel and both CREATOR methods. When
 * that bit is set and the SwordProxy call returns a result whose isSupported is true, that result
 * replaces the method's normal work; otherwise getters return the field and setters assign it.
 * writeToParcel writes the fields in a fixed order and the private Parcel constructor reads them
 * back in that same order, so the two lists must always change together.
 */
package com.tencent.qqmusicsdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

/**
 * No field is volatile and no method synchronizes, so an instance shared between threads needs
 * outside locking. Values set through setters are only carried to another process by
 * writeToParcel.
 */
public class SessionInfo implements Parcelable {
    private static final String TAG = "Session";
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
    /**
     * pushFlag, advertFlag, latestplaynum and viplatestplaynum start at 0, and the boolean flags
     * start false. That is the same as Java's default, but the explicit initializer documents the
     * starting value a no-argument instance exposes.
     */
    private int pushFlag = 0;
    private boolean networkVelocityReportFlag = false;
    private boolean canDownload128 = false;
    private boolean canDownload320 = false;
    private boolean canDownloadSoso = false;
    private int latestplaynum = 0;
    private int viplatestplaynum = 0;
    private boolean autoDownloadState = false;
    /**
     * vKey starts as an empty string rather than null, so a freshly built instance returns "" from
     * getvKey. An instance read from a Parcel instead holds whatever string was written, which may
     * be null.
     */
    private String vKey = "";
    /**
     * Stays null until setShareTopLstMap or the Parcel constructor assigns it. The setter stores
     * the caller's map reference, so later changes the caller makes to that map show through
     * getShareTopLstMap.
     */
    private HashMap<String, String> shareTopLstMap;
    private int advertFlag = 0;
    /**
     * The share presets below are fixed starting values used by a no-argument instance until a
     * setter or the Parcel constructor replaces them. This class only stores and returns them and
     * never builds or parses a link from them.
     */
    private String shareSinger = "https://web.share.example/w/singer.html?singermid=";
    private String shareAlbum = "https://web.share.example/w/album.html?albumId=";
    private String shareTheme = "https://web.share.example/w/topic.html?id=";
    private String shareMV = "https://web.share.example/w/mv.html?vid=";
    /**
     * This preset is longer than its siblings and contains extra segments, but here it is treated
     * as an opaque string like the rest.
     */
    private String shareToplst = "https://web.share.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";
    private String shareTaoge = "https://web.share.example/w/taoge.html?id=";
    private String shareSong = "https://player.tunes.example/playsong.html?songid=";
    /**
     * Like shareToplst, this value is stored and returned unchanged; nothing in this class
     * substitutes into it.
     */
    private String shareSongNew = "https://player.tunes.example/playsong.html?hostuin=(3rpl)&sharefrom=(4rpl)&from_id=(5rpl)&from_idtype=(6rpl)&from_name=(7rpl)&songid=(1rpl)#p=(2rpl)";
    /**
     * buluoUrl and the dts strings start empty rather than null, and dtsSize starts at 0, until a
     * setter or Parcel read assigns them.
     */
    private String buluoUrl = "";
    private String dtsUrl = "";
    private String dtsVer = "";
    private String dtsMd5 = "";
    private long dtsSize = 0;
    /**
     * fingerPrintMatch starts at 1, unlike most int fields here, which start at 0. Code that reads
     * it from a no-argument instance sees 1.
     */
    private int fingerPrintMatch = 1;
    private long reScanTime = 0;
    /**
     * reWriteSongInfo also starts at 1 for a no-argument instance.
     */
    private int reWriteSongInfo = 1;
    /**
     * cmax through cacheSongLargeNum have no initializer, so a no-argument instance holds 0 in
     * each until a setter or the Parcel constructor runs.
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
     * Returns wns unless the switch bit for this getter is set and the proxy call reports
     * isSupported, in which case the proxy's result is returned instead. For example, with
     * switches7[300] equal to 5 (binary 101), this getter takes the proxy path on bit 0. setWns
     * skips it because bit 1 is clear, and getWnsRetry takes it on bit 2.
     */
    public int getWns() {
        // The static array is copied to a local once, so the null test and the index read below
        // use the same array even if the static field is reassigned in between. When non-null, the
        // array must be long enough for the indexes used in this class, or an
        // ArrayIndexOutOfBoundsException results.
        byte[] switches7 = SwordSwitches.switches7;
        // In Java, >> binds tighter than &, so each test reads as ((byte >> k) & 1). Because a
        // byte is sign-extended to int before shifting, bit 7 is still read correctly for negative
        // bytes. For example, -128 >> 7 is -1, and -1 & 1 is 1.
        if (switches7 != null && (switches7[300] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69601);
            if (result.isSupported) {
                // The proxy result is boxed; the cast unboxes it, so a null result with
                // isSupported true would throw NullPointerException here.
                return (Integer) result.result;
            }
        }
        return wns;
    }

    /**
     * The && chain short-circuits: the proxy is called only when the switch bit is set. If it
     * reports isSupported, the method returns early and wns keeps its previous value.
     */
    public void setWns(int wns) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[300] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(wns, this, 69602).isSupported) return;
        this.wns = wns;
    }

    /**
     * Same proxy-then-field pattern as getWns, reading bit 2 of the byte that getWns and setWns
     * also use.
     */
    public int getWnsRetry() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[300] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69603);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return wnsRetry;
    }

    /**
     * Assigns wnsRetry only when the proxy path is off or the proxy does not report isSupported.
     */
    public void setWnsRetry(int wnsRetry) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[300] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(wnsRetry, this, 69604).isSupported) return;
        this.wnsRetry = wnsRetry;
    }

    /**
     * A String getter: a proxied result is cast rather than unboxed, so a null proxy result is
     * simply returned as null.
     */
    public String getUid() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[300] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69605);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return uid;
    }

    /**
     * Stores the given reference as is; null is accepted and is later written to the Parcel as a
     * null string.
     */
    public void setUid(String uid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[300] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(uid, this, 69606).isSupported) return;
        this.uid = uid;
    }

    /**
     * Bit 6 of switches7[300] gates this getter; when the proxy path is not taken, sid is returned
     * unchanged, including null.
     */
    public String getSid() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[300] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69607);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sid;
    }

    /**
     * Uses bit 7 of switches7[300], the top bit. The sign-extension note above keeps that test
     * correct for negative byte values.
     */
    public void setSid(String sid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[300] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(sid, this, 69608).isSupported) return;
        this.sid = sid;
    }

    /**
     * The gating moves to switches7[301] here, starting again at bit 0.
     */
    public String getOpenUdid2() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[301] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69609);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return openUdid2;
    }

    /**
     * An early return from the proxy path leaves openUdid2 untouched, so a caller cannot tell from
     * this method whether the value was stored.
     */
    public void setOpenUdid2(String openUdid2) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[301] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(openUdid2, this, 69610).isSupported) return;
        this.openUdid2 = openUdid2;
    }

    /**
     * Returns the stored host string; this class does not validate or normalize it.
     */
    public String getImageDownloadHost() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[301] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69611);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return imageDownloadHost;
    }

    /**
     * Stores the host as given, without checks; the empty string and null are both kept.
     */
    public void setImageDownloadHost(String imageDownloadHost) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[301] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(imageDownloadHost, this, 69612).isSupported) return;
        this.imageDownloadHost = imageDownloadHost;
    }

    /**
     * Same String getter pattern, gated by bit 4 of switches7[301].
     */
    public String getAudioDownloadHost() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[301] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69613);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audioDownloadHost;
    }

    /**
     * Same guarded assignment as the other setters.
     */
    public void setAudioDownloadHost(String audioDownloadHost) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[301] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(audioDownloadHost, this, 69614).isSupported) return;
        this.audioDownloadHost = audioDownloadHost;
    }

    /**
     * updateType is held as free text; no comparison or parsing happens in this class.
     */
    public String getUpdateType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[301] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69615);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return updateType;
    }

    /**
     * Bit 7 of switches7[301] gates this setter.
     */
    public void setUpdateType(String updateType) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[301] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(updateType, this, 69616).isSupported) return;
        this.updateType = updateType;
    }

    /**
     * The gating moves to switches7[302] here.
     */
    public String getUpdateInfo() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[302] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69617);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return updateInfo;
    }

    /**
     * Guarded assignment; a supported proxy result blocks the write.
     */
    public void setUpdateInfo(String updateInfo) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[302] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(updateInfo, this, 69618).isSupported) return;
        this.updateInfo = updateInfo;
    }

    /**
     * Returns updateUrl or the proxied String.
     */
    public String getUpdateUrl() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[302] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69619);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return updateUrl;
    }

    /**
     * Stores the URL text unchanged.
     */
    public void setUpdateUrl(String updateUrl) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[302] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(updateUrl, this, 69620).isSupported) return;
        this.updateUrl = updateUrl;
    }

    /**
     * Returns voiceSearchHttpUrl unless proxied.
     */
    public String getVoiceSearchHttpUrl() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[302] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69621);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return voiceSearchHttpUrl;
    }

    /**
     * Guarded assignment of voiceSearchHttpUrl.
     */
    public void setVoiceSearchHttpUrl(String voiceSearchHttpUrl) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[302] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(voiceSearchHttpUrl, this, 69622).isSupported) return;
        this.voiceSearchHttpUrl = voiceSearchHttpUrl;
    }

    /**
     * Returns voiceSearchTcpUrl unless proxied.
     */
    public String getVoiceSearchTcpUrl() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[302] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69623);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return voiceSearchTcpUrl;
    }

    /**
     * Guarded assignment of voiceSearchTcpUrl.
     */
    public void setVoiceSearchTcpUrl(String voiceSearchTcpUrl) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[302] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(voiceSearchTcpUrl, this, 69624).isSupported) return;
        this.voiceSearchTcpUrl = voiceSearchTcpUrl;
    }

    /**
     * The gating moves to switches7[303] here.
     */
    public String getVoiceSearchLogUrl() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[303] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69625);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return voiceSearchLogUrl;
    }

    /**
     * Guarded assignment of voiceSearchLogUrl.
     */
    public void setVoiceSearchLogUrl(String voiceSearchLogUrl) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[303] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(voiceSearchLogUrl, this, 69626).isSupported) return;
        this.voiceSearchLogUrl = voiceSearchLogUrl;
    }

    /**
     * The int result is unboxed from the proxy's Integer, with the same null caveat as getWns.
     */
    public int getMonthPay() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[303] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69627);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return monthPay;
    }

    /**
     * The int argument is boxed when passed to proxyOneArg. If the proxy reports isSupported,
     * monthPay is not changed.
     */
    public void setMonthPay(int monthPay) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[303] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(monthPay, this, 69628).isSupported)
            return;
        this.monthPay = monthPay;
    }

    /**
     * Returns pushFlag, which defaults to 0, unless proxied.
     */
    public int getPushFlag() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[303] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69629);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return pushFlag;
    }

    /**
     * Guarded assignment of pushFlag.
     */
    public void setPushFlag(int pushFlag) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[303] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(pushFlag, this, 69630).isSupported) return;
        this.pushFlag = pushFlag;
    }

    /**
     * A boolean getter: the proxy result is unboxed from Boolean, so a null result with
     * isSupported true throws NullPointerException.
     */
    public boolean isNetworkVelocityReportFlag() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[303] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69631);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return networkVelocityReportFlag;
    }

    /**
     * The flag is stored here and parceled later as a single byte, 1 or 0.
     */
    public void setNetworkVelocityReportFlag(boolean networkVelocityReportFlag) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[303] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(networkVelocityReportFlag, this, 69632).isSupported) return;
        this.networkVelocityReportFlag = networkVelocityReportFlag;
    }

    /**
     * The gating moves to switches7[304] here. Returns false by default for a no-argument
     * instance.
     */
    public boolean isCanDownload128() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[304] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69633);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return canDownload128;
    }

    /**
     * Guarded assignment; when parceled, this flag becomes one byte.
     */
    public void setCanDownload128(boolean canDownload128) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[304] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(canDownload128, this, 69634).isSupported) return;
        this.canDownload128 = canDownload128;
    }

    /**
     * Same Boolean unboxing rule as isCanDownload128.
     */
    public boolean isCanDownload320() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[304] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69635);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return canDownload320;
    }

    /**
     * Guarded assignment of canDownload320.
     */
    public void setCanDownload320(boolean canDownload320) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[304] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(canDownload320, this, 69636).isSupported) return;
        this.canDownload320 = canDownload320;
    }

    /**
     * Returns canDownloadSoso unless proxied.
     */
    public boolean isCanDownloadSoso() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[304] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69637);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return canDownloadSoso;
    }

    /**
     * Guarded assignment of canDownloadSoso.
     */
    public void setCanDownloadSoso(boolean canDownloadSoso) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[304] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(canDownloadSoso, this, 69638).isSupported) return;
        this.canDownloadSoso = canDownloadSoso;
    }

    /**
     * Returns latestplaynum, which defaults to 0, unless proxied.
     */
    public int getLatestplaynum() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[304] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69639);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return latestplaynum;
    }

    /**
     * Any int is accepted, including negatives; no range is enforced.
     */
    public void setLatestplaynum(int latestplaynum) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[304] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(latestplaynum, this, 69640).isSupported) return;
        this.latestplaynum = latestplaynum;
    }

    /**
     * The gating moves to switches7[305] here.
     */
    public int getViplatestplaynum() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[305] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69641);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return viplatestplaynum;
    }

    /**
     * Guarded assignment of viplatestplaynum, with no range check.
     */
    public void setViplatestplaynum(int viplatestplaynum) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[305] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(viplatestplaynum, this, 69642).isSupported) return;
        this.viplatestplaynum = viplatestplaynum;
    }

    /**
     * Returns autoDownloadState unless proxied.
     */
    public boolean isAutoDownloadState() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[305] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69643);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return autoDownloadState;
    }

    /**
     * Guarded assignment of autoDownloadState.
     */
    public void setAutoDownloadState(boolean autoDownloadState) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[305] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(autoDownloadState, this, 69644).isSupported) return;
        this.autoDownloadState = autoDownloadState;
    }

    /**
     * Returns vKey, "" by default, unless proxied.
     */
    public String getvKey() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[305] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69645);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return vKey;
    }

    /**
     * Null is accepted and replaces the "" default.
     */
    public void setvKey(String vKey) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[305] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(vKey, this, 69646).isSupported) return;
        this.vKey = vKey;
    }

    /**
     * The proxied value is cast to the raw HashMap type. Because of erasure, the String, String
     * element types are not checked here, and a wrong element type only fails later when an entry
     * is read.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getShareTopLstMap() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[305] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69647);
            if (result.isSupported) {
                return (HashMap<String, String>) result.result;
            }
        }
        return shareTopLstMap;
    }

    /**
     * Stores the caller's map reference itself, not a copy.
     */
    public void setShareTopLstMap(HashMap<String, String> shareTopLstMap) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[305] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(shareTopLstMap, this, 69648).isSupported) return;
        this.shareTopLstMap = shareTopLstMap;
    }

    /**
     * The gating moves to switches7[306] here.
     */
    public int getAdvertFlag() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[306] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69649);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return advertFlag;
    }

    /**
     * Guarded assignment of advertFlag.
     */
    public void setAdvertFlag(int advertFlag) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[306] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(advertFlag, this, 69650).isSupported)
            return;
        this.advertFlag = advertFlag;
    }

    /**
     * Returns the singer share preset or its replacement.
     */
    public String getShareSinger() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[306] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69651);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareSinger;
    }

    /**
     * Replaces the preset; null is accepted and will be parceled as a null string.
     */
    public void setShareSinger(String shareSinger) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[306] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(shareSinger, this, 69652).isSupported) return;
        this.shareSinger = shareSinger;
    }

    /**
     * Returns the album share preset or its replacement.
     */
    public String getShareAlbum() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[306] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69653);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareAlbum;
    }

    /**
     * Guarded assignment of shareAlbum.
     */
    public void setShareAlbum(String shareAlbum) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[306] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(shareAlbum, this, 69654).isSupported) return;
        this.shareAlbum = shareAlbum;
    }

    /**
     * Returns the theme share preset or its replacement.
     */
    public String getShareTheme() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[306] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69655);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareTheme;
    }

    /**
     * Guarded assignment of shareTheme.
     */
    public void setShareTheme(String shareTheme) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[306] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(shareTheme, this, 69656).isSupported) return;
        this.shareTheme = shareTheme;
    }

    /**
     * The gating moves to switches7[307] here.
     */
    public String getShareMV() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[307] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69657);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareMV;
    }

    /**
     * Guarded assignment of shareMV.
     */
    public void setShareMV(String shareMV) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[307] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(shareMV, this, 69658).isSupported) return;
        this.shareMV = shareMV;
    }

    /**
     * Returns the stored toplist string unchanged; any segments inside it are left for callers to
     * interpret.
     */
    public String getShareToplst() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[307] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69659);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareToplst;
    }

    /**
     * Guarded assignment of shareToplst.
     */
    public void setShareToplst(String shareToplst) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[307] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(shareToplst, this, 69660).isSupported) return;
        this.shareToplst = shareToplst;
    }

    /**
     * Returns shareTaoge or the proxied String.
     */
    public String getShareTaoge() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[307] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69661);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareTaoge;
    }

    /**
     * Guarded assignment of shareTaoge.
     */
    public void setShareTaoge(String shareTaoge) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[307] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(shareTaoge, this, 69662).isSupported) return;
        this.shareTaoge = shareTaoge;
    }

    /**
     * Returns shareSong or the proxied String.
     */
    public String getShareSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[307] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69663);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareSong;
    }

    /**
     * Guarded assignment of shareSong.
     */
    public void setShareSong(String shareSong) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[307] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(shareSong, this, 69664).isSupported) return;
        this.shareSong = shareSong;
    }

    /**
     * The gating moves to switches7[308] here.
     */
    public String getShareSongNew() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[308] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69665);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareSongNew;
    }

    /**
     * Guarded assignment of shareSongNew.
     */
    public void setShareSongNew(String shareSongNew) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[308] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(shareSongNew, this, 69666).isSupported) return;
        this.shareSongNew = shareSongNew;
    }

    /**
     * Returns buluoUrl, "" by default.
     */
    public String getBuluoUrl() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[308] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69667);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buluoUrl;
    }

    /**
     * Guarded assignment of buluoUrl.
     */
    public void setBuluoUrl(String buluoUrl) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[308] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(buluoUrl, this, 69668).isSupported) return;
        this.buluoUrl = buluoUrl;
    }

    /**
     * Returns dtsUrl, "" by default.
     */
    public String getDtsUrl() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[308] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69669);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dtsUrl;
    }

    /**
     * Guarded assignment of dtsUrl.
     */
    public void setDtsUrl(String dtsUrl) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[308] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(dtsUrl, this, 69670).isSupported) return;
        this.dtsUrl = dtsUrl;
    }

    /**
     * Returns dtsVer, "" by default.
     */
    public String getDtsVer() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[308] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69671);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dtsVer;
    }

    /**
     * Guarded assignment of dtsVer.
     */
    public void setDtsVer(String dtsVer) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[308] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(dtsVer, this, 69672).isSupported) return;
        this.dtsVer = dtsVer;
    }

    /**
     * The gating moves to switches7[309] here.
     */
    public String getDtsMd5() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[309] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69673);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dtsMd5;
    }

    /**
     * Stores the digest string as given; this class does not compute or verify any hash.
     */
    public void setDtsMd5(String dtsMd5) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[309] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(dtsMd5, this, 69674).isSupported) return;
        this.dtsMd5 = dtsMd5;
    }

    /**
     * A long getter: the proxy result is cast to Long and unboxed, with the same null rule as the
     * int getters.
     */
    public long getDtsSize() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[309] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69675);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return dtsSize;
    }

    /**
     * The long argument is boxed for the proxy call, then assigned if the proxy path is not taken.
     */
    public void setDtsSize(long dtsSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[309] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(dtsSize, this, 69676).isSupported) return;
        this.dtsSize = dtsSize;
    }

    /**
     * Returns fingerPrintMatch, 1 by default, unless proxied.
     */
    public int getFingerPrintMatch() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[309] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69677);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fingerPrintMatch;
    }

    /**
     * Guarded assignment of fingerPrintMatch.
     */
    public void setFingerPrintMatch(int fingerPrintMatch) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[309] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(fingerPrintMatch, this, 69678).isSupported) return;
        this.fingerPrintMatch = fingerPrintMatch;
    }

    /**
     * Returns reScanTime, 0 by default; it is carried as a long through the Parcel.
     */
    public long getReScanTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[309] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69679);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return reScanTime;
    }

    /**
     * Guarded assignment of reScanTime.
     */
    public void setReScanTime(long reScanTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[309] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(reScanTime, this, 69680).isSupported) return;
        this.reScanTime = reScanTime;
    }

    /**
     * The gating moves to switches7[310] here.
     */
    public int getReWriteSongInfo() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[310] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69681);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return reWriteSongInfo;
    }

    /**
     * Guarded assignment of reWriteSongInfo.
     */
    public void setReWriteSongInfo(int reWriteSongInfo) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[310] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(reWriteSongInfo, this, 69682).isSupported) return;
        this.reWriteSongInfo = reWriteSongInfo;
    }

    /**
     * Returns cmax unless proxied.
     */
    public int getCmax() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[310] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69683);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cmax;
    }

    /**
     * Guarded assignment of cmax.
     */
    public void setCmax(int cmax) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[310] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(cmax, this, 69684).isSupported) return;
        this.cmax = cmax;
    }

    /**
     * Returns gmax unless proxied.
     */
    public int getGmax() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[310] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69685);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return gmax;
    }

    /**
     * This setter reads bit 6 of switches7[310], while getSmax below reads bit 7 of the same byte.
     */
    public void setGmax(int gmax) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[310] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(gmax, this, 69687).isSupported) return;
        this.gmax = gmax;
    }

    /**
     * Returns smax unless proxied.
     */
    public int getSmax() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[310] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69688);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return smax;
    }

    /**
     * The gating moves to switches7[311] here.
     */
    public void setSmax(int smax) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[311] & 1) > 0 && SwordProxy.proxyOneArg(smax, this, 69689).isSupported) return;
        this.smax = smax;
    }

    /**
     * Returns pneed unless proxied.
     */
    public int getPneed() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[311] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69690);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return pneed;
    }

    /**
     * Guarded assignment of pneed.
     */
    public void setPneed(int pneed) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[311] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(pneed, this, 69691).isSupported) return;
        this.pneed = pneed;
    }

    /**
     * Returns timeSlice unless proxied. No unit is applied here; the int is returned as stored.
     */
    public int getTimeSlice() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[311] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69692);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return timeSlice;
    }

    /**
     * Guarded assignment of timeSlice.
     */
    public void setTimeSlice(int timeSlice) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[311] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(timeSlice, this, 69693).isSupported) return;
        this.timeSlice = timeSlice;
    }

    /**
     * Returns secondSliceTime as stored.
     */
    public int getSecondSliceTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[311] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69694);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return secondSliceTime;
    }

    /**
     * Guarded assignment of secondSliceTime.
     */
    public void setSecondSliceTime(int secondSliceTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[311] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(secondSliceTime, this, 69695).isSupported) return;
        this.secondSliceTime = secondSliceTime;
    }

    /**
     * Returns intervalRefreshMVTab as stored.
     */
    public int getIntervalRefreshMVTab() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[311] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69696);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return intervalRefreshMVTab;
    }

    /**
     * The gating moves to switches7[312] here.
     */
    public void setIntervalRefreshMVTab(int intervalRefreshMVTab) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[312] & 1) > 0 && SwordProxy.proxyOneArg(intervalRefreshMVTab, this, 69697).isSupported)
            return;
        this.intervalRefreshMVTab = intervalRefreshMVTab;
    }

    /**
     * Returns cacheSongSmallNum, 0 for a no-argument instance.
     */
    public int getCacheSongSmallNum() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[312] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69698);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cacheSongSmallNum;
    }

    /**
     * Guarded assignment of cacheSongSmallNum.
     */
    public void setCacheSongSmallNum(int cacheSongSmallNum) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[312] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(cacheSongSmallNum, this, 69699).isSupported) return;
        this.cacheSongSmallNum = cacheSongSmallNum;
    }

    /**
     * Returns cacheSongNormalNum unless proxied.
     */
    public int getCacheSongNormalNum() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[312] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69700);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cacheSongNormalNum;
    }

    /**
     * Guarded assignment of cacheSongNormalNum.
     */
    public void setCacheSongNormalNum(int cacheSongNormalNum) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[312] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(cacheSongNormalNum, this, 69701).isSupported) return;
        this.cacheSongNormalNum = cacheSongNormalNum;
    }

    /**
     * Returns cacheSongLargeNum unless proxied.
     */
    public int getCacheSongLargeNum() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[312] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69702);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cacheSongLargeNum;
    }

    /**
     * Guarded assignment of cacheSongLargeNum, the last field in both parcel lists.
     */
    public void setCacheSongLargeNum(int cacheSongLargeNum) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[312] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(cacheSongLargeNum, this, 69703).isSupported) return;
        this.cacheSongLargeNum = cacheSongLargeNum;
    }

    /**
     * Android's Parcelable contract looks up a public static CREATOR field to rebuild instances,
     * so renaming or removing it breaks unparceling. Its switch bits sit in switches7[299], below
     * those of the accessors.
     */
    public static final Parcelable.Creator<SessionInfo> CREATOR = new Parcelable.Creator<SessionInfo>() {
        @Override
        public SessionInfo createFromParcel(Parcel in) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[299] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 69599);
                if (result.isSupported) {
                    return (SessionInfo) result.result;
                }
            }
            return new SessionInfo(in);
        }

        @Override
        public SessionInfo[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[299] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 69600);
                if (result.isSupported) {
                    return (SessionInfo[]) result.result;
                }
            }
            return new SessionInfo[size];
        }
    };

    /**
     * Leaves every field at its initializer or Java default, for example fingerPrintMatch 1, vKey
     * "" and cmax 0.
     */
    public SessionInfo() {
    }

    @SuppressWarnings("unchecked")
    private SessionInfo(Parcel in) {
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
        // Booleans travel as one byte each; any non-zero byte reads as true, matching the 1 or 0
        // written by writeToParcel.
        this.networkVelocityReportFlag = in.readByte() != 0;
        this.canDownload128 = in.readByte() != 0;
        this.canDownload320 = in.readByte() != 0;
        this.canDownloadSoso = in.readByte() != 0;
        this.latestplaynum = in.readInt();
        this.viplatestplaynum = in.readInt();
        this.autoDownloadState = in.readByte() != 0;
        this.vKey = in.readString();
        // Read back with Java serialization, which matches writeSerializable in writeToParcel. A
        // null map written there reads back as null.
        this.shareTopLstMap = (HashMap<String, String>) in.readSerializable();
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
        // dtsSize and reScanTime are read with readLong to match their writeLong calls; using
        // readInt here would misalign every field after them.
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

    @Override
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[312] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69704);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        byte[] switches7 = SwordSwitches.switches7;
        // proxyMoreArgs receives both arguments packed into one Object array, since this method
        // takes two parameters instead of one.
        if (switches7 != null && (switches7[313] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, i}, this, 69705).isSupported)
            return;
        dest.writeInt(wns);
        dest.writeInt(wnsRetry);
        dest.writeString(uid);
        dest.writeString(sid);
        dest.writeString(openUdid2);
        dest.writeString(imageDownloadHost);
        dest.writeString(audioDownloadHost);
        dest.writeString(updateType);
        dest.writeString(updateInfo);
        dest.writeString(updateUrl);
        dest.writeString(voiceSearchHttpUrl);
        dest.writeString(voiceSearchTcpUrl);
        dest.writeString(voiceSearchLogUrl);
        dest.writeInt(monthPay);
        dest.writeInt(pushFlag);
        // Each boolean becomes a single byte, 1 for true and 0 for false, which the constructor
        // turns back with != 0.
        dest.writeByte((byte) (networkVelocityReportFlag ? 1 : 0));
        dest.writeByte((byte) (canDownload128 ? 1 : 0));
        dest.writeByte((byte) (canDownload320 ? 1 : 0));
        dest.writeByte((byte) (canDownloadSoso ? 1 : 0));
        dest.writeInt(latestplaynum);
        dest.writeInt(viplatestplaynum);
        dest.writeByte((byte) (autoDownloadState ? 1 : 0));
        dest.writeString(vKey);
        // Uses writeSerializable, so the map's entries go through Java serialization. Keys and
        // values must therefore be serializable; they are for the String, String type the field
        // declares.
        dest.writeSerializable(shareTopLstMap);
        dest.writeInt(advertFlag);
        dest.writeString(shareSinger);
        dest.writeString(shareAlbum);
        dest.writeString(shareTheme);
        dest.writeString(shareMV);
        dest.writeString(shareToplst);
        dest.writeString(shareTaoge);
        dest.writeString(shareSong);
        dest.writeString(shareSongNew);
        dest.writeString(buluoUrl);
        dest.writeString(dtsUrl);
        dest.writeString(dtsVer);
        dest.writeString(dtsMd5);
        // dtsSize is written as a long and must stay paired with readLong in the constructor.
        dest.writeLong(dtsSize);
        dest.writeInt(fingerPrintMatch);
        dest.writeLong(reScanTime);
        dest.writeInt(reWriteSongInfo);
        dest.writeInt(cmax);
        dest.writeInt(gmax);
        dest.writeInt(smax);
        dest.writeInt(pneed);
        dest.writeInt(timeSlice);
        dest.writeInt(secondSliceTime);
        dest.writeInt(intervalRefreshMVTab);
        dest.writeInt(cacheSongSmallNum);
        dest.writeInt(cacheSongNormalNum);
        // The final write; any new field must be appended here and read at the matching position
        // at the end of the Parcel constructor.
        dest.writeInt(cacheSongLargeNum);
    }
}
