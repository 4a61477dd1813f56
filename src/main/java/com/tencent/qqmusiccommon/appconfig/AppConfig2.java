package com.tencent.qqmusiccommon.appconfig;

/**
 * Switches of the pad application's background work.
 */
public class AppConfig2 {
    /** The mobile traffic count (TrafficStatisticsService) is off. */
    public static boolean disableTrafficStatistics = false;
    /** The web pages' requests go out as they are, not through the free-flow proxy (interceptRequest). */
    public static boolean skipWebIntercept = false;
}
