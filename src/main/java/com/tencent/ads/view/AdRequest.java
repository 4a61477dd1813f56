/*
 * Holds the parameters of one ad request and turns them to and from JSON text. The constructor
 * fixes vid and cid and draws a fresh request id, and callers fill in the rest through the
 * setters. toJsonString and fromString let a request be kept as a string and rebuilt later.
 * preload and livewRequested are not written to that JSON, so a rebuilt request has both false.
 * isOfflineAd and isOfflineCPD derive the offline cases from cache and offline.
 */
package com.tencent.ads.view;

import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdResponse;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * The parameters of one ad request (video, user, play mode and network state), with the listener,
 * monitor and response that belong to it while it is served.
 */
public class AdRequest implements Serializable {

    private String vid;
    private String cid;
    private int adType;
    private String uin;
    private String loginCookie;
    private String fmt;
    private String mid;
    private String sdtfrom;
    private String platform;
    private String dtype;
    private String tpid;
    private int pu;
    private int live;
    /** 1 normal play, 2 cached video, 3 ads closed by operation, 4/5 hot video, 6 special video. */
    private int playMode = 1;
    /** For a cached video: 1 on wifi, 2 on mobile network, 3 without network. */
    private int offline;
    private int videoDura;
    /**
     * Read by isOfflineAd and isOfflineCPD; written to the JSON and read back.
     */
    private boolean cache;
    private boolean preload;
    private boolean livewRequested;
    /**
     * Set in the constructor, and replaced by setRequestId or by the value found in fromString's
     * text.
     */
    private String requestId;
    /**
     * The setter stores the map it is given, not a copy, so later changes the caller makes to that
     * map show up here and in toJsonString.
     */
    private Map<String, String> otherInfoMap;
    private String guid;

    /**
     * transient, so Java serialization skips these three and a deserialized request has all of
     * them null; getAdMonitor then makes a new monitor on first use.
     */
    private transient AdListener adListener;
    private transient AdMonitor adMonitor;
    private transient AdResponse adResponse;

    public AdRequest(String vid, String cid, int adType) {
        this.vid = vid;
        this.cid = cid;
        this.adType = adType;
        // A UUID's text has 36 characters with four dashes; removing the dashes leaves 32 hex
        // digits, so each new request gets a fresh 32-character id.
        this.requestId = UUID.randomUUID().toString().replace("-", "");
    }

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public String getFmt() {
        return fmt;
    }

    public void setFmt(String fmt) {
        this.fmt = fmt;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSdtfrom() {
        return sdtfrom;
    }

    public void setSdtfrom(String sdtfrom) {
        this.sdtfrom = sdtfrom;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public String getTpid() {
        return tpid;
    }

    public int getPu() {
        return pu;
    }

    public void setPu(int pu) {
        this.pu = pu;
    }

    public int getLive() {
        return live;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** Sets the play mode by its name: "CONTROL" (ads closed by operation, 3), any other normal play (1). */
    public void setPlayMode(String playMode) {
        // The constant is compared first, so a null name gives 1 instead of throwing. Values 2, 4,
        // 5 and 6 cannot be set through this method; fromString can restore them.
        this.playMode = "CONTROL".equals(playMode) ? 3 : 1;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public void setVideoDura(int videoDura) {
        this.videoDura = videoDura;
    }

    public void setOtherInfoMap(Map<String, String> otherInfoMap) {
        this.otherInfoMap = otherInfoMap;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getVideoDura() {
        return videoDura;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /** A request for the ads of a cached (offline) video. */
    public boolean isOfflineAd() {
        return cache;
    }

    /** An offline-video request made without network: its ads come from the offline cache. */
    public boolean isOfflineCPD() {
        // Both must hold. offline 3 on a request without cache set does not count.
        return cache && offline == 3;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /** Whether the request has been sent to the ad server. */
    public boolean isLivewRequested() {
        return livewRequested;
    }

    public void setLivewRequested(boolean livewRequested) {
        this.livewRequested = livewRequested;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getOtherInfoMap() {
        return otherInfoMap;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The monitor of this request, made on first use. */
    public synchronized AdMonitor getAdMonitor() {
        // The method is synchronized, so two threads asking at once share one monitor instead of
        // each making its own.
        if (adMonitor == null) {
            adMonitor = new AdMonitor();
        }
        return adMonitor;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public void setAdResponse(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    /** The parameters as JSON, read back by fromString; listener, monitor and response are left out. */
    public String toJsonString() {
        try {
            JSONObject o = new JSONObject();
            o.put("vid", vid);
            o.put("cid", cid);
            o.put("adType", adType);
            // JSONObject.put with a null value removes the key, so fields still null are absent
            // from the text, and fromString's optString(key, null) gives null back for them.
            o.put("uin", uin);
            o.put("loginCookie", loginCookie);
            o.put("fmt", fmt);
            o.put("mid", mid);
            o.put("sdtfrom", sdtfrom);
            o.put("platform", platform);
            o.put("dtype", dtype);
            o.put("tpid", tpid);
            o.put("pu", pu);
            o.put("live", live);
            o.put("playMode", playMode);
            o.put("offline", offline);
            o.put("videoDura", videoDura);
            o.put("cache", cache);
            o.put("requestId", requestId);
            o.put("guid", guid);
            if (otherInfoMap != null) {
                // Written as a nested object; fromString reads it back with optJSONObject.
                o.put("otherInfoMap", new JSONObject(otherInfoMap));
            }
            return o.toString();
        } catch (Exception e) {
            // Any exception while building the text makes the method return null instead of
            // partial JSON.
            return null;
        }
    }

    /** A request read from toJsonString's text, or null for null or text that is not such JSON. */
    public static AdRequest fromString(String s) {
        if (s == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(s);
            // A missing adType reads as 0. The constructor draws a new request id here, which is
            // kept only if the text has no requestId.
            AdRequest r = new AdRequest(o.optString("vid", null), o.optString("cid", null), o.optInt("adType"));
            r.uin = o.optString("uin", null);
            r.loginCookie = o.optString("loginCookie", null);
            r.fmt = o.optString("fmt", null);
            r.mid = o.optString("mid", null);
            r.guid = o.optString("guid", null);
            r.sdtfrom = o.optString("sdtfrom", null);
            r.platform = o.optString("platform", null);
            r.dtype = o.optString("dtype", null);
            r.tpid = o.optString("tpid", null);
            r.pu = o.optInt("pu");
            r.live = o.optInt("live");
            // The default 1 matches the field's initial value, so text without playMode means
            // normal play.
            r.playMode = o.optInt("playMode", 1);
            r.offline = o.optInt("offline");
            r.videoDura = o.optInt("videoDura");
            // A missing cache key reads as false, so the request is not treated as offline.
            r.cache = o.optBoolean("cache");
            r.requestId = o.optString("requestId", r.requestId);
            JSONObject other = o.optJSONObject("otherInfoMap");
            if (other != null) {
                // Values are read with optString, so a non-string value in the JSON comes back as
                // its text form.
                r.otherInfoMap = new HashMap<String, String>();
                Iterator<String> keys = other.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    r.otherInfoMap.put(key, other.optString(key));
                }
            }
            return r;
        } catch (Exception e) {
            // Text that is not valid JSON makes the JSONObject constructor throw; that error and
            // any other give null.
            return null;
        }
    }

    @Override
    public String toString() {
        // Shows only the fields useful for tracing a request; the user and cookie fields are left
        // out.
        return "AdRequest[vid=" + vid + ", cid=" + cid + ", adType=" + adType + ", playMode=" + playMode
                + ", offline=" + offline + ", requestId=" + requestId + "]";
    }
}
