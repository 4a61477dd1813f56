package com.tencent.ads.data;

/**
 * Values of AdItem.getType().
 */
public class AdItemTypes {

    /** An ad shown beside the video rather than played in the ad order. */
    public static final String TYPE_WK = "WK";
}
