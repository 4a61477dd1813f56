/*
 * Works out the bit rate and quality level of a song's audio file from the file's extension, size
 * and FLAC tags, and from the sizes the player API reports for the song's qualities. The
 * constructor does all the work and getQuality reads the result. When there is no song, no path or
 * no file, quality stays -1. Candidates from the extension, the FLAC tags, the size tiers and the
 * average bit rate are combined in a fixed order of precedence. Every static helper and getQuality
 * first checks a SwordSwitches bit and, when SwordProxy reports the call supported, returns the
 * proxy's result instead.
 */
package com.tencent.qqmusic.business.upgrade;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.codec.flac.FlacNativeApi;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.urlmanager.SongQualityHelperKt;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.util.FileUtils;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusicplayerprocess.audio.playermanager.dolby.DolbyHelper;

public class QualityRange {
    private int bitRate;
    /**
     * Length of the file in bytes; Long.MAX_VALUE until a file is found.
     */
    private long fileSize;
    private final SongInfo mSongInfo;
    private int quality;

    public QualityRange(SongInfo songInfo, String path) {
        this.fileSize = Long.MAX_VALUE;
        this.quality = -1;
        this.bitRate = -1;
        this.mSongInfo = songInfo;
        if (songInfo == null) {
            MLog.w("QualityRange", "[QualityRange] songInfo is null");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            // Without a path, the music cache's file for the song's key is tried; if there is no
            // cached file, the defaults stay.
            path = LocalSongManager.getInstance().getMusicCacheHelper().getFilePath(songInfo.getKey());
            if (TextUtils.isEmpty(path)) {
                return;
            }
            MLog.w("QualityRange", "[QualityRange] cacheSongPath = " + path);
        }
        if (path == null) {
            return;
        }
        QFile qFile = new QFile(path);
        if (!qFile.exists()) {
            MLog.w("QualityRange", "[QualityRange] file not exists");
            return;
        }
        // With 10,000,000 bytes and a song of 240,000 ms, the average below is 80,000,000 /
        // 240,000 = 333 kbps; a duration of 0 or less gives 0.
        this.fileSize = qFile.length();
        // Average bit rate in bits per millisecond (kbps), truncated by integer division.
        float avgBitRate = songInfo.durationMs() > 0 ? this.fileSize * 8L / songInfo.durationMs() : 0.0f;
        String extension = FileUtils.getFileExtension(path);
        // Songs flagged by isSpecialQualitySong skip all measuring and get bit rate 700 and
        // quality 21 directly.
        if (SongInfoExtKt.isSpecialQualitySong(songInfo)) {
            this.bitRate = 700;
            this.quality = 21;
        } else if (OpenApiSDK.getPlayerApi().supportDolbyDecoder() && (FileUtils.getFileExtension(path).equalsIgnoreCase(".mdolby") || (FileUtils.getFileExtension(path).equalsIgnoreCase(".m4a") && DolbyHelper.canUseDolby(path)))) {
            this.bitRate = 4000;
            this.quality = SongQualityHelperKt.fromBitRate(4000);
        } else {
            // All three candidates are computed up front: the extension's rate (-1 if unknown),
            // the FLAC tag's rate (-1 if none) and the size tier from selectBitRate (96 when no
            // tier is reached).
            int bitRateByExtension = getBitRateByExtension(extension, avgBitRate);
            int flacTagBitRate = getFlacTagBitRate(path, extension);
            int selectBitRate = selectBitRate(songInfo, this.fileSize, flacTagBitRate);
            // The extension wins, except that its 700 and 2400 yield to the size tier when the
            // tier gives the other of the two: extension 700 with tier 2400 gives 2400, and
            // extension 2400 with tier 700 gives 700.
            if (bitRateByExtension != -1) {
                if (bitRateByExtension == 700 && selectBitRate == 2400) {
                    this.bitRate = selectBitRate;
                } else if (bitRateByExtension != 2400 || selectBitRate != 700) {
                    this.bitRate = bitRateByExtension;
                } else {
                    this.bitRate = selectBitRate;
                }
            } else if (flacTagBitRate != -1) {
                this.bitRate = flacTagBitRate;
            } else if (selectBitRate != 96) {
                this.bitRate = selectBitRate;
            } else if (equalsAnyIgnoreCase(extension, ".flac", ".qmcflac", ".wav", ".ape")) {
                MLogProxy.info("QualityRange", "[QualityRange] flac file=%s, bitRate=%f", path, Float.valueOf(avgBitRate));
                this.bitRate = getQcmFlacBitRate(avgBitRate);
            } else if (avgBitRate > 0.0f) {
                this.bitRate = getBitRateByAverage(avgBitRate);
            } else {
                this.bitRate = selectBitRate;
            }
            this.quality = SongQualityHelperKt.fromBitRate(this.bitRate);
            MLog.d("QualityRange", songInfo.getSongName() + " bitRate:" + this.bitRate + " quality:" + this.quality);
        }
    }

    /**
     * Compares value against each candidate, ignoring case. A null candidates array gives false,
     * and value must not be null because equalsIgnoreCase is called on it.
     */
    public static boolean equalsAnyIgnoreCase(@NonNull String value, String... candidates) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[119] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, candidates}, null, 34554);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (candidates == null) {
            return false;
        }
        for (String candidate : candidates) {
            if (value.equalsIgnoreCase(candidate)) {
                return true;
            }
        }
        return false;
    }

    private static int getFlacTagBitRate(String path, String extension) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[118] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{path, extension}, null, 34546);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Only the exact lowercase ".flac" extension is read for tags; any other extension,
        // including ".FLAC", gives -1 without opening the file.
        if (TextUtils.isEmpty(extension) || !extension.equals(".flac")) {
            return -1;
        }
        String[] flacMetaDataTags = FlacNativeApi.getFlacMetaDataTags(path);
        if (flacMetaDataTags == null) {
            return -1;
        }
        // Tags are scanned in order, and the first tag holding any marker decides. Within one tag,
        // Premium-Master is tested before the Atmos and Vinyl markers, so a tag holding both
        // Premium-Master and Vinyl gives 5500.
        for (String tag : flacMetaDataTags) {
            if (!TextUtils.isEmpty(tag)) {
                if (tag.contains("Premium-Master")) {
                    return 5500;
                }
                if (tag.contains("Premium-Atmos-2")) {
                    return 4500;
                }
                if (tag.contains("Premium-Atmos-51")) {
                    return 5000;
                }
                if (tag.contains("Vinyl")) {
                    return 2500;
                }
            }
        }
        return -1;
    }

    /**
     * The constructor passes the FLAC tag rate as i. The result is the special rate, else an
     * accepted tag rate, else the highest size tier the file reaches.
     */
    private static int selectBitRate(SongInfo songInfo, long fileSize, int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[118] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, Long.valueOf(fileSize), Integer.valueOf(i)}, null, 34548);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Sizes of qualities 13, 6, 5 and 4 from the player API. A quality the song lacks has
        // Long.MAX_VALUE, so its tier can't be reached.
        long qualitySize = getQualitySize(songInfo, 13);
        long qualitySize2 = getQualitySize(songInfo, 6);
        long qualitySize3 = getQualitySize(songInfo, 5);
        long qualitySize4 = getQualitySize(songInfo, 4);
        if (SongInfoExtKt.isSpecialQualitySong(songInfo)) {
            return 3500;
        }
        // A tag rate counts only when the song also has the matching quality: 18 for 5500, and 15
        // for 5000, 5100 and 4500.
        if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 18) && i == 5500) {
            return 5500;
        }
        if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 15) && i == 5000) {
            return 5000;
        }
        if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 15) && i == 5100) {
            return 5100;
        }
        if (OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 15) && i == 4500) {
            return 4500;
        }
        // Tiers are checked from largest down: a 32 MB file, with a quality 6 size of 30 MB and no
        // quality 13, returns 700.
        if (fileSize >= qualitySize) {
            return 2400;
        }
        if (fileSize >= qualitySize2) {
            return 700;
        }
        if (fileSize >= qualitySize3) {
            return 320;
        }
        if (fileSize >= qualitySize4) {
            return 128;
        }
        return 96;
    }

    private static long getQualitySize(SongInfo songInfo, int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[118] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, Integer.valueOf(i)}, null, 34547);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, i) ? OpenApiSDK.getPlayerApi().getSongQualitySize(songInfo, i) : Long.MAX_VALUE;
    }

    private static int getQcmFlacBitRate(float f) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[119] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Float.valueOf(f), null, 34555);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Strictly above 1500 kbps counts as 2400; exactly 1500 or less gives 700.
        return f > 1500.0f ? 2400 : 700;
    }

    private static int getBitRateByExtension(String extension, float f) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[117] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{extension, Float.valueOf(f)}, null, 34544);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Matching ignores case, and the first listed extension that matches wins. Any extension
        // not listed, such as .flac, .mp3 or .m4a, gives -1, so the caller falls back to other
        // sources.
        if (equalsAnyIgnoreCase(extension, ".qmc4")) {
            return 24;
        }
        if (equalsAnyIgnoreCase(extension, ".qmc8")) {
            return 48;
        }
        if (equalsAnyIgnoreCase(extension, ".qmc6", ".mgg0")) {
            return 96;
        }
        if (equalsAnyIgnoreCase(extension, ".qmc3")) {
            return 128;
        }
        if (equalsAnyIgnoreCase(extension, ".qmc2", ".mgg1")) {
            return 192;
        }
        if (equalsAnyIgnoreCase(extension, ".qmc0", ".mgg2")) {
            return 320;
        }
        if (equalsAnyIgnoreCase(extension, ".mflac0")) {
            return 700;
        }
        if (equalsAnyIgnoreCase(extension, ".mflac5")) {
            return 2500;
        }
        if (equalsAnyIgnoreCase(extension, ".mflac1")) {
            return 2400;
        }
        // .qmcflac is the only extension whose rate depends on the average, through
        // getQcmFlacBitRate.
        if (equalsAnyIgnoreCase(extension, ".qmcflac")) {
            return getQcmFlacBitRate(f);
        }
        if (equalsAnyIgnoreCase(extension, ".qmcra")) {
            return 3500;
        }
        if (equalsAnyIgnoreCase(extension, ".mdolby")) {
            return 4000;
        }
        if (equalsAnyIgnoreCase(extension, ".mflac2")) {
            return 5500;
        }
        if (equalsAnyIgnoreCase(extension, ".mflac3")) {
            return 5000;
        }
        if (equalsAnyIgnoreCase(extension, ".mflac4")) {
            return 4500;
        }
        return equalsAnyIgnoreCase(extension, ".mgg714") ? 5100 : -1;
    }

    private static int getBitRateByAverage(float f) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[118] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Float.valueOf(f), null, 34545);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Dividing by 0.9 raises the average before grading: an average of 300 kbps becomes 333.3
        // and grades 320, while 461 becomes 512.2 and grades 700.
        float adjusted = f / 0.9f;
        if (adjusted >= 2400.0f) {
            return 2400;
        }
        if (adjusted >= 512.0f) {
            return 700;
        }
        if (adjusted >= 320.0f) {
            return 320;
        }
        if (adjusted >= 192.0f) {
            return 192;
        }
        if (adjusted >= 128.0f) {
            return 128;
        }
        if (adjusted >= 96.0f) {
            return 96;
        }
        // Anything below 48 after adjustment, including an average of 0, gives 24.
        return adjusted >= 48.0f ? 48 : 24;
    }

    public int getQuality() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[119] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34556);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Stays -1 when the constructor stopped early for lack of a song, path or file.
        return this.quality;
    }

    /**
     * Uses the song's own file path. A null song passes a null path, and the other constructor
     * logs and keeps the defaults.
     */
    public QualityRange(SongInfo songInfo) {
        this(songInfo, songInfo != null ? songInfo.getFilePath() : null);
    }
}
