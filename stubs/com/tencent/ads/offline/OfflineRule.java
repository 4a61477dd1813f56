package com.tencent.ads.offline;

/*
 * Stand-in for a rule of the ad server's offline-ad config: how many ads, of at most how many
 * seconds together, a cached video of some length gets. The stand-in config has no rules.
 */
public class OfflineRule {

    private final int adCount;
    private final int maxAdDuration;

    public OfflineRule(int adCount, int maxAdDuration) {
        this.adCount = adCount;
        this.maxAdDuration = maxAdDuration;
    }

    public int getAdCount() {
        return adCount;
    }

    /** Seconds. */
    public int getMaxAdDuration() {
        return maxAdDuration;
    }

    @Override
    public String toString() {
        return "OfflineRule[" + adCount + ", " + maxAdDuration + "]";
    }
}
