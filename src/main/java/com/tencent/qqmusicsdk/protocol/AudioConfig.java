/*
 * Holds audio bit-rate codes and play-source types as named int constants, and answers yes/no
 * questions about a bit-rate code: whether it counts as DTS, whether it counts as Galaxy, and
 * whether it qualifies for loudness handling. A further query reports whether 360RA is enabled.
 * When no patched result is supplied, each query falls back to plain comparisons against literal
 * numbers equal to the constants here. Changing a constant therefore does not change those checks.
 */
package com.tencent.qqmusicsdk.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;

// Each method first checks its SwordSwitches bit; when set, a hot-patched implementation may supply the result.
public class AudioConfig {
    /**
     * The queries below compare these codes by exact value. enableLoudnessForGalaxy also relies on
     * their order, treating every code at or below 700 (FLAC) as one group.
     */
    public static final int BIT_RATE_128 = 128;
    public static final int BIT_RATE_192 = 192;
    public static final int BIT_RATE_24 = 24;
    public static final int BIT_RATE_320 = 320;
    public static final int BIT_RATE_360RA = 3000;
    public static final int BIT_RATE_48 = 48;
    public static final int BIT_RATE_96 = 96;
    public static final int BIT_RATE_APE = 800;
    public static final int BIT_RATE_CUSTOM1 = 5090;
    public static final int BIT_RATE_DOLBY = 4000;
    public static final int BIT_RATE_DTSC = 4200;
    public static final int BIT_RATE_DTSX = 4100;
    public static final int BIT_RATE_FLAC = 700;
    public static final int BIT_RATE_GALAXY = 4500;
    public static final int BIT_RATE_GALAXY51 = 5000;
    public static final int BIT_RATE_GALAXY714 = 5100;
    public static final int BIT_RATE_HIRES = 2400;
    public static final int BIT_RATE_MASTER = 5500;
    public static final int BIT_RATE_MASTER_SR = 5501;
    public static final int BIT_RATE_VINYL = 2500;
    public static final int BIT_RATE_VOCAL_ACCOM = 640;
    public static final int BIT_RATE_VOYAGE = 1536;
    public static final int BIT_RATE_WANOS = 4800;
    public static final int BIT_RATE_WAV = 900;
    public static final int BIT_RATE_WEI_YUN = 64;
    public static final boolean PLAYER_FADING_ENABLE = true;
    public static final int PLAY_TYPE_DOWNLOAD = 2;
    public static final int PLAY_TYPE_LOCAL = 1;
    public static final int PLAY_TYPE_OFFLINE = 3;
    public static final int PLAY_TYPE_ONLINE = 4;
    public static boolean PRELOAD_ONLINE_SONG = true;

    /**
     * The four queries test different bits (4 to 7) of the same byte, switches7[258]. A null
     * array, a cleared bit or an unsupported proxy result falls through to the local rule. Here
     * that rule delegates entirely to QQMusicConfigNew.isSonyIaEnabled().
     */
    public static boolean enable360RA() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[258] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 69269);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return QQMusicConfigNew.isSonyIaEnabled();
    }

    /**
     * When includeUpToFlac is true, 4500 or any code up to 700 passes. For example 320 and 640
     * give true, while 800 (APE) and 900 (WAV) give false, and negative values also pass. When it
     * is false, only exactly 4500 passes.
     */
    public static boolean enableLoudnessForGalaxy(int bitRate, boolean includeUpToFlac) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[258] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(bitRate), Boolean.valueOf(includeUpToFlac)}, null, 69271);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (includeUpToFlac) {
            return bitRate == 4500 || bitRate <= 700;
        }
        return bitRate == 4500;
    }

    public static boolean isDTS(int bitRate) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[258] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(bitRate), null, 69272);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Only 4200 (DTSC) and 4100 (DTSX) count. 4000 (DOLBY) does not.
        return bitRate == 4200 || bitRate == 4100;
    }

    public static boolean isGalaxy(int bitRate) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[258] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(bitRate), null, 69270);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Matches 4500, 5000 and 5100, the three Galaxy constants, plus 5200, which has no named
        // constant in this class.
        return bitRate == 4500 || bitRate == 5000 || bitRate == 5100 || bitRate == 5200;
    }
}
