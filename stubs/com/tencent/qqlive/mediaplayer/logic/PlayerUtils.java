// Stand-in for the TVK video player's switches and choices (logic.PlayerUtils): quality reports on, no business type, the player version PlayerStrategy names; the player, formats and download type chosen from MediaPlayerConfig's player settings; ads, pause ads and danmu off as no ad or danmu server is named here.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;

public class PlayerUtils {
    public static boolean reportEnabled = true;
    public static boolean adEnabled = false;
    public static boolean pauseAdEnabled = false;
    public static boolean isDanmuEnabled = false;
    public static boolean proxyDisabled = !MediaPlayerConfig.PlayerConfig.use_proxy;
    public static boolean skipAudioFocus = false;
    public static boolean reportErrorAfterAd = true;
    public static boolean deferErrorDuringPreAd = true;
    public static boolean countSelfPlayerRetry = true;

    /** Player types. */
    static final int PLAYER_SYSTEM = 1;
    static final int PLAYER_SELF = 2;

    public static String getBizType() {
        return "";
    }

    public static String getPlayerVersion() {
        return PlayerStrategy.PLAYER_SDK_VERSION;
    }

    /** The platform id sent with requests, from the qqlive.platform system property. */
    public static String getPlatform() {
        return System.getProperty("qqlive.platform", "");
    }

    /** The sdtfrom id sent with ad requests, from the qqlive.sdtfrom system property. */
    public static String getSdtFrom() {
        return System.getProperty("qqlive.sdtfrom", "");
    }

    public static boolean isPreStartEnabled(Context context) {
        return false;
    }

    public static boolean isQuickPlayerEnabled() {
        return false;
    }

    /** Preloading the next video is allowed by the config and on wifi only. */
    public static boolean canPreload(Context context) {
        return MediaPlayerConfig.PlayerConfig.is_allow_preload_video && DeviceUtils.getNetType(context) == 1;
    }

    /** The download proxy's errors are its 10000 to 30000 codes. */
    public static boolean isProxyError(int errorCode) {
        return errorCode >= 10000 && errorCode <= 30000;
    }

    /** A player error may move playing to the given player unless the download proxy failed. */
    public static boolean canSwitchTo(int playerType, int errorCode) {
        return !isProxyError(errorCode);
    }

    /** The self-developed player needs its native library, which is not in this build. */
    public static boolean isSelfPlayerAvailable(Context context) {
        return false;
    }

    public static boolean isSelfPlayerSupported(Context context) {
        return isSelfPlayerAvailable(context);
    }

    /**
     * The player for a play: the system player for local files (forceLocal), when the config's
     * live or on-demand player setting says "system", or when the self-developed player is not
     * available; the self-developed one otherwise.
     */
    public static int choosePlayerType(Context context, TVK_PlayerVideoInfo videoInfo, String tag, int errorCode,
                                       boolean forceLocal) {
        String setting = videoInfo != null && videoInfo.getPlayType() == 1
                ? MediaPlayerConfig.PlayerConfig.live_player : MediaPlayerConfig.PlayerConfig.vod_player;
        if (forceLocal || "system".equalsIgnoreCase(setting) || !isSelfPlayerAvailable(context)) {
            return PLAYER_SYSTEM;
        }
        return PLAYER_SELF;
    }

    /** The live format: 2 (HLS) when the config's live format is hls, 1 otherwise. */
    public static int getLiveFormat(Context context, TVK_PlayerVideoInfo videoInfo) {
        return "hls".equalsIgnoreCase(MediaPlayerConfig.PlayerConfig.live_fmt) ? 2 : 1;
    }

    /** The live stream's audio format: 1 falls back to AAC, 0 keeps the default. */
    public static int getLivePlayFormat(Context context, boolean aacFallback) {
        return aacFallback ? 1 : 0;
    }

    /** The download type for a video: the config's download type. */
    public static int getFlowType(Context context, TVK_PlayerVideoInfo videoInfo, String definition) {
        return MediaPlayerConfig.PlayerConfig.download_type;
    }

    /** The definition to ask for: the one given, else the config's hot-point definition for hot-point clips. */
    public static String getLastDefinition(Context context, TVK_PlayerVideoInfo videoInfo, String definition) {
        if (TextUtils.isEmpty(definition) && videoInfo != null && videoInfo.isHotPointVideo()) {
            return MediaPlayerConfig.PlayerConfig.hot_point_def;
        }
        return definition;
    }
}
