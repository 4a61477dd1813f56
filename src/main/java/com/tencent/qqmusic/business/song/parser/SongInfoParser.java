package com.tencent.qqmusic.business.song.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongInfoParser {
    /**
     * Accepts only the six listed type codes; any other value, including negatives, is rejected
     * unless the proxy answers first.
     */
    public static boolean isValidType(int i) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[221] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(i, null, 1772);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return i == 2 || i == 0 || i == 113 || i == 112 || i == 111 || i == 21;
    }

    /**
     * Maps 2 to 1, keeps 111 to 113 unchanged and folds everything else, including 0 and 21, to 0.
     */
    public static int normalizeType(int i) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[221] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(i, null, 1771);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (i == 2) {
            return 1;
        }
        if (i == 111 || i == 112 || i == 113) {
            return i;
        }
        return 0;
    }

    /**
     * Maps the type a song carries in the server's song data to the SongInfo type: the server's
     * K-song, ring and low-quality types (111 to 113) and uploaded local songs (21) keep their
     * value; every other server type is an ordinary song of the library, so a QQ song (2). The
     * reverse of {@link #normalizeType(int)} for the types the server sends.
     */
    public static int toSongType(int i) {
        if (i == 111 || i == 112 || i == 113 || i == 21) {
            return i;
        }
        return 2;
    }
}
