package com.tencent.ads.service;

import com.tencent.ads.data.AdTickerInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers, by video id, when a video last had its pre-roll played and the tickers it came with,
 * so a video played again soon reuses them instead of asking for ads.
 */
public class AdPlayController {

    private static final AdPlayController instance = new AdPlayController();

    public static AdPlayController getInstance() {
        return instance;
    }

    /** When a video last played with ads, and its tickers. */
    public static class AdPlayInfo {

        private final Date playTime;
        private final List<AdTickerInfo> tickerInfoList;

        AdPlayInfo(Date playTime, List<AdTickerInfo> tickerInfoList) {
            this.playTime = playTime;
            this.tickerInfoList = tickerInfoList;
        }

        public Date getPlayTime() {
            return playTime;
        }

        public List<AdTickerInfo> getTickerInfoList() {
            return tickerInfoList;
        }
    }

    private final Map<String, AdPlayInfo> playInfos = new HashMap<String, AdPlayInfo>();

    private AdPlayController() {
    }

    public synchronized AdPlayInfo getPlayInfo(String vid) {
        return vid == null ? null : playInfos.get(vid);
    }

    /** Records that the video played now, with its tickers (may be null). */
    public synchronized void addVideoPlayTime(String vid, List<AdTickerInfo> tickers) {
        if (vid != null) {
            playInfos.put(vid, new AdPlayInfo(new Date(), tickers));
        }
    }

    public void recordPlay(String vid, List<AdTickerInfo> tickers) {
        addVideoPlayTime(vid, tickers);
    }

    /** Whether the video played within the last interval seconds. */
    public synchronized boolean isContinuedPlay(String vid, int interval) {
        AdPlayInfo info = getPlayInfo(vid);
        return info != null && System.currentTimeMillis() - info.getPlayTime().getTime() < interval * 1000L;
    }
}
