/*
 * Decides whether a song carries the tag bit 4, reading it from the song's tag flags unless the
 * Sword proxy answers first.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public class SongFlag {

    // True when bit 0x4 of the song's flags is set.
    public static boolean isFlagged(SongInfo songInfo) {
        // When switch bit 7 of entry 380 is set and the proxy reports the call supported, its
        // result replaces the flag test entirely.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[380] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, null, 3048);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // For example, tag flags 6 (binary 110) give 6 & 4 = 4, so true, while flags 3 give 3 & 4
        // = 0, so false.
        return (songInfo.getTagFlags() & 4) > 0;
    }

}
