/*
 * Builds the remote file name and URL of a song at a given quality by joining a head code, a
 * middle id and a file extension. getFileName calls getMiddleName, getFileHead and getFileExt in
 * that order and returns an empty string as soon as any part is empty, or at once when the shared
 * validateCode is nonzero. The head comes from a media-mid or loose try-play check, then
 * OggUrlStrategy, then a per-type table, while the extension comes from OggUrlStrategy or a
 * per-quality table. Every static method first checks a SwordSwitches bit and, when SwordProxy
 * reports support, returns the proxy result instead of its own.
 */
package com.tencent.qqmusic.urlmanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.urlmanager.strategy.OggUrlStrategy;
import com.tencent.qqmusic.urlmanager.strategy.RA360UrlStrategy;
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy;
import com.tencent.qqmusiccar.utils.StringUtilsKt;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

public class SongUrlFactory {
    private static final String TAG = "SongUrlFactory";
    /**
     * Volatile and shared by all callers; while it holds any nonzero value getFileName returns an
     * empty name without looking at the song.
     */
    private static volatile int validateCode = 0;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SongUrlFactory() {
    }

    /**
     * Chooses the extension in three steps: type 113 gets .tkm, then a non-empty OggUrlStrategy
     * extension wins, and only then the quality table applies, where encrypt turns .ogg, .flac and
     * .mp4 into .mgg, .mflac and .mmp4. Example: quality 700 with encrypt true gives .mflac. A
     * quality missing from the table, such as 1000, gives "." which is not empty, so getFileName
     * does not reject the name at this step.
     */
    public static String getFileExt(SongInfo songInfo, int quality, boolean encrypt) {
        // When this switch bit is set and SwordProxy supports the call, the proxy result replaces
        // all the logic below.
        if ((SwordSwitches.switches4 != null && ((SwordSwitches.switches4[58] >> 6) & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songInfo, quality, encrypt}, null, 34071);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (songInfo.getType() == 113) {
            return ".tkm";
        }
        String ext = OggUrlStrategy.fetchExt(songInfo, quality, encrypt);
        if (!TextUtils.isEmpty(ext)) {
            return ext;
        }
        switch (quality) {
            case 24:
            case 48:
            case 96:
            case 192:
                return ".m4a";
            case 128:
            case 320:
                return ".mp3";
            case 640:
            case 5100:
                return encrypt ? ".mgg" : ".ogg";
            case 700:
            case 2400:
            case 2500:
            case 4500:
            case 5000:
            case 5500:
                return encrypt ? ".mflac" : ".flac";
            case 3500:
                // Quality 3500 takes its extension from RA360UrlStrategy; if that is an empty
                // string, getFileName returns an empty name.
                return RA360UrlStrategy.fetchExt(songInfo);
            case 4000:
                return encrypt ? ".mmp4" : ".mp4";
            default:
                return ".";
        }
    }

    /**
     * The first branch returns RS02 under the same two conditions that getMiddleName checks first,
     * a non-empty SongInfoHelper media mid or loose try-play, so these songs skip the Ogg and type
     * tables. Otherwise a non-empty OggUrlStrategy head wins, and then the table for the song type
     * is used.
     */
    private static String getFileHead(SongInfo songInfo, int quality, boolean encrypt) {
        if ((SwordSwitches.switches4 != null && ((SwordSwitches.switches4[58] >> 3) & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{songInfo, quality, encrypt}, null, 34068);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(SongInfoHelper.getMediaMid(songInfo)) ||
                TryPlayUrlStrategy.shouldLooselyUseTry2Play(songInfo)) {
            return "RS02";
        }
        String head = OggUrlStrategy.fetchHead(songInfo, quality, encrypt);
        if (!TextUtils.isEmpty(head)) {
            return head;
        }
        // A type with no table, or a quality missing from its table, yields an empty head, and
        // getFileName then returns an empty name.
        switch (songInfo.getType()) {
            case 2:
                return getSongHead(songInfo, quality, encrypt);
            case 113:
                return getKSongHead(quality);
            case 112:
                return getRingHead(quality);
            case 111:
                return getLQSongHead(quality);
            default:
                return "";
        }
    }

    /**
     * Head table for type 113, which has codes only for qualities 96 and 320.
     */
    @NonNull
    private static String getKSongHead(int quality) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[58] & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(quality, null, 34065);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        switch (quality) {
            case 96:
                return "KC40";
            case 320:
                return "KC80";
            default:
                return "";
        }
    }

    /**
     * Head table for type 111; qualities 700 and 2400 share F0L0, and encrypt plays no part here.
     */
    @NonNull
    private static String getLQSongHead(int quality) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[57] >> 6 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(quality, null, 34063);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        switch (quality) {
            case 24:
                return "C1L0";
            case 48:
                return "C2L0";
            case 96:
                return "C4L0";
            case 128:
                return "M5L0";
            case 192:
                return "C6L0";
            case 320:
                return "M8L0";
            case 700:
            case 2400:
                return "F0L0";
            case 800:
                return "A0L0";
            default:
                return "";
        }
    }

    /**
     * Picks the id placed between head and extension, in this priority: the SongInfoHelper media
     * mid, then the song's own media mid when it is non-empty and loose try-play applies, then the
     * media mid for this quality, and last the song mid. If the loose try-play check holds but the
     * song's media mid is empty, the choice falls through to the per-quality mid.
     */
    @NonNull
    private static String getMiddleName(@NonNull SongInfo songInfo, int quality) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[58] >> 1 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{songInfo, quality}, null, 34066);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String mvid = StringUtilsKt.safeString(songInfo.getSongMid());
        String qualityFileMid = StringUtilsKt.safeString(songInfo.getMediaMidByBitrate(quality));
        String fildMid = StringUtilsKt.safeString(songInfo.getMediaMid());
        if (!TextUtils.isEmpty(SongInfoHelper.getMediaMid(songInfo))) {
            MLog.i(TAG, "[quickPodcast get Remote]middleName songinfo mediamid  " +
                    SongInfoHelper.getMediaMid(songInfo) + "song name is " + songInfo.getName());
            mvid = SongInfoHelper.getMediaMid(songInfo);
        } else if (!TextUtils.isEmpty(fildMid) &&
                TryPlayUrlStrategy.shouldLooselyUseTry2Play(songInfo)) {
            mvid = fildMid;
        } else if (!TextUtils.isEmpty(qualityFileMid)) {
            mvid = qualityFileMid;
        }
        return mvid;
    }

    /**
     * Head table for type 112, which has codes only for qualities 48, 96 and 128.
     */
    @NonNull
    private static String getRingHead(int quality) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[57] >> 7 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(quality, null, 34064);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        switch (quality) {
            case 48:
                return "R200";
            case 96:
                return "R400";
            case 128:
                return "R500";
            default:
                return "";
        }
    }

    /**
     * Head table for type 2. Most qualities have separate plain and encrypted codes. Quality 700
     * first checks SongInfo.useDolbyHead and returns D0MA in both modes when it holds, and quality
     * 3500 asks RA360UrlStrategy. Example: quality 2400 with encrypt false gives RS01.
     */
    public static String getSongHead(SongInfo songInfo, int quality, boolean encrypt) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[57] >> 5 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{songInfo, quality, encrypt}, null, 34062);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        switch (quality) {
            case 24:
                return "C100";
            case 48:
                return "C200";
            case 96:
                return "C400";
            case 128:
                return "M500";
            case 192:
                return "C600";
            case 320:
                return "M800";
            case 640:
                return encrypt ? "O8M1" : "O801";
            case 700:
                if (SongInfo.useDolbyHead(songInfo)) {
                    return "D0MA";
                }
                return encrypt ? "F0M0" : "F000";
            case 800:
                return "A000";
            case 2400:
                return encrypt ? "RSM1" : "RS01";
            case 2500:
                return "V0M0";
            case 3500:
                return RA360UrlStrategy.fetchHead(songInfo);
            case 4000:
                return encrypt ? "D0M3" : "D003";
            case 4500:
                return encrypt ? "Q0M0" : "Q000";
            case 5000:
                return encrypt ? "Q0M1" : "Q001";
            case 5100:
                return encrypt ? "Q0M3" : "Q003";
            case 5500:
                return encrypt ? "AIM0" : "AI00";
            default:
                return "";
        }
    }

    /**
     * Prepends the fixed CDN prefix to the name from the two-argument getFileName, which uses
     * encrypt false.
     */
    @NonNull
    public static String getUrlBySongInfo(SongInfo songInfo, int quality) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[58] >> 2 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{songInfo, quality}, null, 34067);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "http://audio-cdn.example/mobile.audio-cdn.example/"
                + getFileName(songInfo, quality);
    }

    /**
     * Passes encrypt false, so heads and extensions come from the plain variants of each table.
     */
    @NonNull
    public static String getFileName(@NonNull SongInfo songInfo, int quality) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[58] >> 4 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{songInfo, quality}, null, 34069);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getFileName(songInfo, quality, false);
    }

    @NonNull
    public static String getFileName(@NonNull SongInfo songInfo, int quality, boolean encrypt) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[58] >> 5 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{songInfo, quality, encrypt}, null, 34070);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A nonzero validateCode stops name building before any part is computed.
        if (validateCode != 0) {
            MLog.i(TAG, "[getFileName] break by validate");
            return "";
        }
        // The middle name is checked first, so a song with no usable id never reaches the head and
        // extension lookups.
        String middleName = getMiddleName(songInfo, quality);
        if (TextUtils.isEmpty(middleName)) {
            return "";
        }
        String head = getFileHead(songInfo, quality, encrypt);
        if (TextUtils.isEmpty(head)) {
            return "";
        }
        String ext = getFileExt(songInfo, quality, encrypt);
        if (TextUtils.isEmpty(ext)) {
            return "";
        }
        // Example: type 2, quality 320, encrypt false, no SongInfoHelper media mid, no loose
        // try-play, empty Ogg strategy results and a media mid "X" for 320. This gives head M800,
        // middle X and extension .mp3, so the name is M800X.mp3.
        return head + middleName + ext;
    }
}
