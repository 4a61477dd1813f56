package com.tencent.ads.service;

import com.tencent.ads.offline.OfflineRule;

/*
 * Stand-in for the ad SDK's server-side ad configuration (a config the ad server sends and the SDK
 * caches). No ad server is reached here: every value is the built-in default, update() fetches
 * nothing, and only the time of the last ad played is kept in memory.
 */
public class AdConfigManager {

    private static final AdConfigManager instance = new AdConfigManager();

    private long lastAdPlayTime;

    public static AdConfigManager getInstance() {
        return instance;
    }

    private AdConfigManager() {
    }

    /** Would refresh the config from the ad server; there is none, so the defaults stay. */
    public void update() {
    }

    /** The H5 resources the config names for ad pages: none by default. */
    public String getH5Resources() {
        return null;
    }

    public boolean isAdServiceEnabled() {
        return true;
    }

    public boolean isAdDisabledByConfig() {
        return false;
    }

    public boolean isForceAdRequest() {
        return false;
    }

    public boolean isCellularAdAllowed() {
        return false;
    }

    public boolean isWhymeAdEnabled() {
        return false;
    }

    /** Seconds to wait for an ad request. */
    public int getAdRequestTimeout() {
        return 5;
    }

    /** Least seconds between two ads. */
    public int getAdFrequencyInterval() {
        return 0;
    }

    public long getLastAdPlayTime() {
        return lastAdPlayTime;
    }

    public void recordAdPlayed() {
        lastAdPlayTime = System.currentTimeMillis();
    }

    /** Seconds for which the tickers of a live video stay cached. */
    public int getLiveTickerCacheTime() {
        return 60;
    }

    /** Seconds for which the tickers of an on-demand video stay cached. */
    public int getVodTickerCacheTime() {
        return 600;
    }

    /** Seconds within which playing the same video again counts as continued play. */
    public int getContinuedPlayInterval() {
        return 60;
    }

    /** Seconds a ticker window opens before its time, for the ad type key. */
    public int getLeadTime(String adTypeKey) {
        return 0;
    }

    /** Seconds a ticker window stays open after its time, for the ad type key. */
    public int getTrailTime(String adTypeKey) {
        return 0;
    }

    /** No offline rule is configured: offline videos get no ads. */
    public OfflineRule getOfflineRule(int videoDuration) {
        return null;
    }

    public int getPlayStatus() {
        return 0;
    }

    public String getSkipAdText() {
        return null;
    }

    public int getTrueViewCountDown() {
        return 5;
    }

    public boolean isTrueViewAllowed() {
        return false;
    }

    public int getTrueViewSkipPos() {
        return 5;
    }

    public int getTrueViewThreshold() {
        return 0;
    }

    public boolean isAdSelectorEnabled() {
        return false;
    }

    public String getAdSelectorCaption() {
        return "";
    }

    /** Seconds the viewer has to choose in an ad selector. */
    public int getAdSelectorDuration() {
        return 10;
    }

    /** Videos shorter than this many seconds may skip their ads. */
    public int getDuration() {
        return 0;
    }

    public boolean isDownloaderEnabled() {
        return false;
    }

    public void resetDownloadState() {
    }

    public boolean isShowDetailButton() {
        return true;
    }

    /** Seconds after the ad start when the detail button shows. */
    public int getDetailShowTime() {
        return 0;
    }

    public boolean isTestUser() {
        return false;
    }

    public boolean isFullScreen() {
        return true;
    }

    public boolean isOpenSkip() {
        return true;
    }

    public boolean isOpenCache() {
        return false;
    }

    public boolean isUseAdLandingPage() {
        return true;
    }
}
