package com.tencent.ads.data;

/**
 * Whether the cached video of an offline ad (by vid and format) was found when its ads were
 * chosen.
 */
public class CacheHitReport {

    private final String vid;
    private final String fmt;
    private final boolean hit;

    public CacheHitReport(String vid, String fmt, boolean hit) {
        this.vid = vid;
        this.fmt = fmt;
        this.hit = hit;
    }

    public String getVid() {
        return vid;
    }

    public String getFmt() {
        return fmt;
    }

    public boolean isHit() {
        return hit;
    }

    @Override
    public String toString() {
        return vid + "_" + fmt + (hit ? ":hit" : ":miss");
    }
}
