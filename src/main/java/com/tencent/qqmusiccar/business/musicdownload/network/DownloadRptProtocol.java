/*
 * Decides whether a song download must first request download quota. needRequestQuota turns the
 * song's download bit rate into a quality level and passes it to needRequestQuotaForQuality. That
 * method returns false for 5.1 FLAC songs when the feature is enabled, and otherwise returns true
 * when the pay info allows paid download, the quality is above 5, or the song is a listen-book
 * item. Both methods first return a proxied result instead when their bit in
 * SwordSwitches.switches4 is set and SwordProxy reports support.
 */
package com.tencent.qqmusiccar.business.musicdownload.network;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.urlmanager.SongQualityHelperKt;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccommon.util.MLogEx;

public class DownloadRptProtocol {
    public static boolean needRequestQuota(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[805] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songInfo, null, 40047);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return needRequestQuotaForQuality(songInfo, SongQualityHelperKt.fromBitRate(songInfo.getDownloadBitRate()));
    }

    public static boolean needRequestQuotaForQuality(SongInfo songInfo, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[805] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songInfo, Integer.valueOf(i)}, null, 40048);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean z;
        if (SongInfoExtKt.isFlac51Song(songInfo) && UniteConfig.instance.isFlac51Enabled()) {
            MLogEx.Companion.getSaveWhenPlay().info("DownloadRptProtocol", "needRequestQuota flac51, not check remain.");
            return false;
        }
        if (songInfo.getPayInfo() == null || !songInfo.getPayInfo().canPayDownload()) {
            z = false;
        } else {
            z = true;
        }
        MLogEx.Companion.getSaveWhenPlay().info("DownloadRptProtocol", "needRequestQuota canPayDownload = " + z + ", songQuality = " + i);
        // Example: a song with no pay info at quality 5 that is not a listen-book item gets false,
        // while the same song at quality 6 gets true.
        if (z || i > 5 || songInfo.isListenBook()) {
            return true;
        }
        return false;
    }
}
