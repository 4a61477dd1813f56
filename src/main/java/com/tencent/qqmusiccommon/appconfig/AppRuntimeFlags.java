package com.tencent.qqmusiccommon.appconfig;

/**
 * Switches of the pad application's background work.
 */
public class AppRuntimeFlags {
    /** The mobile traffic count (TrafficStatisticsService) is off. */
    public static boolean disableTrafficStatistics = false;
    /** The carrier's free-data plan for web pages is off (the web screens then load pages directly). */
    public static boolean unicomDisabled = false;
    /** The guide page has been left once (its first jump); guarded by LOCK. */
    public static boolean guideHandled = false;
    public static final Object LOCK = new Object();
    /** The new guide page has been left once (its first jump); guarded by startLock. */
    public static boolean started = false;
    public static final Object startLock = new Object();
    /** The song share screen was opened for another app's share (its "isThirdPart" extra). */
    public static boolean isThirdPart = false;
    /** The WeChat song-pick screen leaves the downloads running when it starts in download mode. */
    public static boolean skipDownloadOnStart = false;
    /** A share to WeChat is being picked (the WeChat share screen clears it when it closes). */
    public static boolean sharing = false;
    /** The add-to-song-list screen reads the account's uin once more when it first reads 0. */
    public static boolean RELOAD_EMPTY_UIN = true;
    /** The web pages' requests go out as they are, not through the free-flow proxy (interceptRequest). */
    public static boolean skipWebIntercept = false;
    /** A tapped push opens its target inside the app; else the launcher activity gets the push's extras. */
    public static boolean inAppJumpEnabled = false;
    /** Another app opened the pad (through third/DispacherActivityForThird). */
    public static boolean fromThirdParty = false;
    /**
     * The player and its screens are up, so another app's request goes to them as a broadcast
     * (third/BroadcastReceiverCenterForThird) rather than starting the app's main screen.
     */
    public static boolean isPlayerAndUi = false;
}
