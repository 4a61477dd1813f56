/*
 * Decides whether this device can hardware-decode H.265 video by scanning the platform codec list
 * once per process and caching a yes/no answer in MMKV across launches. isH265Supported is the
 * public entry; it calls checkSupportH265, which fills the static fields with per-type decoder
 * names and the highest profile and level seen. It then calls canCreateDecoder to test whether the
 * chosen HEVC and AVC decoders can be configured at 3840x2160 and 4096x2160. Every method first
 * consults a SwordSwitches bit and, when the proxy says it handles the call, returns the proxy's
 * result instead.
 */
package com.tencent.qqmusic.checker;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.SimpleMMKV;

import java.util.ArrayList;
import java.util.Locale;

public class H265Checker {
    private static final String TAG = "H265Checker";
    /**
     * MMKV key for the cached result: 1 means supported, 2 means not supported, and the default 0
     * means no check has been recorded.
     */
    private static final String K_SUPPORT_DIRECT_DECODE_H265 = "KEY_CHECK_AUDIO_DECORE_RESULT";

    /**
     * AV1 scan state: whether an AV1 decoder was seen, whether one reported profile levels, and
     * the decoder that last raised the AV1 profile or level maximum.
     */
    private static boolean hasAv1Codec = false;
    private static boolean hasAv1Profile = false;
    private static boolean hasMaxAv1Profile = false;
    private static String maxAv1ProfileCodecName = null;
    private static String maxAv1ProfileDecoderName = null;

    /**
     * Running maxima start at -1 so that the first reported profile or level, including 0,
     * replaces them.
     */
    private static int maxAv1Profile = -1;
    private static int maxAv1Level = -1;
    private static boolean unusedAv1Flag = false;
    private static int av1Rank = -1;

    /**
     * State for types outside HEVC and AV1, filled from the profile loop's fallback branch, which
     * AVC and the audio types reach.
     */
    private static boolean hasOtherCodec = false;
    private static boolean hasAvcCodec = false;
    private static boolean hasMaxAvcProfile = false;
    private static String maxAvcProfileCodecName = null;
    private static String maxAvcProfileDecoderName = null;

    private static int maxAvcProfile = -1;
    private static int maxAvcLevel = -1;
    private static boolean unusedAvcFlag = false;
    private static int otherCodecRank = -1;

    /**
     * HEVC scan state; maxHevcProfileDecoderName is the exact platform name later passed to
     * canCreateDecoder for the HEVC resolution tests.
     */
    private static boolean hasHevcCodec = false;
    private static boolean hasHevcProfile = false;
    private static boolean hasMaxHevcProfile = false;
    private static String maxHevcProfileCodecName = null;
    private static String maxHevcProfileDecoderName = null;

    private static int maxHevcProfile = -1;
    private static int maxHevcLevel = -1;
    /**
     * Highest compareValue seen among HEVC decoders, or -1 if none were seen; it stays 0 below
     * Android Q.
     */
    private static int hevcRank = -1;
    /**
     * Dolby Vision decoder found on a hardware-filtered codec, with its highest profile and level.
     */
    private static boolean hasDolbyDecoder = false;
    private static String dolbyDecoderName = null;

    private static int maxDolbyProfile = -1;
    private static int maxDolbyLevel = -1;
    private static boolean supportsH265 = false;

    /**
     * Guards the scan so it runs at most once per process, even when it failed part-way.
     */
    private static boolean checkedH265 = false;
    /**
     * Results of the 3840x2160 and 4096x2160 configure tests for the best HEVC and AVC decoders;
     * these are only logged here.
     */
    private static boolean supportsH265Uhd = false;
    private static boolean supportsH264Uhd = false;
    private static boolean supportsH265FourK = false;
    private static boolean supportsH264FourK = false;
    /**
     * Audio decoder presence flags; each name keeps its placeholder text until a decoder of that
     * type is found, and a later decoder of the same type overwrites an earlier one.
     */
    private static boolean hasAc3Decoder = false;
    private static String ac3DecoderName = "no ac3 decoder";
    private static boolean hasAc4Decoder = false;
    private static String ac4DecoderName = "no ac4 decoder";
    private static boolean hasEac3Decoder = false;
    private static String eac3DecoderName = "no eac3 decoder";
    private static boolean hasEac3JocDecoder = false;
    private static String eac3JocDecoderName = "no eac3Joc decoder";
    /**
     * Lower-case name prefixes that mark a codec as software, so the codec is left out of profile
     * and level tracking.
     */
    private static String[] softwareCodecPrefixes = {
            "omx.pv", "omx.google.", "omx.ffmpeg.", "omx.k3.ffmpeg.",
            "omx.avcodec.", "c2.android.", "c2.google."
    };
    /**
     * Names ending with this text are skipped for every filtered type except HEVC and AV1.
     */
    private static String secureSuffix = "secure";

    /**
     * Synchronized because it reads and writes the shared static fields and the checkedH265 flag,
     * so concurrent callers wait for a single scan. Order of answers: the proxy, then the
     * in-memory result, then the cached MMKV value, and only then a full codec scan.
     */
    private static synchronized boolean checkSupportH265() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[173] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 46192);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (checkedH265) {
            return supportsH265;
        }
        // Set before any work, so a scan that throws is not repeated in this process and the
        // current supportsH265 value is returned from then on.
        checkedH265 = true;
        int mmkvResult = SimpleMMKV.INSTANCE.getMmkv().getInt(K_SUPPORT_DIRECT_DECODE_H265, 0);
        if (mmkvResult == 1) {
            MLog.i(TAG, "[checkSupportH265] has checked before: return true");
            supportsH265 = true;
            return supportsH265;
        } else if (mmkvResult == 2) {
            MLog.i(TAG, "[checkSupportH265] has checked before: return false");
            supportsH265 = false;
            return supportsH265;
        } else {
            MLog.i(TAG, "[checkSupportH265] has not checked: start check");
            try {
                // Stores "not supported" before scanning, so that if the scan crashes the process,
                // the next launch reads 2 and does not scan again. Only a scan that finishes
                // overwrites it with the real answer.
                SimpleMMKV.INSTANCE.getMmkv().putInt(K_SUPPORT_DIRECT_DECODE_H265, 2);
                ArrayList<MediaCodecInfo> mediaCodecInfos = new ArrayList<>();
                // Lists all codecs, including those the regular list would hide, and copies them
                // into a list for index-based iteration.
                MediaCodecInfo[] codecCapabilityInfos = new MediaCodecList(1).getCodecInfos();
                if (codecCapabilityInfos != null) {
                    for (MediaCodecInfo info : codecCapabilityInfos) {
                        mediaCodecInfos.add(info);
                    }
                }
                for (int i = 0; i < mediaCodecInfos.size(); i++) {
                    MediaCodecInfo codecInfo = mediaCodecInfos.get(i);
                    // Only decoders matter, so encoders are skipped entirely.
                    if (!codecInfo.isEncoder()) {
                        String[] supportedTypes = codecInfo.getSupportedTypes();
                        int length = supportedTypes.length;
                        for (int i2 = 0; i2 < length; i2++) {
                            String mimeType = supportedTypes[i2];
                            // Any type other than these four video and four audio MIME types is
                            // ignored.
                            if (!mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC) && !mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC) && !mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AV1) && !mimeType.equals(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION) && !mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AC3) && !mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AC4) && !mimeType.equals(MediaFormat.MIMETYPE_AUDIO_EAC3) && !mimeType.equals(MediaFormat.MIMETYPE_AUDIO_EAC3_JOC)) {
                                continue;
                            }
                            // Ranks the codec on Android Q and later: software-only gives 100,
                            // otherwise 200, plus 1 if hardware accelerated, else 2. A
                            // hardware-accelerated, non-software codec scores 201; a
                            // software-only, non-accelerated one scores 102. Below Q the rank
                            // stays 0.
                            int compareValue = 0;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                compareValue = (codecInfo.isSoftwareOnly() ? 100 : 200) + (codecInfo.isHardwareAccelerated() ? 1 : 2);
                            }
                            boolean isHevc = false;
                            boolean isAv1 = false;
                            boolean isDolby = false;
                            if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                                hevcRank = Math.max(hevcRank, compareValue);
                                isHevc = true;
                            } else if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AV1)) {
                                av1Rank = Math.max(av1Rank, compareValue);
                                isAv1 = true;
                            } else if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)) {
                                isDolby = true;
                            } else if (mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AC3)) {
                                hasAc3Decoder = true;
                                ac3DecoderName = codecInfo.getName();
                            } else if (mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AC4)) {
                                hasAc4Decoder = true;
                                ac4DecoderName = codecInfo.getName();
                            } else if (mimeType.equals(MediaFormat.MIMETYPE_AUDIO_EAC3)) {
                                hasEac3Decoder = true;
                                eac3DecoderName = codecInfo.getName();
                            } else if (mimeType.equals(MediaFormat.MIMETYPE_AUDIO_EAC3_JOC)) {
                                hasEac3JocDecoder = true;
                                eac3JocDecoderName = codecInfo.getName();
                            } else {
                                // Because the audio and Dolby types are handled above, only AVC
                                // reaches this rank update.
                                otherCodecRank = Math.max(otherCodecRank, compareValue);
                            }
                            String codecName = codecInfo.getName();
                            boolean isNotBlack = true;
                            // An empty codec name counts as not hardware and skips profile
                            // tracking. For a non-empty name, the lower-cased form is what the
                            // prefix and suffix checks and the stored *CodecName fields use.
                            if (!TextUtils.isEmpty(codecName)) {
                                codecName = codecName.toLowerCase(Locale.US);
                                if (isHevc) {
                                    hasHevcCodec = true;
                                } else if (isAv1) {
                                    hasAv1Codec = true;
                                } else if (codecName.endsWith(secureSuffix)) {
                                    continue;
                                } else {
                                    hasOtherCodec = true;
                                }
                                // Codecs whose name starts with a known software prefix are not hardware decoders
                                String[] prefixes = softwareCodecPrefixes;
                                int prefixCount = prefixes.length;
                                int i3 = 0;
                                // Linear scan of the prefix list; the first matching prefix marks
                                // the codec as software and ends the loop. A codec matching none
                                // stays marked as hardware.
                                while (true) {
                                    if (i3 >= prefixCount) {
                                        break;
                                    } else if (codecName.startsWith(prefixes[i3])) {
                                        isNotBlack = false;
                                        break;
                                    } else {
                                        i3++;
                                    }
                                }
                            } else {
                                isNotBlack = false;
                            }
                            MLog.i(TAG, "testMediaCodec name =  " + codecInfo.getName() + ",type = " + mimeType + ",thisIsHard = " + isNotBlack);
                            // Software or unnamed codecs stop here, so the profile and level
                            // maxima come only from hardware-classified decoders.
                            if (!isNotBlack) {
                                continue;
                            }
                            MediaCodecInfo.CodecCapabilities capabilitiesForType = codecInfo.getCapabilitiesForType(mimeType);
                            if (capabilitiesForType != null) {
                                MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilitiesForType.profileLevels;
                                if (profileLevels != null) {
                                    // Profile and level maxima are tracked separately, so they can
                                    // come from different entries or even different decoders. For
                                    // example, entries (profile 1, level 256) and (profile 2,
                                    // level 64) give max profile 2 and max level 256. The recorded
                                    // decoder name is whichever one last raised either value.
                                    for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : profileLevels) {
                                        if (isAv1) {
                                            hasAv1Profile = true;
                                            int maxProfile = maxAv1Profile;
                                            int profile = codecProfileLevel.profile;
                                            if (maxProfile < profile) {
                                                maxAv1Profile = profile;
                                                hasMaxAv1Profile = true;
                                                maxAv1ProfileCodecName = codecName;
                                                maxAv1ProfileDecoderName = codecInfo.getName();
                                            }
                                            int maxLevel = maxAv1Level;
                                            int level = codecProfileLevel.level;
                                            if (maxLevel < level) {
                                                maxAv1Level = level;
                                                hasMaxAv1Profile = true;
                                                maxAv1ProfileCodecName = codecName;
                                                maxAv1ProfileDecoderName = codecInfo.getName();
                                            }
                                        } else if (isHevc) {
                                            hasHevcProfile = true;
                                            int maxProfile = maxHevcProfile;
                                            int profile = codecProfileLevel.profile;
                                            if (maxProfile < profile) {
                                                maxHevcProfile = profile;
                                                hasMaxHevcProfile = true;
                                                maxHevcProfileCodecName = codecName;
                                                maxHevcProfileDecoderName = codecInfo.getName();
                                            }
                                            int maxLevel = maxHevcLevel;
                                            int level = codecProfileLevel.level;
                                            if (maxLevel < level) {
                                                maxHevcLevel = level;
                                                hasMaxHevcProfile = true;
                                                maxHevcProfileCodecName = codecName;
                                                maxHevcProfileDecoderName = codecInfo.getName();
                                            }
                                        } else if (isDolby) {
                                            int maxProfile = maxDolbyProfile;
                                            int profile = codecProfileLevel.profile;
                                            if (maxProfile < profile) {
                                                maxDolbyProfile = profile;
                                                hasDolbyDecoder = true;
                                                dolbyDecoderName = codecInfo.getName();
                                            }
                                            int maxLevel = maxDolbyLevel;
                                            int level = codecProfileLevel.level;
                                            if (maxLevel < level) {
                                                maxDolbyLevel = level;
                                                hasDolbyDecoder = true;
                                                dolbyDecoderName = codecInfo.getName();
                                            }
                                            MLog.i(TAG, "testMediaCodec hardDolbyDecoderName = " + dolbyDecoderName + ",dolbyMaxProfie = " + maxDolbyProfile + ".dolbyMaxLevel = " + maxDolbyLevel);
                                        } else {
                                            hasAvcCodec = true;
                                            int maxProfile = maxAvcProfile;
                                            int profile = codecProfileLevel.profile;
                                            if (maxProfile < profile) {
                                                maxAvcProfile = profile;
                                                hasMaxAvcProfile = true;
                                                maxAvcProfileCodecName = codecName;
                                                maxAvcProfileDecoderName = codecInfo.getName();
                                            }
                                            int maxLevel = maxAvcLevel;
                                            int level = codecProfileLevel.level;
                                            if (maxLevel < level) {
                                                maxAvcLevel = level;
                                                hasMaxAvcProfile = true;
                                                maxAvcProfileCodecName = codecName;
                                                maxAvcProfileDecoderName = codecInfo.getName();
                                            }
                                        }
                                        MLog.i(TAG, "testMediaCodec name =  " + codecInfo.getName() + ",type = " + mimeType + ",profile = " + codecProfileLevel.profile + ",level = " + codecProfileLevel.level);
                                    }
                                }
                            }
                        }
                    }
                }
                // Support is derived only from the highest HEVC level raw value. Since any level
                // at or above 1024 is also at or above 256, the combined result equals
                // maxHevcLevel >= 1024; with no hardware HEVC decoder the level stays -1 and the
                // result is false.
                boolean support1080P = maxHevcLevel >= 1024;
                boolean support720P = maxHevcLevel >= 256;
                supportsH265 = support1080P && support720P;
                // Each test builds a real decoder by name, so these four calls run after the scan
                // and use the decoder that last set a maximum. A null or unusable name just yields
                // false inside canCreateDecoder.
                supportsH265Uhd = canCreateDecoder(maxHevcProfileDecoderName, MediaFormat.MIMETYPE_VIDEO_HEVC, 3840, 2160);
                supportsH264Uhd = canCreateDecoder(maxAvcProfileDecoderName, MediaFormat.MIMETYPE_VIDEO_AVC, 3840, 2160);
                supportsH265FourK = canCreateDecoder(maxHevcProfileDecoderName, MediaFormat.MIMETYPE_VIDEO_HEVC, 4096, 2160);
                supportsH264FourK = canCreateDecoder(maxAvcProfileDecoderName, MediaFormat.MIMETYPE_VIDEO_AVC, 4096, 2160);
                MLog.i(TAG, "supportH2653840 = " + supportsH265Uhd + ",supportH2643840 = " + supportsH264Uhd + ",supportH2654096 = " + supportsH265FourK + "，supportH2644096 = " + supportsH264FourK);
                MLog.i(TAG, "mSupportH265 = " + supportsH265 + ",support1080P = " + support1080P + ",support720P = " + support720P + ",hardH265DecoderName = " + maxHevcProfileCodecName + ",hardH264DecoderName = " + maxAvcProfileCodecName);
                SimpleMMKV mmkv = SimpleMMKV.INSTANCE;
                String key = K_SUPPORT_DIRECT_DECODE_H265;
                // Only a scan that reaches this line replaces the provisional 2 written before the
                // scan; the stored value then matches the returned result.
                mmkv.getMmkv().putInt(key, supportsH265 ? 1 : 2);
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/checker/H265Checker", "checkSupportH265");
                MLog.e(TAG, "check error", e);
            }
            return supportsH265;
        }
    }

    /**
     * Returns true only if a decoder with this exact name can be created and configured for the
     * given MIME type and size. Configuring with no surface, no crypto and flags 0 sets it up as a
     * decoder. Any Throwable from creation or configuration yields false, so callers need no
     * exception handling.
     */
    private static boolean canCreateDecoder(String decoderName, String mime, int width, int height) {
        byte[] switches5 = SwordSwitches.switches5;
        MediaCodec mediaCodec = null;
        if (switches5 != null && (switches5[179] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{decoderName, mime, Integer.valueOf(width), Integer.valueOf(height)}, null, 46237);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The codec is released on both paths: after a successful configure below, or in the
        // finally block when creation succeeded but configure threw. This keeps each test from
        // holding decoder resources.
        try {
            mediaCodec = MediaCodec.createByCodecName(decoderName);
            mediaCodec.configure(MediaFormat.createVideoFormat(mime, width, height), null, null, 0);
            MLog.i(TAG, "testCreateDecoder width = " + width + ",height = " + height + " success,decoderName = " + decoderName + ",mime = " + mime);
        } catch (Throwable th) {
            try {
                MethodCallLogger.logException(th, "com/tencent/qqmusic/checker/H265Checker", "testCreateDecoder");
                th.printStackTrace();
                MLog.i(TAG, "testCreateDecoder width = " + width + ",height = " + height + " fail,decoderName = " + decoderName + ",mime = " + mime, th);
            } finally {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            }
            return false;
        }
        mediaCodec.release();
        return true;
    }

    /**
     * Public entry point; unless the proxy answers, it returns the cached or freshly computed
     * result of checkSupportH265, and only the first call in a process may pay the cost of a full
     * codec scan.
     */
    public static boolean isH265Supported() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[179] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 46236);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return checkSupportH265();
    }

}
