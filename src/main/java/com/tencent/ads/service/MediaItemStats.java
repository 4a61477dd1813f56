package com.tencent.ads.service;

/**
 * Statistics of one ad of a response for the monitor: how long its video took to load, how much of
 * it played, and the landing-page quality record if it was clicked.
 */
public class MediaItemStats {

    private final String vid;
    private final long oid;
    private long loadDuration;
    private int playedDuration;
    private AdQuality quality;

    public MediaItemStats(String vid, long oid) {
        this.vid = vid;
        this.oid = oid;
    }

    public String getVid() {
        return vid;
    }

    public long getOid() {
        return oid;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public void setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
    }

    public int getPlayedDuration() {
        return playedDuration;
    }

    public void setPlayedDuration(int playedDuration) {
        this.playedDuration = playedDuration;
    }

    public AdQuality getQuality() {
        return quality;
    }

    public void setQuality(AdQuality quality) {
        this.quality = quality;
    }
}
