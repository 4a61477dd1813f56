/*
 * Probes the device's video decoding and display capabilities once, grades them into a single
 * integer level, and stores that level and a text summary in SimpleMMKV. getMaxSupportResolution
 * drives the probe. It queries ThumbPlayer's TPDecoderCapability and TPHdrCapability, the platform
 * MediaCodecList (cached in codecInfos) and the default display's HDR types, then fills the
 * private flags that the isSupport* getters return. Those flags keep their false defaults until a
 * full probe runs in this process, because a stored level short-circuits the probe without
 * refilling them. Every method first tests a SwordSwitches bit, and when the bit is set and
 * SwordProxy reports isSupported, the proxy's result replaces the whole method body.
 */
package com.tencent.qqmusic.checker

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import android.view.Display
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.config.ThumbPlayerInit
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.thumbplayer.api.capability.TPDecoderCapability
import com.tencent.thumbplayer.api.capability.TPHdrCapability

object VideoCapabilityChecker {
    private const val TAG = "VideoCapabilityChecker"
    /**
     * Holds the graded level, which is read back into maxSupportResolution when the object is
     * created.
     */
    private const val KEY_CHECK_MAX_CHECK_RESULT = "KEY_CHECK_MAX_CHECK_RESULT"
    /**
     * Holds the summary text of the last full probe, which is only read back for debug logging.
     */
    private const val KEY_CHECK_MAX_CHECK_DETAIL = "KEY_CHECK_MAX_CHECK_DETAIL"

    /**
     * Capability flags that only a full probe in getMaxSupportResolution writes; each stays false
     * when the level comes from storage.
     */
    private var supportExcellentHighFrame = false
    private var supportHdr10 = false
    private var supportFourKHighFrame = false
    private var supportFourK = false
    /**
     * Read and written inside the synchronized getMaxSupportResolution; once it is true, every
     * later call returns maxSupportResolution straight away.
     */
    @Volatile
    private var checked = false

    /**
     * Starts ThumbPlayer only while ThumbPlayerInit.initialized reports false, so repeated calls
     * do not run init again.
     */
    fun initThumbPlayer() {
        val switches5 = SwordSwitches.switches5
        // When this bit is set and the proxy reports isSupported, initialization is skipped
        // entirely.
        if (switches5 != null && (switches5[184].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 46278).isSupported) {
            return
        }
        if (!ThumbPlayerInit.initialized.get()) {
            ThumbPlayerInit.init()
        }
    }

    /**
     * True only when both H.264 and H.265 pass the 4K checks, which a full probe attempts only
     * after both pass 1080p at 60 fps.
     */
    fun isSupportFourKHighFrame(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[184].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46276)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return supportFourKHighFrame
    }

    /**
     * True only when the decoder check for Dolby Vision profile value 32 reaches level 64 and the
     * default display lists HDR_TYPE_DOLBY_VISION, which needs API 24.
     */
    fun isSupportDolbyVision(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[183].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46271)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return supportDolbyVision
    }

    private var supportDolbyVision = false

    /**
     * Set only inside the branch where both 4K checks pass, and it additionally requires an E-AC-3
     * audio decoder.
     */
    private var supportDolbyVisionResolution = false

    fun isSupportDolbyVisionResolution(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[184].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46273)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return supportDolbyVisionResolution
    }

    /**
     * Evaluated only when both 4K checks and HDR10 pass; it needs both codecs to handle 3840x2160
     * at 60 fps.
     */
    fun isSupportExcellentHighFrame(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[183].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46265)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return supportExcellentHighFrame
    }

    /**
     * Set as soon as both codecs decode 1920x1080 at 60 fps, before any 4K query.
     */
    fun isSupportFourK(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[184].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46277)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return supportFourK
    }

    /**
     * Requires ThumbPlayer's HDR query to return 1 and the default display to list HDR_TYPE_HDR10.
     */
    fun isSupportHdr10(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[183].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46266)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return supportHdr10
    }

    /**
     * Loaded from storage when the object is created; -1 means no level is stored, which makes
     * getMaxSupportResolution run the full probe.
     */
    private var maxSupportResolution = SimpleMMKV.mmkv.getInt(KEY_CHECK_MAX_CHECK_RESULT, -1)

    /**
     * Backing cache for systemMediaCodecList; it stays null until the first access and then holds
     * the codec list, or an empty array after a failure.
     */
    private var codecInfos: Array<MediaCodecInfo>? = null

    /**
     * Synchronized so that concurrent first accesses build MediaCodecList only once; a failure is
     * cached as an empty array, so later calls never retry, while the proxy path bypasses the
     * cache.
     */
    @get:Synchronized
    private val systemMediaCodecList: Array<MediaCodecInfo>
        private get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[188].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 46309)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Array<MediaCodecInfo>
                }
            }
            if (codecInfos == null) {
                codecInfos = try {
                    MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
                } catch (e: Throwable) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/checker/VideoCapabilityChecker",
                        "getSystemMediaCodecList")
                    MLog.i(TAG, "[getSystemMediaCodecList]", e)
                    emptyArray()
                }
            }
            // codecInfos was assigned just above; the elvis operator only satisfies the nullable
            // var type.
            return codecInfos ?: emptyArray()
        }

    /**
     * Maps the codec ids that are also passed to TPDecoderCapability onto MediaCodec MIME types;
     * any other id yields an empty string, which getMaxSupportedFrameRateFor4k treats as
     * unsupported.
     */
    private fun getMimeType(codecId: Int): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[188].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(codecId, this, 46308)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return when (codecId) {
            26 -> "video/avc"
            172 -> "video/hevc"
            138 -> "video/x-vnd.on2.vp8"
            166 -> "video/x-vnd.on2.vp9"
            1029 -> "video/av01"
            else -> ""
        }
    }

    /**
     * Returns the highest upper bound of getSupportedFrameRatesFor(3840, 2160) across every
     * decoder that lists the codec's MIME type. For example, decoders reporting 30 and 60 give 60,
     * while an unknown id, no matching decoder, or every decoder rejecting 4K gives 0.
     */
    private fun getMaxSupportedFrameRateFor4k(codecId: Int): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[187].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(codecId, this, 46304)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val mimeType = getMimeType(codecId)
        if (mimeType.isEmpty())
            return 0

        // On failure the highest rate found so far is returned
        var maxFrameRate = 0
        try {
            for (codecInfo in systemMediaCodecList) {
                if (!codecInfo.isEncoder) {
                    for (t in codecInfo.supportedTypes) {
                        if (t == mimeType) {
                            // getSupportedFrameRatesFor throws IllegalArgumentException for a size
                            // the decoder cannot handle, so catching it per decoder lets the scan
                            // move on to the next one.
                            try {
                                // upper is a Double that toInt truncates, so 59.9 becomes 59 and
                                // then fails the later >= 60 checks.
                                maxFrameRate = maxOf(maxFrameRate, codecInfo.getCapabilitiesForType(t).videoCapabilities.getSupportedFrameRatesFor(3840, 2160).upper.toInt())
                            } catch (e: IllegalArgumentException) {
                                MLog.i(TAG, "[getMaxSupportedFrameRateFor4k] ${codecInfo.name} has no 4K support for $t")
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/checker/VideoCapabilityChecker",
                "getMaxSupportedFrameRateFor4k")
            MLog.e(TAG, "[getMaxSupportedFrameRateFor4k]", e)
        }
        return maxFrameRate
    }

    private var thumbPlayerSupportHdr10 = false

    private var decoderSupportDolbyVisionProfile5 = false

    private var displaySupportHdr10 = false

    private var displaySupportDolbyVision = false

    private var hasEac3Decoder = false

    private var minSupportedFrameRate = 0

    private var maxSupportDolbyVisionProfile5Level = 0

    /**
     * Scans non-encoder codecs for the E-AC-3 MIME type; a codec-list failure yields false unless
     * a match was already found.
     */
    private fun hasEac3Decoder(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[189].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46315)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        var found = false
        try {
            for (codecInfo in systemMediaCodecList) {
                if (!codecInfo.isEncoder) {
                    for (t in codecInfo.supportedTypes) {
                        if (t == MediaFormat.MIMETYPE_AUDIO_EAC3) {
                            found = true
                            // Leaves only the type loop; the outer loop keeps scanning, which
                            // cannot turn found back to false.
                            break
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/checker/VideoCapabilityChecker", "hasEac3Decoder")
            MLog.e(TAG, "[hasEac3Decoder]", e)
        }
        return found
    }

    /**
     * Returns the largest level among the profileLevels entries whose profile equals the argument,
     * across every Dolby Vision decoder. For example, matching entries at levels 32 and 64 give
     * 64, and no matching entry gives 0.
     */
    private fun getMaxSupportedLevelForDolbyProfile5(profile: Int): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[188].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(profile, this, 46311)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // On failure the highest level found so far is returned
        var maxLevel = 0
        try {
            for (codecInfo in systemMediaCodecList) {
                if (!codecInfo.isEncoder) {
                    for (t in codecInfo.supportedTypes) {
                        if (t == MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION) {
                            for (codecProfileLevel in codecInfo.getCapabilitiesForType(t).profileLevels) {
                                if (codecProfileLevel.profile == profile) {
                                    maxLevel = maxOf(maxLevel, codecProfileLevel.level)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/checker/VideoCapabilityChecker",
                "getMaxSupportedLevelForDolbyProfile5")
            MLog.e(TAG, "[hasMaxSupportedLevelForDolbyProfile5]", e)
        }
        return maxLevel
    }

    /**
     * Grades the device and caches the level in memory and in SimpleMMKV. It returns the in-memory
     * result first, then a stored result, and only then runs the full probe. A full pass through
     * every tier gives 50 for 1080p at 60 fps, 60 for 4K, 70 with HDR10, 80 with 4K at 60 fps, and
     * 90 with Dolby Vision. Because the method is synchronized, concurrent callers wait until the
     * probe finishes.
     */
    @Synchronized
    fun getMaxSupportResolution(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[185].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46281)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (checked) {
            return maxSupportResolution
        }
        // A stored level skips probing, so the isSupport* flags keep their false defaults in that
        // case.
        if (maxSupportResolution != -1) {
            val msg = SimpleMMKV.mmkv.getString(KEY_CHECK_MAX_CHECK_DETAIL, "")
            MLog.d(TAG, "maxSupportResolution: hasChecked $maxSupportResolution msg is $msg")
            checked = true
            return maxSupportResolution
        }
        // Runs before the TPDecoderCapability and TPHdrCapability queries below.
        initThumbPlayer()
        if (maxSupportResolution != -1) {
            val msg = SimpleMMKV.mmkv.getString(KEY_CHECK_MAX_CHECK_DETAIL, "")
            MLog.d(TAG, "maxSupportResolution: hasChecked $maxSupportResolution msg is $msg")
            checked = true
            return maxSupportResolution
        }
        // Marked before probing, so a reentrant call returns the value in its current state
        // instead of starting a second probe. Concurrent callers wait for the probe to finish.
        checked = true
        // Baseline tier: both H.265 (id 172) and H.264 (id 26) must report 1 for 1920x1080 at 60
        // fps.
        val supportH265HighFrame = TPDecoderCapability.getVideoDecoderCapability(172,
            1920,
            1080,
            60f) == 1
        val supportH264HighFrame = TPDecoderCapability.getVideoDecoderCapability(26,
            1920,
            1080,
            60f) == 1

        // The platform's 4K frame rates serve as a fallback for each ThumbPlayer 4K query below
        // and also feed minSupportedFrameRate.
        val supportH2654KMaxFrame = getMaxSupportedFrameRateFor4k(172)
        val supportH2644KMaxFrame = getMaxSupportedFrameRateFor4k(26)
        var supportH2654K = false
        var supportH2644K = false
        val maxFrameRate = 26f
        // If either 1080p check fails, the level stays -1 and is stored as -1, so the next process
        // probes again; the 4K flags then stay false, which blocks every later raise of the level.
        if (supportH264HighFrame && supportH265HighFrame) {
            maxSupportResolution = 50
            supportFourK = true
            supportH2654K = TPDecoderCapability.getVideoDecoderCapability(172,
                102,
                3840,
                2160,
                maxFrameRate) == 1
                    || supportH2654KMaxFrame >= 30
            supportH2644K = TPDecoderCapability.getVideoDecoderCapability(26,
                102,
                3840,
                2160,
                maxFrameRate) == 1
                    || supportH2644KMaxFrame >= 30
        }
        // Lower of the two platform 4K rates; for example, 30 for H.264 and 60 for H.265 gives 30.
        // It is computed even when the 1080p checks fail.
        minSupportedFrameRate = minOf(supportH2644KMaxFrame, supportH2654KMaxFrame)
        if (supportH2644K && supportH2654K) {
            maxSupportResolution = 60
            supportFourKHighFrame = true
        }

        thumbPlayerSupportHdr10 = TPHdrCapability.getHdrCapability(0) == 1

        // Without a context, a DisplayManager or a default display, or below API 24, the Dolby
        // Vision and display HDR flags stay false.
        val displayManager = QQMusicVideoPlayerManager.appContext?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        val display = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && display != null) {
            // Highest decoder level for Dolby Vision profile 5
            maxSupportDolbyVisionProfile5Level = getMaxSupportedLevelForDolbyProfile5(32)
            // The decoder side of Dolby Vision passes when that highest level is at least 64.
            decoderSupportDolbyVisionProfile5 = maxSupportDolbyVisionProfile5Level >= 64

            val displayHdrCapabilities = display.hdrCapabilities
            if (displayHdrCapabilities != null) {
                val hdrTypes = displayHdrCapabilities.supportedHdrTypes
                if (hdrTypes != null) {
                    // HDR types other than Dolby Vision and HDR10 are ignored.
                    for (type in hdrTypes) {
                        when (type) {
                            Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> {
                                displaySupportDolbyVision = true
                            }
                            Display.HdrCapabilities.HDR_TYPE_HDR10 -> {
                                displaySupportHdr10 = true
                            }
                        }
                    }
                }
            }
        }
        // Both flags are computed regardless of the 4K result, so they can be true while the level
        // stays at 50 or -1.
        supportHdr10 = thumbPlayerSupportHdr10 && displaySupportHdr10
        supportDolbyVision = decoderSupportDolbyVisionProfile5 && displaySupportDolbyVision
        hasEac3Decoder = hasEac3Decoder()
        // Higher tiers build on 60. HDR10 raises the level to 70, and 4K at 60 fps on both codecs
        // then raises it to 80, while Dolby Vision overrides either value with 90 even without
        // HDR10.
        if (supportH2644K && supportH2654K) {
            if (supportHdr10) {
                maxSupportResolution = 70
                val maxFrameRateExcellent = 60f
                MLog.i(TAG, "[maxSupportDefinition] maxFrameRateExcellent = $maxFrameRateExcellent")
                // Passes when ThumbPlayer reports 1 at 60 fps, or when the platform's truncated 4K
                // rate for the codec is at least 60.
                var supportH265ExcellentHighFrame =
                    TPDecoderCapability.getVideoDecoderCapability(172,
                        102,
                        3840,
                        2160,
                        maxFrameRateExcellent) == 1
                            || supportH2654KMaxFrame >= 60
                var supportH264ExcellentHighFrame =
                    TPDecoderCapability.getVideoDecoderCapability(26,
                        102,
                        3840,
                        2160,
                        maxFrameRateExcellent) == 1
                            || supportH2644KMaxFrame >= 60
                supportExcellentHighFrame = supportH265ExcellentHighFrame && supportH264ExcellentHighFrame
                if (supportExcellentHighFrame) {
                    maxSupportResolution = 80
                }
            }
            // An E-AC-3 decoder only gates this flag; the level 90 below does not need it.
            supportDolbyVisionResolution = supportDolbyVision && hasEac3Decoder
            if (supportDolbyVision) {
                maxSupportResolution = 90
            }
        }
        // This summary is stored as the detail string and logged again whenever a later call
        // returns the stored level.
        val msg = "[maxSupportDefinition] maxSupportResolution = $maxSupportResolution " +
                "\n supportH265HighFrame = $supportH265HighFrame " +
                "\n supportH264HighFrame = $supportH264HighFrame " +
                "\n supportH2654K = $supportH2654K " +
                "\n supportH2644K = $supportH2644K " +
                "\n supportHdr10 = $supportHdr10 (thumbPlayerSupportHdr10 = $thumbPlayerSupportHdr10, displaySupportHdr10 = $displaySupportHdr10) " +
                "\n supportExcellentHighFrame = $supportExcellentHighFrame " +
                "\n supportDolbyVision = $supportDolbyVision (decoderSupportDolbyVisionProfile5 = $decoderSupportDolbyVisionProfile5, displaySupportDolbyVision = $displaySupportDolbyVision, maxSupportDolbyVisionProfile5Level=$maxSupportDolbyVisionProfile5Level) " +
                "\n hasEac3Decoder = $hasEac3Decoder " +
                "\n supportDolbyVisionResolution = $supportDolbyVisionResolution "
        MLog.i(TAG, msg)
        // Persisting the result lets later processes take the stored-level branch; a result of -1
        // is persisted too, which keeps that branch from matching.
        SimpleMMKV.mmkv.putInt(KEY_CHECK_MAX_CHECK_RESULT, maxSupportResolution)
        SimpleMMKV.mmkv.putString(KEY_CHECK_MAX_CHECK_DETAIL, msg)
        return maxSupportResolution
    }
}
