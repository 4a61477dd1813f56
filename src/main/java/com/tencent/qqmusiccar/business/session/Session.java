/*
 * Holds session values such as user and session ids, the open device id, download hosts, update
 * info, share-link templates and numeric limits, and can pass them between components as a
 * Parcelable. A Session is built in one of three ways: the public constructor seeds the uid from
 * TvPreferences, fromSessionInfo copies a SessionProxyInfo, and CREATOR reads a Parcel in the
 * exact order writeToParcel wrote it. Several setters also write their value through to
 * TvPreferences. The open device id is resolved lazily in tiers: the field, then preferences, then
 * a cache file, then the device id. Writes back to storage run on a JobDispatcher background job.
 * Most methods first check a bit in SwordSwitches.switches4, and if SwordProxy reports the call as
 * supported they return its result instead of running their own body.
 */
package com.tencent.qqmusiccar.business.session;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SessionProxyInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.util.HashMap;

/**
 * Implements Parcelable so a Session can be written to and rebuilt from a Parcel. The wire layout
 * is defined jointly by writeToParcel and the private Parcel constructor, which must stay in the
 * same order.
 */
public class Session implements Parcelable {

    private static final String TAG = "Session";

    private int wns;

    private int wnsRetry;

    /**
     * User id. It may hold the placeholder "UnknownUserId" that the constructor sets for a guest
     * uid. When it is null or empty, getUid falls back to preferences instead of returning it.
     */
    private String uid;

    private String sid;

    /**
     * Cached open device id, read through getOpenUdid2. Any null value or value of 10 characters
     * or fewer counts as missing, which triggers the lookup in loadOpenUdid and possibly the
     * device-id fallback.
     */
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

    private int latestPlayNum;

    private int vipLatestPlayNum;

    private boolean autoDownloadState;

    private String vKey = "";

    /**
     * Key-to-value table parsed from the part of shareToplst after its last '|'. setShareToplst
     * rebuilds it on every call, while fromSessionInfo and the parcel copy it as given; a fresh
     * Session leaves it null until one of these runs.
     */
    private HashMap<String, String> shareTopLstMap;

    private int advertFlag;

    /**
     * Default share-link templates, kept until a setter or fromSessionInfo replaces them. The
     * singer, album, theme, MV and taoge setters remove every "(2rpl)" token from a new value
     * before storing it; the defaults themselves carry no such token.
     */
    private String shareSinger = "http://share.example/w/singer.html?singermid=";

    private String shareAlbum = "http://share.example/w/album.html?albumId=";

    private String shareTheme = "http://share.example/w/topic.html?id=";

    private String shareMv = "http://share.example/w/mv.html?vid=";

    /**
     * Default top-list template: the text before the last '|' is the link, and the comma-separated
     * entries after it are what setShareToplst parses into shareTopLstMap. This default is not
     * parsed at construction time.
     */
    private String shareToplst = "http://share.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";

    private String shareTaoge = "http://share.example/w/taoge.html?id=";

    private String shareSong = "http://songs.example/playsong.html?songid=";

    /**
     * Template with numbered "(Nrpl)" tokens. setShareSongNew stores new values unchanged, so
     * their tokens are kept as they come.
     */
    private String shareSongNew = "http://songs.example/playsong.html?hostuin=(3rpl)&sharefrom=(4rpl)&from_id=(5rpl)&from_idtype=(6rpl)&from_name=(7rpl)&songid=(1rpl)#p=(2rpl)";

    private String buluoUrl = "";

    private String dtsUrl = "";

    private String dtsVer = "";

    private String dtsMd5 = "";

    private long dtsSize;

    /**
     * These limits have no logic in this class: they are filled by their setters or by
     * fromSessionInfo and carried through the parcel. Each starts at 0 until set.
     */
    private int cmax;
    private int gmax;
    private int smax;
    private int pneed;
    private int timeSlice;
    private int secondSliceTime;

    /**
     * MV跳转 刷新tab的时间间隔
     */
    private int intervalRefreshMvTab;

    private int cacheSongSmallNum;
    private int cacheSongNormalNum;
    private int cacheSongLargeNum;

    /**
     * fingerPrintMatch and reWriteSongInfo start at 1, unlike the other numeric settings, which
     * start at 0 until a setter or fromSessionInfo changes them.
     */
    private int fingerPrintMatch = 1;
    private long reScanTime;
    private int reWriteSongInfo = 1;

    /**
     * Static, so it is shared by every Session instance. In this class it is only tested for null:
     * getOpenUdid2 asks for the device id only after setAppContext has stored a non-null context.
     */
    private static Context appContext;

    private boolean isInvalidUdid(String udid) {
        // Guard used throughout the class: if the switches array exists and the tested bit is 1,
        // SwordProxy is asked to handle the call. When it reports isSupported, its result is
        // returned and the local body is skipped. With a null array or a 0 bit, the local code
        // always runs.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[867] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(udid, this, 40542);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null, or a length of 10 or less, is invalid. "abcdefghij" (10 characters) is rejected,
        // while an 11-character id passes.
        return udid == null || udid.length() <= 10;
    }

    /**
     * Stores the context for the device-id fallback in getOpenUdid2. Until this is called,
     * getOpenUdid2 cannot go past the preference and file tiers.
     */
    public static void setAppContext(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[865] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(context, null, 40528).isSupported) {
            return;
        }
        appContext = context;
    }

    private String readUdidFromFile() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[867] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40540);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the raw text of the cache file that setOpenUdid2's background job writes. The
        // value is not checked here; callers pass it through isInvalidUdid.
        return Util4File.readContentFromFile(getUdidCacheFileName());
    }

    /**
     * Preference and file tiers of the id lookup. It returns the preference value when that is
     * valid, and otherwise whatever the file yields, even an invalid value, after queuing a copy
     * of it back into preferences.
     */
    private String loadOpenUdid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[867] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40539);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The id saved in TvPreferences by earlier runs is tried before the cache file.
        String udid = TvPreferences.getInstance().getOpenUdid();
        MLog.i(TAG, " getOpenUdidFrom TvPreferences : " + udid);

        // The cache file is read only when the preference value is null or too short.
        if (isInvalidUdid(udid)) {

            udid = readUdidFromFile();
            // A valid file value longer than 32 characters is cut to its first 31, so a
            // 40-character value comes back with length 31. isInvalidUdid is checked first, which
            // keeps a null read from reaching udid.length().
            if (!isInvalidUdid(udid) && udid.length() > 32) {
                udid = udid.substring(0, 31);
            }
            // A final copy is needed so the anonymous Runnable can capture the value.
            final String udidCopy = udid;
            //写SharePreference
            JobDispatcher.doOnBackground(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    // Same proxy guard as elsewhere; inside the Runnable, this refers to the
                    // Runnable, not the Session.
                    if (switches4 != null && (switches4[882] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 40662).isSupported) {
                        return;
                    }
                    TvPreferences.getInstance().setOpenUdid(udidCopy);
                }
            });
            MLog.i(TAG, " getOpenUdidFromFile : " + udid);

            return udid;

        } else {
            return udid;
        }
    }

    /**
     * Synchronized on this Session, so concurrent callers set the field one at a time. The field
     * changes at once, while preferences and the cache file are updated later by a background job.
     */
    private synchronized void setOpenUdid2(String udid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[867] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(udid, this, 40538).isSupported) {
            return;
        }
        // Passing the same reference again returns early, so no further background write is
        // queued.
        if (this.openUdid2 == udid) {
            return;
        }
        this.openUdid2 = udid;
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[885] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 40687).isSupported) {
                    return;
                }

                // The job reads the field through peekOpenUdid2 when it runs, so it persists
                // whatever value the field holds at that moment, not necessarily the argument of
                // this call.
                MLog.i(TAG, " setOpenUdid2  : " + peekOpenUdid2(Session.this));

                TvPreferences.getInstance().setOpenUdid(peekOpenUdid2(Session.this));

                // Writes the same id to the file that readUdidFromFile reads, so a later
                // loadOpenUdid finds it in either store.
                Util4File.writeContentToFile(peekUdidCacheName(Session.this), peekOpenUdid2(Session.this));
            }
        });
    }

    /**
     * Package-level static access to the private file-name lookup, used from the background job in
     * setOpenUdid2.
     */
    static String peekUdidCacheName(Session session) {
        return session.getUdidCacheFileName();
    }

    private String getUdidCacheFileName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[867] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40541);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Path of "hideuuid.cfg" in the directory that NewFilePathConfig reports for other files.
        // It is recomputed and logged on each call.
        String path = NewFilePathConfig.INSTANCE.getOtherFilePath().getFilePath("hideuuid.cfg");
        MLog.i(TAG, "getUdidCacheFileName :" + path);
        return path;
    }

    /**
     * Write-only helper: it stores its argument through TvPreferences.setCodeType and changes no
     * field of this Session. The save helpers that follow work the same way, each with its own
     * preference setter.
     */
    public void savePrefRecordInt(int count) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[878] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 40630).isSupported) {
            return;
        }
        TvPreferences.getInstance().setCodeType(count);
    }

    /**
     * Stores the string via setVipAdvertisementSession; nothing is kept on this Session.
     */
    public void savePrefRecordString(String count) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[878] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 40629).isSupported) {
            return;
        }
        TvPreferences.getInstance().setVipAdvertisementSession(count);
    }

    /**
     * Stores the string via setCopyLimitMsg; nothing is kept on this Session.
     */
    public void savePrefShareString(String count) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[878] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 40632).isSupported) {
            return;
        }
        TvPreferences.getInstance().setCopyLimitMsg(count);
    }

    /**
     * Stores the string via setIpForbiddenRecommendTitle; nothing is kept on this Session.
     */
    public void savePrefDeviceString(String count) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[879] & 1) > 0 && SwordProxy.proxyOneArg(count, this, 40633).isSupported) {
            return;
        }
        TvPreferences.getInstance().setIpForbiddenRecommendTitle(count);
    }

    /**
     * Stores the string via setIpForbiddenRecommendUrl; nothing is kept on this Session.
     */
    public void savePrefUserString(String count) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[879] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 40635).isSupported) {
            return;
        }
        TvPreferences.getInstance().setIpForbiddenRecommendUrl(count);
    }

    /**
     * Stores the string via setFordAppLinkSdkMd5; nothing is kept on this Session.
     */
    public void savePrefSongString(String count) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[880] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 40643).isSupported) {
            return;
        }
        TvPreferences.getInstance().setFordAppLinkSdkMd5(count);
    }

    /**
     * Stores the flag via setCollectStack; nothing is kept on this Session.
     */
    public void savePrefFlagA(boolean flag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[879] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(flag, this, 40637).isSupported) {
            return;
        }
        TvPreferences.getInstance().setCollectStack(flag);

    }

    /**
     * Stores the flag via setMonitorThread; nothing is kept on this Session.
     */
    public void savePrefFlagB(boolean flag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[879] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(flag, this, 40639).isSupported) {
            return;
        }
        TvPreferences.getInstance().setMonitorThread(flag);
    }

    /**
     * Stores the number via setLastPlaySecond; nothing is kept on this Session.
     */
    public void savePrefCountA(int count) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[880] & 1) > 0 && SwordProxy.proxyOneArg(count, this, 40641).isSupported) {
            return;
        }
        TvPreferences.getInstance().setLastPlaySecond(count);
    }

    /**
     * Stores the number via setMonitorLoopTime; nothing is kept on this Session.
     */
    public void savePrefCountB(int count) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[881] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 40650).isSupported) {
            return;
        }
        TvPreferences.getInstance().setMonitorLoopTime(count);
    }

    /**
     * Seeds uid from TvPreferences. A uid that SessionHelper.isGuestUid accepts is replaced by
     * "UnknownUserId", and setUid writes whichever value is chosen back to preferences. All other
     * fields keep their declared defaults.
     */
    public Session() {
        try {
            String uid2 = TvPreferences.getInstance().getUid();
            MLog.d("Session", "Session init uid: " + uid2);
            if (SessionHelper.isGuestUid(uid2)) {
                setUid("UnknownUserId");
            } else {
                setUid(uid2);
            }
        } catch (Exception ex) {
            MLog.e("Session", "Session init error: " + ex.getMessage());
        }
    }

    public void setWns(int wns) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[866] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(wns, this, 40530).isSupported) {
            return;
        }
        this.wns = wns;
    }

    public void setWnsRetry(int wnsRetry) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[866] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(wnsRetry, this, 40532).isSupported) {
            return;
        }
        this.wnsRetry = wnsRetry;
    }

    public String getUid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[866] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40533);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // When the field is null or empty, preferences are read again; if that value is empty too,
        // the result is "UnknownUserId". The fallback is not stored in the field, so every such
        // call rereads preferences.
        if (TextUtils.isEmpty(uid)) {
            String uid2 = TvPreferences.getInstance().getUid();
            return TextUtils.isEmpty(uid2) ? "UnknownUserId" : uid2;
        }
        return uid;
    }

    /**
     * Updates the field and persists it, so the next Session constructor and any getUid fallback
     * read the same uid.
     */
    public void setUid(String uid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[866] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(uid, this, 40534).isSupported) {
            return;
        }
        this.uid = uid;
        MLog.d("Session", "setUid uid: " + uid);
        TvPreferences.getInstance().setUid(uid);
    }

    public String getSid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[866] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40535);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sid;
    }

    public void setSid(String sid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[866] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(sid, this, 40536).isSupported) {
            return;
        }
        this.sid = sid;
    }

    /**
     * Resolution order: the cached field if valid, then loadOpenUdid (preferences, then cache
     * file), then the device id from PrivacyInfoUtils when appContext is set. A valid loaded id is
     * cached in the field, so later calls return at the first step.
     */
    public String getOpenUdid2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[867] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40537);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!isInvalidUdid(openUdid2)) {
            return openUdid2;
        } else {
            String loadengOpenUdid = loadOpenUdid();
            if (isInvalidUdid(loadengOpenUdid)) {
                // Without an app context no device id is requested. The method then returns the
                // field as it stands, which may be null or too short.
                if (appContext != null) {
                    // setOpenUdid2 puts the device id into the field at once and persists it to
                    // preferences and the cache file in the background. The return statement below
                    // therefore already sees the new value.
                    setOpenUdid2(PrivacyInfoUtils.getDeviceId());
                }
            } else {
                // A valid loaded id is only cached in the field here; loadOpenUdid has already
                // queued any preference write it needed.
                openUdid2 = loadengOpenUdid;
            }
            return openUdid2;
        }
    }

    /**
     * Reads the raw field without the lookup in getOpenUdid2, so the background writer never
     * starts another resolution or device-id request.
     */
    static String peekOpenUdid2(Session session) {
        return session.openUdid2;
    }

    /**
     * Host, update and flag setters like this keep their value in memory only. Unlike
     * setCanDownload128 and the other write-through setters, they write nothing to preferences.
     */
    public void setImageDownloadHost(String imageDownloadHost) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[867] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(imageDownloadHost, this, 40544).isSupported) {
            return;
        }
        this.imageDownloadHost = imageDownloadHost;
    }

    public void setAudioDownloadHost(String audioDownloadHost) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[868] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(audioDownloadHost, this, 40546).isSupported) {
            return;
        }
        this.audioDownloadHost = audioDownloadHost;
    }

    public void setUpdateInfo(String updateInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[868] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(updateInfo, this, 40550).isSupported) {
            return;
        }
        this.updateInfo = updateInfo;
    }

    public void setUpdateUrl(String updateUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[868] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(updateUrl, this, 40552).isSupported) {
            return;
        }
        this.updateUrl = updateUrl;
    }

    public void setMonthPay(int monthPay) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[869] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(monthPay, this, 40560).isSupported) {
            return;
        }
        this.monthPay = monthPay;
    }

    public void setPushFlag(int pushFlag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[870] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(pushFlag, this, 40562).isSupported) {
            return;
        }
        this.pushFlag = pushFlag;
    }

    /**
     * Write-through setter: the value goes to the field and to TvPreferences. setCanDownload320,
     * setCanDownloadSoso, setLatestPlayNum, setVipLatestPlayNum and setAutoDownloadState do the
     * same with their own keys. fromSessionInfo and the Parcel constructor assign the fields
     * directly and skip this step.
     */
    public void setCanDownload128(boolean canDownload128) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[870] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(canDownload128, this, 40566).isSupported) {
            return;
        }
        this.canDownload128 = canDownload128;
        TvPreferences.getInstance().put281Ok(canDownload128);
    }

    public void setCanDownload320(boolean canDownload320) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[870] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(canDownload320, this, 40568).isSupported) {
            return;
        }
        this.canDownload320 = canDownload320;
        TvPreferences.getInstance().set203Ok(canDownload320);
    }

    public void setCanDownloadSoso(boolean canDownloadSoso) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[871] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(canDownloadSoso, this, 40570).isSupported) {
            return;
        }
        this.canDownloadSoso = canDownloadSoso;
        TvPreferences.getInstance().setSosoOk(canDownloadSoso);
    }

    public void setLatestPlayNum(int latestPlayNum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[871] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(latestPlayNum, this, 40572).isSupported) {
            return;
        }
        this.latestPlayNum = latestPlayNum;
        TvPreferences.getInstance().setLastPlayNum(latestPlayNum);
    }

    public void setVipLatestPlayNum(int vipLatestPlayNum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[871] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(vipLatestPlayNum, this, 40574).isSupported) {
            return;
        }
        this.vipLatestPlayNum = vipLatestPlayNum;
        TvPreferences.getInstance().setLastPlayNumSecondary(vipLatestPlayNum);
    }

    public void setAutoDownloadState(boolean autoDownloadState) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[871] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(autoDownloadState, this, 40576).isSupported) {
            return;
        }
        this.autoDownloadState = autoDownloadState;
        TvPreferences.getInstance().setAutoDdd(autoDownloadState);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other shifts every later value. It assigns fields
     * directly, so no preference writes and no proxy checks happen here.
     */
    private Session(Parcel in) {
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
        // Booleans arrive as one byte each; any nonzero byte is read as true.
        this.networkVelocityReportFlag = in.readByte() != 0;
        this.canDownload128 = in.readByte() != 0;
        this.canDownload320 = in.readByte() != 0;
        this.canDownloadSoso = in.readByte() != 0;
        this.latestPlayNum = in.readInt();
        this.vipLatestPlayNum = in.readInt();
        this.autoDownloadState = in.readByte() != 0;
        this.vKey = in.readString();
        // The map travels as a Serializable, and the object read back is cast to HashMap. A null
        // map written by writeToParcel comes back as null.
        this.shareTopLstMap = (HashMap<String, String>) in.readSerializable();
        this.advertFlag = in.readInt();
        this.shareSinger = in.readString();
        this.shareAlbum = in.readString();
        this.shareTheme = in.readString();
        this.shareMv = in.readString();
        this.shareToplst = in.readString();
        this.shareTaoge = in.readString();
        this.shareSong = in.readString();
        this.shareSongNew = in.readString();

        this.buluoUrl = in.readString();
        this.dtsUrl = in.readString();
        this.dtsVer = in.readString();
        this.dtsMd5 = in.readString();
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
        this.intervalRefreshMvTab = in.readInt();
        this.cacheSongSmallNum = in.readInt();
        this.cacheSongNormalNum = in.readInt();
        this.cacheSongLargeNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[881] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 40653).isSupported) {
            return;
        }
        dest.writeInt(this.wns);
        dest.writeInt(this.wnsRetry);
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
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.networkVelocityReportFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDownload128 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDownload320 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDownloadSoso ? (byte) 1 : (byte) 0);
        dest.writeInt(this.latestPlayNum);
        dest.writeInt(this.vipLatestPlayNum);
        dest.writeByte(this.autoDownloadState ? (byte) 1 : (byte) 0);
        dest.writeString(this.vKey);
        dest.writeSerializable(this.shareTopLstMap);
        dest.writeInt(this.advertFlag);
        dest.writeString(this.shareSinger);
        dest.writeString(this.shareAlbum);
        dest.writeString(this.shareTheme);
        dest.writeString(this.shareMv);
        dest.writeString(this.shareToplst);
        dest.writeString(this.shareTaoge);
        dest.writeString(this.shareSong);
        dest.writeString(this.shareSongNew);

        dest.writeString(this.buluoUrl);
        dest.writeString(this.dtsUrl);
        dest.writeString(this.dtsVer);
        dest.writeString(this.dtsMd5);
        dest.writeLong(this.dtsSize);
        dest.writeInt(this.fingerPrintMatch);
        dest.writeLong(this.reScanTime);
        dest.writeInt(this.reWriteSongInfo);

        dest.writeInt(this.cmax);
        dest.writeInt(this.gmax);
        dest.writeInt(this.smax);
        dest.writeInt(this.pneed);
        dest.writeInt(this.timeSlice);
        dest.writeInt(this.secondSliceTime);
        dest.writeInt(this.intervalRefreshMvTab);
        dest.writeInt(this.cacheSongSmallNum);
        dest.writeInt(this.cacheSongNormalNum);
        dest.writeInt(this.cacheSongLargeNum);
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[881] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40652);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the private Parcel constructor, and
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[882] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 40663);
                if (result.isSupported) {
                    return (Session) result.result;
                }
            }
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[882] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 40664);
                if (result.isSupported) {
                    return (Session[]) result.result;
                }
            }
            return new Session[size];
        }
    };

    /**
     * Copies each value from SessionProxyInfo straight into the fields, bypassing the setters. As
     * a result there is no preference write-through, no "(2rpl)" stripping, and no reparsing of
     * shareTopLstMap, which is taken from info as given.
     */
    public static Session fromSessionInfo(SessionProxyInfo info) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[881] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(info, null, 40654);
            if (result.isSupported) {
                return (Session) result.result;
            }
        }
        // A null info yields a Session from the public constructor, with the uid seeded from
        // preferences and every other field at its default.
        if (info == null) {
            MLog.e(TAG, "fromSessionInfo info is null");
            return new Session();
        }
        // The constructor still reads and writes the uid in preferences before the copied uid
        // overwrites the field. The copied uid itself is not persisted.
        Session session = new Session();
        session.wns = info.getWns();
        session.wnsRetry = info.getWnsRetry();
        session.uid = info.getUid();
        session.sid = info.getSid();
        session.openUdid2 = info.getOpenUdid2();
        session.imageDownloadHost = info.getImageDownloadHost();
        session.audioDownloadHost = info.getAudioDownloadHost();
        session.updateType = info.getUpdateType();
        session.updateInfo = info.getUpdateInfo();
        session.updateUrl = info.getUpdateUrl();
        session.voiceSearchHttpUrl = info.getVoiceSearchHttpUrl();
        session.voiceSearchTcpUrl = info.getVoiceSearchTcpUrl();
        session.voiceSearchLogUrl = info.getVoiceSearchLogUrl();
        session.monthPay = info.getMonthPay();
        session.pushFlag = info.getPushFlag();
        session.networkVelocityReportFlag = info.isNetworkVelocityReportFlag();
        session.canDownload128 = info.isCanDownload128();
        session.canDownload320 = info.isCanDownload320();
        session.canDownloadSoso = info.isCanDownloadSoso();
        session.latestPlayNum = info.getLatestplaynum();
        session.vipLatestPlayNum = info.getViplatestplaynum();
        session.autoDownloadState = info.isAutoDownloadState();
        session.vKey = info.getvKey();
        session.shareTopLstMap = info.getShareTopLstMap();
        session.advertFlag = info.getAdvertFlag();
        session.shareSinger = info.getShareSinger();
        session.shareAlbum = info.getShareAlbum();
        session.shareTheme = info.getShareTheme();
        session.shareMv = info.getShareMV();
        session.shareToplst = info.getShareToplst();
        session.shareTaoge = info.getShareTaoge();
        session.shareSong = info.getShareSong();
        session.shareSongNew = info.getShareSongNew();

        session.buluoUrl = info.getBuluoUrl();
        session.dtsUrl = info.getDtsUrl();
        session.dtsVer = info.getDtsVer();
        session.dtsMd5 = info.getDtsMd5();
        session.dtsSize = info.getDtsSize();
        session.fingerPrintMatch = info.getFingerPrintMatch();
        session.reScanTime = info.getReScanTime();
        session.reWriteSongInfo = info.getReWriteSongInfo();

        session.cmax = info.getCmax();
        session.gmax = info.getGmax();
        session.smax = info.getSmax();
        session.pneed = info.getPneed();
        session.timeSlice = info.getTimeSlice();
        session.secondSliceTime = info.getSecondSliceTime();
        session.intervalRefreshMvTab = info.getIntervalRefreshMVTab();
        session.cacheSongSmallNum = info.getCacheSongSmallNum();
        session.cacheSongNormalNum = info.getCacheSongNormalNum();
        session.cacheSongLargeNum = info.getCacheSongLargeNum();

        return session;
    }

    public void setUpdateType(String updateType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[868] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(updateType, this, 40548).isSupported) {
            return;
        }
        this.updateType = updateType;
    }

    /** The server's update type for this version ("2": an upgrade is forced). */
    public String getUpdateType() {
        return updateType;
    }

    /** Whether the session lets the app show ads (0: it does not). */
    public int getAdvertFlag() {
        return advertFlag;
    }

    public void setAdvertFlag(int advertFlag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[872] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(advertFlag, this, 40582).isSupported) {
            return;
        }
        this.advertFlag = advertFlag;
    }

    /**
     * A null argument keeps the current template. Otherwise every "(2rpl)" is removed, so
     * "...?singermid=(2rpl)" is stored as "...?singermid=". The album, theme, MV and taoge setters
     * follow the same rule.
     */
    public void setShareSinger(String shareSinger) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[872] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(shareSinger, this, 40584).isSupported) {
            return;
        }
        if (shareSinger != null) {
            String tmp = shareSinger.replace("(2rpl)", "");
            if (tmp != null) {
                this.shareSinger = tmp;
            }
        }
    }

    public String getShareAlbum() {
        return shareAlbum;
    }

    public void setShareAlbum(String shareAlbum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[873] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(shareAlbum, this, 40586).isSupported) {
            return;
        }
        if (shareAlbum != null) {
            String tmp = shareAlbum.replace("(2rpl)", "");
            if (tmp != null) {
                this.shareAlbum = tmp;
            }
        }
    }

    public void setShareTheme(String shareTheme) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[873] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(shareTheme, this, 40588).isSupported) {
            return;
        }
        if (shareTheme != null) {
            String tmp = shareTheme.replace("(2rpl)", "");
            if (tmp != null) {
                this.shareTheme = tmp;
            }
        }
    }

    public void setShareMv(String shareMv) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[873] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(shareMv, this, 40590).isSupported) {
            return;
        }
        if (shareMv != null) {
            String tmp = shareMv.replace("(2rpl)", "");
            if (tmp != null) {
                this.shareMv = tmp;
            }
        }
    }

    /**
     * Only a non-empty value replaces the stored template, but the map is reset on every call.
     * Passing null or "" therefore leaves shareTopLstMap empty while the old template stays.
     */
    public void setShareToplst(String shareToplst) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[873] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(shareToplst, this, 40592).isSupported) {
            return;
        }
        if (shareToplst != null && shareToplst.length() > 0) {
            this.shareToplst = shareToplst;
        }

        shareTopLstMap = new HashMap<>();
        if (shareToplst != null && shareToplst.length() > 0) {

            // Takes the text after the last '|'. When there is no '|', lastIndexOf returns -1 and
            // the whole string is parsed. With the default template this gives
            // "2-0_4,3-0_6,...,123-1_12".
            String needShare = shareToplst.substring(shareToplst.lastIndexOf("|") + 1);

            if (needShare != null && needShare.length() > 0) {
                String[] shareArr = needShare.split(",");
                if (shareArr != null && shareArr.length > 0) {
                    for (int i = 0; i < shareArr.length; i++) {

                        // Each entry splits at its first '-': "2-0_4" gives key "2" and value
                        // "0_4", and "101-1_1" gives key "101" and value "1_1". A key that appears
                        // twice keeps the value from its last entry, since putAll overwrites
                        // earlier ones.
                        int splitIndex = shareArr[i].indexOf("-");
                        String index = shareArr[i].substring(0, splitIndex);
                        String type = shareArr[i].substring(splitIndex + 1, shareArr[i].length());
                        HashMap<String, String> map = new HashMap<>();
                        map.put(index, type);

                        shareTopLstMap.putAll(map);
                    }

                    MLog.d(TAG, "setShareToplst---" + shareTopLstMap);


                }
            }

            MLog.d(TAG, shareToplst);
        }
    }

    public void setShareTaoge(String shareTaoge) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[874] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(shareTaoge, this, 40594).isSupported) {
            return;
        }
        if (shareTaoge != null) {
            String tmp = shareTaoge.replace("(2rpl)", "");
            if (tmp != null) {
                this.shareTaoge = tmp;
            }
        }
    }

    /**
     * Stored exactly as given, including null, with no token stripping, unlike the singer and
     * album setters.
     */
    public void setShareSong(String shareSong) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[874] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(shareSong, this, 40596).isSupported) {
            return;
        }
        this.shareSong = shareSong;
    }

    /**
     * Stored exactly as given, including null; its "(Nrpl)" tokens are left in place.
     */
    public void setShareSongNew(String shareSongNew) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[874] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(shareSongNew, this, 40598).isSupported) {
            return;
        }
        this.shareSongNew = shareSongNew;
    }

    public void setBuluoUrl(String buluoUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[874] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(buluoUrl, this, 40600).isSupported) {
            return;
        }
        this.buluoUrl = buluoUrl;
    }

    public void setDtsUrl(String dtsUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[875] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(dtsUrl, this, 40602).isSupported) {
            return;
        }
        this.dtsUrl = dtsUrl;
    }

    public void setDtsVer(String dtsVer) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[875] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(dtsVer, this, 40604).isSupported) {
            return;
        }
        this.dtsVer = dtsVer;
    }

    public void setDtsMd5(String mdtsMd5) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[875] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(mdtsMd5, this, 40606).isSupported) {
            return;
        }
        this.dtsMd5 = mdtsMd5;
    }

    public void setDtsSize(long dtsSize) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[875] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(dtsSize, this, 40608).isSupported) {
            return;
        }
        this.dtsSize = dtsSize;
    }

    /**
     * Numeric limit setters store the value as given, with no range check and no preference write.
     */
    public void setCmax(int cmax) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[876] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(cmax, this, 40616).isSupported) {
            return;
        }
        this.cmax = cmax;
    }

    public void setGmax(int gmax) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[877] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(gmax, this, 40618).isSupported) {
            return;
        }
        this.gmax = gmax;
    }

    public void setSmax(int smax) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[877] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(smax, this, 40620).isSupported) {
            return;
        }
        this.smax = smax;
    }

    public void setPneed(int pneed) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[877] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(pneed, this, 40622).isSupported) {
            return;
        }
        this.pneed = pneed;
    }

    public void setTimeSlice(int timeSlice) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[877] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(timeSlice, this, 40624).isSupported) {
            return;
        }
        this.timeSlice = timeSlice;
    }

    public void setSecondSliceTime(int secondSliceTime) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[878] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(secondSliceTime, this, 40626).isSupported) {
            return;
        }
        this.secondSliceTime = secondSliceTime;
    }

    public void setCacheSongSmallNum(int cacheSongSmallNum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[880] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(cacheSongSmallNum, this, 40645).isSupported) {
            return;
        }
        this.cacheSongSmallNum = cacheSongSmallNum;
    }

    public void setCacheSongNormalNum(int cacheSongNormalNum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[880] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(cacheSongNormalNum, this, 40647).isSupported) {
            return;
        }
        this.cacheSongNormalNum = cacheSongNormalNum;
    }

    public void setCacheSongLargeNum(int cacheSongLargeNum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[881] & 1) > 0 && SwordProxy.proxyOneArg(cacheSongLargeNum, this, 40649).isSupported) {
            return;
        }
        this.cacheSongLargeNum = cacheSongLargeNum;
    }

    /**
     * Overrides the default of 1 with any value, including 0 or negative numbers.
     */
    public void setFingerPrintMatch(int fingerPrintMatch) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[876] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(fingerPrintMatch, this, 40610).isSupported) {
            return;
        }
        this.fingerPrintMatch = fingerPrintMatch;
    }

    public void setReWriteSongInfo(int reWriteSongInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[876] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(reWriteSongInfo, this, 40614).isSupported) {
            return;
        }
        this.reWriteSongInfo = reWriteSongInfo;
    }

    /**
     * Stored as given, with no range check. Like the other limits, it is carried only through the
     * parcel and fromSessionInfo.
     */
    public void setIntervalRefreshMvTab(int intervalRefreshMvTab) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[878] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(intervalRefreshMvTab, this, 40628).isSupported) {
            return;
        }
        this.intervalRefreshMvTab = intervalRefreshMvTab;
    }
}
