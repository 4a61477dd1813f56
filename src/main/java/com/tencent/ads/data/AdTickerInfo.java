/*
 * Describes one ad point on a playback timeline: an ad type, subtype, position index and time. The
 * time is widened into a [startTime, endTime] window using the lead and trail times that
 * AdConfigManager returns for the type's key. compareTo orders tickers by window start,
 * isConflicted tests overlap against another ticker, and getPriority ranks by type.
 */
package com.tencent.ads.data;

import com.tencent.ads.service.AdConfigManager;
import com.tencent.ads.utility.AdUtils;

import java.io.Serializable;

public class AdTickerInfo implements Serializable, Comparable<AdTickerInfo> {

    private int index;
    private int startTime;
    private int endTime;
    private int time;
    private int adType;
    private int subType;

    /**
     * The window is computed once here, and setIndex changes only index, so later config changes
     * never move it. For time 60 with lead 5 and trail 3 the window is [55, 63]; a lead larger
     * than time gives a negative start.
     */
    public AdTickerInfo(int adType, int subType, int time, int index) {
        this.adType = adType;
        this.subType = subType;
        this.time = time;
        this.index = index;
        this.startTime = time
                - AdConfigManager.getInstance().getLeadTime(AdUtils.getAdTypeKey(adType));
        this.endTime = time
                + AdConfigManager.getInstance().getTrailTime(AdUtils.getAdTypeKey(adType));
    }

    /**
     * Negative when this window starts earlier, so sorting yields ascending start times; tickers
     * with equal starts compare as equal whatever their ends.
     */
    @Override
        public int compareTo(AdTickerInfo info) {
            return this.startTime - info.startTime;
        }

    // /set area/////////////////////////////////////////////
    public void setIndex(int index) {
        this.index = index;
    }

    // /get area////////////////////////////////////////////

    public int getAdType() {
        return adType;
    }

    public int getIndex() {
        return index;
    }

    public int getPriority() {
        // Type 4 ranks highest at 100, then 5 at 50 and 6 at 10; every other type gets -1.
        int priority;
        switch (adType) {
            case 4:
                priority = 100;
                break;
            case 5:
                priority = 50;
                break;
            case 6:
                priority = 10;
                break;
            default:
                priority = -1;
                break;
        }
        return priority;
    }

    public int getSubType() {
        return subType;
    }

    public int getTime() {
        return time;
    }

    /**
     * True when the other window's start or its end lies within this window, edges inclusive. This
     * [10, 20] against [20, 30] conflicts because 20 is shared; against [21, 30] it does not.
     */
    public boolean isConflicted(AdTickerInfo newAite) {
        return (startTime <= newAite.startTime && endTime >= newAite.startTime)
                || (startTime <= newAite.endTime && endTime >= newAite.endTime);
    }

    @Override
        public String toString() {
            return "adType:" + adType + "-subType:" + subType + "-index:"
                + index + "-time:" + time + "[" + startTime + ":" + endTime + "]";
        }

}
