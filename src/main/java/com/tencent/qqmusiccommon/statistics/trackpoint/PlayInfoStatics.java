/*
 * Holds the string keys that label fields of play-info statistics, each produced by resolveKey
 * during class initialization and kept in public static fields. resolveKey normally returns its
 * argument unchanged and records it in the shared registeredKeys set. When a SwordSwitches bit is
 * set and SwordProxy reports the call supported, resolveKey uses the proxy's result instead and
 * records nothing. Java runs the static block and the field initializers below it in textual
 * order, so the block's fields are resolved first and the set already exists when the later
 * initializers call resolveKey.
 */
package com.tencent.qqmusiccommon.statistics.trackpoint;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;
import java.util.Set;

/**
 * Declared abstract and holds only static members, so it is used through its fields rather than
 * through instances.
 */
public abstract class PlayInfoStatics {
    /**
     * Grows as a side effect of each non-proxied resolveKey call. Because it is a HashSet, names
     * resolved twice, such as "clarity", "url" and "string24", appear once, so its size is smaller
     * than the number of key fields.
     */
    public static final Set<String> registeredKeys;
    public static final String outDev;
    public static final String normalMode;
    public static final String cleanMode;
    public static final String elderMode;
    public static final String freeMode;
    public static final String focusMode;
    public static final String yesFlag;
    public static final String noFlag;

    // 集合必须先于任何 resolveKey 调用创建，resolveKey 会把字段名登记进去
    static {
        registeredKeys = new HashSet<>();
        // These eight fields are declared above without initializers and assigned here; being
        // final, each must be assigned exactly once in this block.
        outDev = resolveKey("outdev");
        normalMode = resolveKey("normal");
        cleanMode = resolveKey("clean");
        elderMode = resolveKey("elder");
        freeMode = resolveKey("free");
        focusMode = resolveKey("focus");
        yesFlag = resolveKey("y");
        noFlag = resolveKey("n");
    }

    /**
     * Returns the key to use for a name: either the name itself, recorded in registeredKeys, or
     * the proxy's replacement when the switch path applies. It reads registeredKeys without a null
     * check, so it must not run before the static block has created the set.
     */
    private static String resolveKey(String str) {
        byte[] switches5 = SwordSwitches.switches5;
        // Tests bit 4 of switches5[854]; a null array or a clear bit skips the proxy. For example,
        // a byte value of 0x10 shifted right by 4 gives 1, so the proxy is consulted.
        if (switches5 != null && ((switches5[854] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 51637);
            // When the proxy declines, control falls through to the default path below; when it
            // accepts, the returned key is not added to registeredKeys.
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        registeredKeys.add(str);
        return str;
    }

    /**
     * Field initializers from here on run after the static block because they follow it in the
     * source. Moving any of them above the block would call resolveKey while registeredKeys is
     * still null, and the default path would throw a NullPointerException.
     */
    public static final String songId = resolveKey("songid");
    public static final String songType = resolveKey("songtype");
    public static final String time = resolveKey("time");
    public static final String time2 = resolveKey("time2");
    public static final String playType = resolveKey("playtype");
    public static final String clarity = resolveKey("clarity");
    public static final String from = resolveKey("from");
    public static final String dts = resolveKey("dts");
    public static final String hasFirstBuffer = resolveKey("hasFirstBuffer");
    public static final String secondCacheCount = resolveKey("secondCacheCount");
    public static final String cdn = resolveKey("cdn");
    public static final String cdnIp = resolveKey("cdnip");
    public static final String vKey = resolveKey("vkey");
    public static final String err = resolveKey("err");
    public static final String errCode = resolveKey("errcode");
    public static final String retry = resolveKey("retry");
    public static final String desktopLyric = resolveKey("desktoplyric");
    public static final String url = resolveKey("url");
    public static final String superSound = resolveKey("supersound");
    public static final String audioTime = resolveKey("audiotime");
    public static final String hijackFlag = resolveKey("hijackflag");
    public static final String isSoftDecode = resolveKey("issoftdecode");
    public static final String fileType = resolveKey("filetype");
    public static final String streamUrl = resolveKey("streamurl");
    public static final String fUrl = resolveKey("fURL");
    public static final String playerRetry = resolveKey("player_retry");
    public static final String playDurationMi = resolveKey("play_duration_mi");
    public static final String timeKey = resolveKey("timekey");
    public static final String sbTimePoint = resolveKey("sbTimePoint");
    public static final String bandwidthPolicy = resolveKey("bandwidth_policy");
    public static final String size = resolveKey("size");
    public static final String vid = resolveKey("vid");
    public static final String mvcId = resolveKey("mvcid");
    public static final String mvType = resolveKey("mvtype");
    public static final String topic = resolveKey("topic");
    public static final String openStore = resolveKey("openstore");
    public static final String originalId = resolveKey("original_id");
    public static final String originalType = resolveKey("original_type");
    public static final String biz = resolveKey("biz");
    public static final String playDevice = resolveKey("playdevice");
    public static final String bluetooth = resolveKey("bluetooth");
    public static final String recReason = resolveKey("rec_reason");
    public static final String clipped = resolveKey("clipped");
    public static final String tjReport = resolveKey("tjreport");
    public static final String tjTjReport = resolveKey("tjtjreport");

    public static final String fVersion = resolveKey("fversion");
    /**
     * Private, unlike the other keys, but it still passes through resolveKey, so its value is
     * added to registeredKeys as well.
     */
    private static final String timeRange = resolveKey("9,30");
    public static final String path = resolveKey("path");
    public static final String singer = resolveKey("singer");
    public static final String songName = resolveKey("songname");
    public static final String album = resolveKey("album");
    public static final String playMode = resolveKey("playmode");
    public static final String singerId = resolveKey("singerid");
    /**
     * Not final, so unlike the other keys this field can be reassigned after initialization;
     * registeredKeys keeps the value resolved during class initialization regardless.
     */
    public static String vipLevel = resolveKey("vip_level");
    /**
     * Resolves the same name as clarity, so on the default path both fields hold equal strings and
     * the set gains no new entry.
     */
    public static final String clarityKey = resolveKey("clarity");
    public static final String topType = resolveKey("toptype");
    public static final String parentId = resolveKey("parentid");
    public static final String trace = resolveKey("trace");
    public static final String subId = resolveKey("subid");
    public static final String connectTime = resolveKey("connectTime");
    public static final String sdk = resolveKey("sdk");
    public static final String caseId = resolveKey("CaseID");
    public static final String cryType = resolveKey("crytype");
    /**
     * Same name as url: equal value and no new set entry.
     */
    public static final String urlAlt = resolveKey("url");
    public static final String cellId = resolveKey("cell_id");
    public static final String tac = resolveKey("tac");
    public static final String lac = resolveKey("lac");
    public static final String payType = resolveKey("paytype");
    public static final String string23 = resolveKey("string23");
    public static final String string24 = resolveKey("string24");
    public static final String abt = resolveKey("abt");
    public static final String int26 = resolveKey("int26");
    public static final String revision = resolveKey("revision");
    public static final String searchId = resolveKey("searchid");
    public static final String docId = resolveKey("docid");
    public static final String region = resolveKey("region");
    public static final String searchExt = resolveKey("search_ext");
    public static final String ext = resolveKey("ext");
    public static final String pushSource = resolveKey("push_source");
    public static final String audioEffect = resolveKey("audio_effect");
    public static final String origin = resolveKey("origin");
    public static final String playSpeed = resolveKey("play_speed");
    public static final String string19 = resolveKey("string19");
    public static final String string30 = resolveKey("string30");
    public static final String repeatTimes = resolveKey("repeat_times");
    public static final String coSinger = resolveKey("co_singer");
    public static final String listenTogether = resolveKey("listen_together");
    public static final String listenTogetherStr1 = resolveKey("listen_together_str1");
    public static final String playlistMode = resolveKey("playlist_mode");
    /**
     * Same name as string24 above: equal value and no new set entry.
     */
    public static final String string24Alt = resolveKey("string24");
    public static final String string25 = resolveKey("string25");
    public static final String string26 = resolveKey("string26");
    public static final String string27 = resolveKey("string27");
    public static final String string28 = resolveKey("string28");
    public static final String string29 = resolveKey("string29");
    public static final String int28 = resolveKey("int28");
    public static final String int29 = resolveKey("int29");
    public static final String int30 = resolveKey("int30");
    public static final String puin = resolveKey("puin");
    public static final String musicQuality = resolveKey("music_quality");
    public static final String componentType = resolveKey("component_type");
    public static final String modeString = resolveKey("mode_string");
    public static final String gapless = resolveKey("gapless");
    public static final String superResolution = resolveKey("super_resolution");
    public static final String soundBalance = resolveKey("sound_balance");
    public static final String crossfade = resolveKey("crossfade");
    public static final String automix = resolveKey("automix");
    public static final String playTimeRev = resolveKey("play_time_rev");
    public static final String alc = resolveKey("alc");
    public static final String bluetoothDevice = resolveKey("bluetooth_device");
    public static final String listType = resolveKey("listtype");
    public static final String outputSdkType = resolveKey("output_sdk_type");
    public static final String usbOutputType = resolveKey("usb_output_type");
}
