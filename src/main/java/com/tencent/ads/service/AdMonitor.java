package com.tencent.ads.service;

import com.tencent.ads.data.CacheHitReport;
import com.tencent.ads.view.ErrorCode;

import java.util.ArrayList;
import java.util.Map;

/**
 * What happened to one ad request, gathered while its ads play and handed to AdReporter.pingMonitor
 * at the end: timings, the ads played, the error if any, and the selector, true-view and cache
 * statistics.
 */
public class AdMonitor {

    /** Statistics of an ad selector (the viewer picks one of several ads). */
    public static class AdSelectorStat {
        public boolean enabled;
        public String selectedOid;
        public ArrayList<String> oidList = new ArrayList<String>();
        public boolean optionClicked;
        public boolean selectorDisabled;
    }

    /** Statistics of a true-view ad (one the viewer may skip). */
    public static class TrueViewStat {
        public boolean enabled;
        public String oid;
        public int duration;
        public boolean skipped;
        public int skipPosition;
    }

    /** Which offline ad videos were found in the cache. */
    public static class CacheReport {
        private final ArrayList<CacheHitReport> cacheHits = new ArrayList<CacheHitReport>();

        public void addCacheHit(CacheHitReport report) {
            cacheHits.add(report);
        }

        public ArrayList<CacheHitReport> getCacheHits() {
            return cacheHits;
        }
    }

    public AdSelectorStat adSelectorStat = new AdSelectorStat();
    public TrueViewStat trueViewStat = new TrueViewStat();

    private CacheReport cacheReport = new CacheReport();
    private final ArrayList<String> oids = new ArrayList<String>();
    private MediaItemStats[] mediaItemStats;
    private ErrorCode errorCode;
    private String requestId;
    private String tpid;
    private Map<String, String> otherInfo;
    private int adType;
    private boolean offlineCPD;
    private boolean preloaded;
    private boolean skipped;
    private int videoDuration;
    private int currentIndex;
    private long startTime;
    private long adReceivedTime;
    private long adPreparedTime;

    /** Starts a fresh record for a new request. */
    public synchronized void init() {
        adSelectorStat = new AdSelectorStat();
        trueViewStat = new TrueViewStat();
        cacheReport = new CacheReport();
        oids.clear();
        mediaItemStats = null;
        errorCode = null;
        preloaded = false;
        skipped = false;
        currentIndex = 0;
        startTime = System.currentTimeMillis();
        adReceivedTime = 0;
        adPreparedTime = 0;
    }

    public CacheReport getCacheReport() {
        return cacheReport;
    }

    /** Counts the ad of the oid as played. */
    public synchronized void addOid(String oid) {
        oids.add(oid);
    }

    public synchronized ArrayList<String> getOids() {
        return new ArrayList<String>(oids);
    }

    public void markAdReceived() {
        adReceivedTime = System.currentTimeMillis();
    }

    public void markAdPrepared() {
        adPreparedTime = System.currentTimeMillis();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMediaItemStats(MediaItemStats[] mediaItemStats) {
        this.mediaItemStats = mediaItemStats;
    }

    public MediaItemStats[] getMediaItemStats() {
        return mediaItemStats;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public void setOtherInfo(Map<String, String> otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setAdType(int adType, boolean offlineCPD) {
        this.adType = adType;
        this.offlineCPD = offlineCPD;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /** Milliseconds from the start of the request until its ads arrived, 0 if they did not. */
    public long getLoadDuration() {
        return adReceivedTime > 0 && startTime > 0 ? adReceivedTime - startTime : 0;
    }

    @Override
    public String toString() {
        return "AdMonitor[requestId=" + requestId + ", adType=" + adType + ", oids=" + oids + ", error=" + errorCode
                + ", preloaded=" + preloaded + ", skipped=" + skipped + "]";
    }
}
