/*
 * Answers per-song yes/no questions (play, download or cache at a given quality, share, collect,
 * ringtone and similar) by reading one character of a string of '0' and '1' digits, counted from
 * its right end. Every public method first tests one bit of the shared static byte array
 * SwordSwitches.switches6. When that bit is set, the method hands its arguments to SwordProxy
 * along with a method-specific integer, and if the returned result reports support it returns that
 * result instead of running its own body. Otherwise each can/is method calls isSwitchEnable with
 * its fixed position constant. getCombineSongSwitch, the two parseBinaryString overloads and
 * fillZeros build such a string from an int and a long, zero-padded so that positions 0 to 31 come
 * from the int and 32 to 95 from the long.
 */
package com.tencent.qqmusic.openapisdk.model.util;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/*
 * 音乐开关
 */
public class SongSwitch {
    // 是否可用
    public static final int SONG_SWITCH_ENABLE = 0;
    // 在线播放普通品质
    public static final int SONG_SWITCH_PLAY_NORMAL = 1;
    // 在线播放HQ品质
    public static final int SONG_SWITCH_PLAY_HQ = 2;
    // 在线播放SQ品质
    public static final int SONG_SWITCH_PLAY_SQ = 3;
    // 下载普通品质
    public static final int SONG_SWITCH_DOWNLOAD_NORMAL = 4;
    // 下载HQ品质
    public static final int SONG_SWITCH_DOWNLOAD_HQ = 5;
    // 下载SQ品质
    public static final int SONG_SWITCH_DOWNLOAD_SQ = 6;
    // 显示Soso
    public static final int SONG_SWITCH_SOSO = 7;
    // 收藏
    public static final int SONG_SWITCH_FAVORITE = 8;
    // 分享
    public static final int SONG_SWITCH_SHARE = 9;
    // 设置背景
    public static final int SONG_SWITCH_BACKGROUND = 10;
    // 设置铃声
    public static final int SONG_SWITCH_SET_RING = 11;
    // kge 1/0
    public static final int SONG_SWITCH_KGE = 12;
    // 创建单曲雷达
    public static final int SONG_SWITCH_SINGLESONGRADIO = 13;
    // 歌曲试听
    public static final int SONG_SWITCH_TRY = 14;
    // 赠送
    public static final int SONG_SWITCH_GIVE = 15;
    // 生成海报
    public static final int SONG_SWITCH_POSTER = 16;
    // 送礼
    public static final int SONG_SWITCH_GIFT = 19;
    // 缓存普通
    public static final int SONG_SWITCH_CACHE_NORMAL = 20;
    // 缓存HQ
    public static final int SONG_SWITCH_CACHE_HQ = 21;
    // 缓存SQ
    public static final int SONG_SWITCH_CACHE_SQ = 22;
    // 展示购买单曲
    public static final int SONG_SWITCH_SHOW_BUY_SINGLE = 24;
    // 是否允许下载HR
    public static final int SONG_SWITCH_DOWNLOAD_HR = 25;
    // 是否是特殊缓存
    public static final int SONG_SWITCH_SPECIAL_CACHE = 27;
    // 是否可以播放HIRES
    public static final int SONG_SWITCH_PLAY_HIRES = 28;
    // 是否允许缓存HIRES
    public static final int SONG_SWITCH_CHCHE_HIRES = 29;

    /**
     * switch2
     */
    // 是否可以播放360RA
    public static final int SONG_SWITCH2_PLAY_360RA = 32;
    // 是否可以下载360RA
    public static final int SONG_SWITCH2_DOWNLOAD_360RA = 33;
    // 是否可以缓存360RA
    public static final int SONG_SWITCH2_CACHE_360RA = 34;
    // 是否可以播放Dolby
    public static final int SONG_SWITCH2_PLAY_DOLBY = 35;
    // 是否可以下载Dolby
    public static final int SONG_SWITCH2_DOWNLOAD_DOLBY = 36;
    // 是否可以缓存Dolby
    public static final int SONG_SWITCH2_CACHE_DOLBY = 37;
    // 是否可以播放vinyl
    public static final int SONG_SWITCH2_PLAY_VINYL = 38;
    // 是否可以下载vinyl
    public static final int SONG_SWITCH2_DOWNLOAD_VINYL = 39;
    // 是否可以缓存vinyl
    public static final int SONG_SWITCH2_CACHE_VINYL = 40;
    // 是否可以播放母带
    public static final int SONG_SWITCH2_PLAY_MASTER_TAPE = 42;
    // 是否可以下载母带
    public static final int SONG_SWITCH2_DOWNLOAD_MASTER_TAPE = 43;
    // 是否可以缓存母带
    public static final int SONG_SWITCH2_CACHE_MASTER_TAPE = 44;
    // 是否可以播放银河音效
    public static final int SONG_SWITCH2_PLAY_GALAXY = 45;
    // 是否可以下载银河音效
    public static final int SONG_SWITCH2_DOWNLOAD_GALAXY = 46;
    // 是否可以缓存银河音效
    public static final int SONG_SWITCH2_CACHE_GALAXY = 47;
    // 是否播放伴奏
    public static final int SONG_SWITCH2_PLAY_ACCOMPANIMENT = 51;
    // 是否可以播放DTS
    public static final int SONG_SWITCH2_PLAY_DTS = 54;
    // 是否可以下载DTS
    public static final int SONG_SWITCH2_DOWNLOAD_DTS = 55;
    // 是否可以缓存DTS
    public static final int SONG_SWITCH2_CACHE_DTS = 56;
    // 是否可以播放FLAC_5.1
    public static final int SONG_SWITCH2_PLAY_FLAC51 = 62;
    // 是否可以下载FLAC_5.1
    public static final int SONG_SWITCH2_DOWNLOAD_FLAC51 = 63;
    // 是否可以缓存FLAC_5.1
    public static final int SONG_SWITCH2_CACHE_FLAC51 = 64;
    // 是否可以播放GALAXY_7.1.4
    public static final int SONG_SWITCH2_PLAY_GALAXY_714 = 65;
    // 是否可以下载GALAXY_7.1.4
    public static final int SONG_SWITCH2_DOWNLOAD_GALAXY_714 = 66;
    // 是否可以缓存GALAXY_7.1.4
    public static final int SONG_SWITCH2_CACHE_GALAXY_714 = 67;
    // 是否可以播放WANOS
    public static final int SONG_SWITCH2_PLAY_WANOS = 68;
    // 是否可以下载WANOS
    public static final int SONG_SWITCH2_DOWNLOAD_WANOS = 69;
    // 是否可以缓存WANOS
    public static final int SONG_SWITCH2_CACHE_WANOS = 70;
    // 是否可以播放SONG_SWITCH2_PLAY_VOYAGE
    public static final int SONG_SWITCH2_PLAY_VOYAGE = 71;

    /**
     * iot
     */
    public static final int IOT_SWITCH_VOCAL_ACCOMPANY = 0;
    /**
     * The IOT_SWITCH positions restart at 0 just above and overlap the SONG_SWITCH values, so a
     * position number only means something together with the string the caller passes.
     * canTryVocalAccompany and canDownloadCustom1 read them with the same isSwitchEnable lookup.
     */
    public static final int IOT_SWITCH_TEMP_FREE = 1;
    // iot 的sq流量开关
    public static final int IOT_SWITCH_SQ_FLOW = 2;
    // iot播放开关索引
    public static final int IOT_SWITCH_PLAY_CUSTOM1 = 3;
    // 下载自定义开关
    public static final int IOT_SWITCH_DOWNLOAD_CUSTOM1 = 4;
    // 自定义缓存开关
    public static final int IOT_SWITCH_CACHE_CUSTOM1 = 5;
    // 优品试听
    public static final int IOT_SWITCH_EXCELLENT_PLAY = 6;
    // 全景声播放
    public static final int IOT_SWITCH_ATMOS_SOUND_PLAY = 7;
    // 微云播放
    public static final int IOT_SWITCH_WEI_YUN_PLAY = 8;
    // 微云下载
    public static final int IOT_SWITCH_WEI_YUN_DOWNLOAD = 9;
    // 微云缓存
    public static final int IOT_SWITCH_WEI_YUN_CACHE = 10;

    public static final String TAG = "SongSwitch";

    /**
     * This is the character '1' (0x31). isSwitchEnable treats only this character as on, so '0' or
     * any other character counts as off.
     */
    public static final char ENABLE = 0x31;

    /**
     * Returns whether the flag at position index is on, where index 0 is the last character of
     * switchs and larger indices move leftward. Example: for "0110", index 1 reads charAt(4 - 1 -
     * 1) = charAt(2) = '1', so true. Index 0 reads charAt(3) = '0', so false. Index 4 fails the
     * length check, so false. A null or empty switchs gives false.
     */
    public static boolean isSwitchEnable(String switchs, int index) {
        // The static field is read once into a local, so the null check and the bit test below see
        // the same array reference.
        byte[] bArrays = SwordSwitches.switches6;
        // Bit 0 of byte 909 gates the proxy path here; in x >> k & 0x1 the shift binds tighter
        // than the mask. Each method in this class tests a different byte/bit pair and passes a
        // different proxy integer. With a null array the proxy is never consulted.
        if (bArrays != null && (bArrays[909] & 0x1) > 0) {
            // Both arguments go boxed into an Object array in declaration order. Every
            // two-argument method here uses proxyMoreArgs, and every one-argument method uses
            // proxyOneArg.
            SwordProxyResult _sp = SwordProxy.proxyMoreArgs(new Object[]{switchs, index}, null, 63273);
            // Only a result flagged as supported replaces the local logic; otherwise execution
            // falls through to the body below. The cast unboxes, so a supported result must carry
            // a non-null Boolean.
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Starting at false means an empty string, a too-large index or a swallowed exception all
        // answer off.
        boolean result = false;
        // TextUtils.isEmpty is true for both null and "". The length check bounds index only from
        // above.
        if (!TextUtils.isEmpty(switchs) && index < switchs.length()) {
            try {
                // charAt(length - index - 1) counts from the right end. A negative index yields a
                // position at or past the end, charAt throws, and the catch below leaves result
                // false.
                if (ENABLE == switchs.charAt(switchs.length() - index - 1)) {
                    result = true;
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }


    /**
     * 是否可以播放普通音质
     */
    public static boolean canPlayNormal(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[909] >> 1 & 0x1) > 0) {
            // This is the same gate-then-proxy pattern as in isSwitchEnable, using bit 1 of byte
            // 909 and a single argument.
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63274);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 1, the second character from the right; a string shorter than 2
        // characters gives false.
        return isSwitchEnable(ability, SONG_SWITCH_PLAY_NORMAL);
    }

    /**
     * 是否可以播放高品质
     */
    public static boolean canPlayHQ(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[909] >> 2 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63275);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 2; in a 96-character combined string this is charAt(93), bit 2 of the int
        // half.
        return isSwitchEnable(ability, SONG_SWITCH_PLAY_HQ);
    }

    /**
     * 是否可以播放CD超品质
     */
    public static boolean canPlaySQ(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[909] >> 3 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63276);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 3, which is bit 3 of the int half of a combined string.
        return isSwitchEnable(ability, SONG_SWITCH_PLAY_SQ);
    }

    /**
     * 是否可以播放Hires
     */
    public static boolean canPlayHires(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[909] >> 4 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63277);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 28, near the top of the 32-bit int half; any string of 28 characters or
        // fewer answers false.
        return isSwitchEnable(ability, SONG_SWITCH_PLAY_HIRES);
    }

    /**
     * 是否可以下载普通音质
     */
    public static boolean canDownloadNormal(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[909] >> 5 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63278);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 4, the fifth character from the right.
        return isSwitchEnable(ability, SONG_SWITCH_DOWNLOAD_NORMAL);
    }

    /**
     * 是否可以下载高品质
     */
    public static boolean canDownloadHQ(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[909] >> 6 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63279);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 5. The download flags 4 to 6 sit directly above the play flags 1 to 3, in
        // the same normal, HQ, SQ order.
        return isSwitchEnable(ability, SONG_SWITCH_DOWNLOAD_HQ);
    }

    /**
     * 是否可以下载CD超品质
     */
    public static boolean canDownloadSQ(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        // Bit 7: a byte holding -128 (0x80) sign-extends and shifts to -1, and & 0x1 still yields
        // 1, so the test works for the top bit too.
        if (bArrays != null && (bArrays[909] >> 7 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63280);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 6, the last of the three download-quality flags.
        return isSwitchEnable(ability, SONG_SWITCH_DOWNLOAD_SQ);
    }

    /**
     * 是否可以下载hr
     */
    public static boolean canDownloadHR(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        // Byte 910 begins the next group of eight gate bits, starting again at bit 0.
        if (bArrays != null && (bArrays[910] & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63281);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 25, so charAt(length - 26).
        return isSwitchEnable(ability, SONG_SWITCH_DOWNLOAD_HR);
    }

    /**
     * 是否可以设置铃声
     */
    public static boolean canSetRingTone(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[910] >> 1 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63282);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 11. For example, a 12-character string that starts with '1' answers true,
        // since charAt(12 - 11 - 1) is its first character.
        return isSwitchEnable(ability, SONG_SWITCH_SET_RING);
    }

    /**
     * 是否可以购买单曲
     */
    public static boolean canBuySong(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[910] >> 2 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63283);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 24, bit 24 of the int half in a combined string.
        return isSwitchEnable(ability, SONG_SWITCH_SHOW_BUY_SINGLE);
    }

    /**
     * 普通品质是否可以缓存
     */
    public static boolean canVipDownloadNormal(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[910] >> 3 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63284);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 20, the first of the cache flags 20 to 22, which follow the same normal,
        // HQ, SQ order as play and download.
        return isSwitchEnable(ability, SONG_SWITCH_CACHE_NORMAL);
    }

    /**
     * hq品质是否可以缓存
     */
    public static boolean canVipDownloadHQ(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[910] >> 4 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63285);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 21, the HQ cache flag between the normal and SQ cache flags.
        return isSwitchEnable(ability, SONG_SWITCH_CACHE_HQ);
    }

    /**
     * SQ品质是否可以缓存
     */
    public static boolean canVipDownloadSQ(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[910] >> 6 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63287);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 22, the top of the three cache-quality flags.
        return isSwitchEnable(ability, SONG_SWITCH_CACHE_SQ);
    }

    /**
     * hires品质是否可以缓存
     */
    public static boolean canVipDownloadHires(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[910] >> 7 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63288);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 29 through the constant SONG_SWITCH_CHCHE_HIRES, one above the HiRes play
        // flag at 28.
        return isSwitchEnable(ability, SONG_SWITCH_CHCHE_HIRES);
    }

    /**
     * 是否显示Soso
     */
    public static boolean canShowSoso(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[911] & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63289);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 7, the eighth character from the right.
        return isSwitchEnable(ability, SONG_SWITCH_SOSO);
    }

    /**
     * 是否可以收藏
     */
    public static boolean canCollect(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[911] >> 1 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63290);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 8; a 9-character string is the shortest that can answer true here.
        return isSwitchEnable(ability, SONG_SWITCH_FAVORITE);
    }

    /**
     * 是否可以创建歌曲电台
     */
    public static boolean canCreateSongRadio(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[911] >> 2 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63291);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 13, so charAt(length - 14).
        return isSwitchEnable(ability, SONG_SWITCH_SINGLESONGRADIO);
    }

    /**
     * 是否可以设置背景
     */
    public static boolean canSetAsBackGround(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[911] >> 3 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63292);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 10, so charAt(length - 11).
        return isSwitchEnable(ability, SONG_SWITCH_BACKGROUND);
    }

    /**
     * 是否可以生成kge
     */
    public static boolean canKge(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[911] >> 4 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63293);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 12; a string of 12 characters or fewer answers false.
        return isSwitchEnable(ability, SONG_SWITCH_KGE);
    }

    /**
     * 是否可以分享
     */
    public static boolean canShare(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[911] >> 5 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63294);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 9, the tenth character from the right.
        return isSwitchEnable(ability, SONG_SWITCH_SHARE);
    }

    /**
     * 是否可以制作歌词海报
     */
    public static boolean canMakeLyricPoster(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[911] >> 6 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63295);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 16, bit 16 of the int half of a combined string.
        return isSwitchEnable(ability, SONG_SWITCH_POSTER);
    }

    /**
     * 是否可以赠送礼物
     */
    public static boolean canSendGift(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[911] >> 7 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63296);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 19, so charAt(length - 20).
        return isSwitchEnable(ability, SONG_SWITCH_GIFT);
    }

    /**
     * 是否特殊缓存开关
     */
    public static boolean isSpecialCache(String ability) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[912] & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(ability, null, 63297);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 27, the last position below the HiRes play flag at 28.
        return isSwitchEnable(ability, SONG_SWITCH_SPECIAL_CACHE);
    }

    /**
     * 是否可以试听
     */
    public static boolean canTry2Play(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[912] >> 1 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63298);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 14, so charAt(length - 15).
        return isSwitchEnable(switchs, SONG_SWITCH_TRY);
    }

    /**
     * 是否可以播放360RA
     */
    public static boolean canPlay360RA(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[912] >> 2 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63299);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Position 32 is the first one past the int half. In a string from getCombineSongSwitch it
        // reads charAt(63), the lowest bit of the long.
        return isSwitchEnable(switchs, SONG_SWITCH2_PLAY_360RA);
    }

    /**
     * 是否可以下载360RA
     */
    public static boolean canDownload360RA(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[912] >> 3 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63300);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 33, bit 1 of the long half of a combined string.
        return isSwitchEnable(switchs, SONG_SWITCH2_DOWNLOAD_360RA);
    }

    /**
     * 360RA是否可以缓存
     */
    public static boolean canVipDownload360Ra(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[912] >> 4 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63301);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 34, charAt(61) of a combined string.
        return isSwitchEnable(switchs, SONG_SWITCH2_CACHE_360RA);
    }

    /**
     * 是否可以播放dolby
     */
    public static boolean canPlayDolby(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[912] >> 5 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63302);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 35. Any string of 35 characters or fewer answers false, so a string built
        // from the 32-bit int alone can never enable it.
        return isSwitchEnable(switchs, SONG_SWITCH2_PLAY_DOLBY);
    }

    /**
     * 是否可以下载Dolby
     */
    public static boolean canDownloadDolby(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[912] >> 6 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63303);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 36, bit 4 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_DOWNLOAD_DOLBY);
    }

    /**
     * Dolby是否可以缓存
     */
    public static boolean canVipDownloadDolby(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[913] >> 3 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63308);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 37, bit 5 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_CACHE_DOLBY);
    }

    /**
     * 是否可以下载GALAXY
     */
    public static boolean canDownloadGalaxy(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[912] >> 7 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63304);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 46, bit 14 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_DOWNLOAD_GALAXY);
    }

    /**
     * GALAXY是否可以缓存
     */
    public static boolean canVipDownloadGalaxy(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[913] >> 4 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63309);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 47, bit 15 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_CACHE_GALAXY);
    }

    /**
     * 是否可以下载银河7.1.4
     */
    public static boolean canDownloadGalaxy714(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[913] & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63305);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 66, bit 34 of the long half, which is charAt(29) of a combined string.
        return isSwitchEnable(switchs, SONG_SWITCH2_DOWNLOAD_GALAXY_714);
    }

    /**
     * 银河7.1.4是否可以缓存
     */
    public static boolean canVipDownloadGalaxy714(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[913] >> 5 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63310);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 67, bit 35 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_CACHE_GALAXY_714);
    }

    /**
     * 是否可以下载Master Tape
     */
    public static boolean canDownloadMasterTape(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[913] >> 1 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63306);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 43, bit 11 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_DOWNLOAD_MASTER_TAPE);
    }

    /**
     * Master Tape是否可以缓存
     */
    public static boolean canVipDownloadMasterTape(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[913] >> 2 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63307);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 44, bit 12 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_CACHE_MASTER_TAPE);
    }

    /**
     * 是否可以下载VINYL
     */
    public static boolean canDownloadVinyl(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[913] >> 6 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63311);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 39, bit 7 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_DOWNLOAD_VINYL);
    }

    /**
     * VINYL是否可以缓存
     */
    public static boolean canVipDownloadVinyl(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[913] >> 7 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63312);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 40, bit 8 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_CACHE_VINYL);
    }

    /**
     * 是否可以在线播放dts
     */
    public static boolean canPlayDts(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[914] & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63313);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 54, bit 22 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_PLAY_DTS);
    }

    /**
     * 是否可以下载dts
     */
    public static boolean canDownloadDts(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[914] >> 1 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63314);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 55, bit 23 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_DOWNLOAD_DTS);
    }

    /**
     * 是否可以缓存dts
     */
    public static boolean canVipDownloadDts(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[914] >> 2 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63315);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 56, bit 24 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_CACHE_DTS);
    }

    /**
     * 是否可以下载自定义1开关
     */
    public static boolean canDownloadCustom1(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[914] >> 3 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63316);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads IOT position 4, so charAt(length - 5); numerically this is the same position as
        // SONG_SWITCH_DOWNLOAD_NORMAL.
        return isSwitchEnable(switchs, IOT_SWITCH_DOWNLOAD_CUSTOM1);
    }

    /**
     * 自定义是否可以缓存
     */
    public static boolean canVipDownloadCustom1(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[914] >> 4 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63317);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        return isSwitchEnable(switchs, SONG_SWITCH_DOWNLOAD_HQ);
    }

    /**
     * 是否可以播放flac_5.1
     */
    public static boolean canPlayFlac51(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[914] >> 5 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63318);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 62, bit 30 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_PLAY_FLAC51);
    }

    /**
     * 是否可以下载flac_5.1
     */
    public static boolean canDownloadFlac51(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[914] >> 6 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63319);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 63, bit 31 of the long half of a combined string.
        return isSwitchEnable(switchs, SONG_SWITCH2_DOWNLOAD_FLAC51);
    }

    /**
     * 是否可以缓存flac_5.1
     */
    public static boolean canVipDownloadFlac51(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[914] >> 7 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63320);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads position 64, bit 32 of the long half.
        return isSwitchEnable(switchs, SONG_SWITCH2_CACHE_FLAC51);
    }

    /**
     * 是否可以试听伴奏
     */
    public static boolean canTryVocalAccompany(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[915] & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63321);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        // Reads IOT position 0, the last character of the string.
        return isSwitchEnable(switchs, IOT_SWITCH_VOCAL_ACCOMPANY);
    }

    /*
       微云
   */

    /**
     * 是否可以播放微云
     */
    public static boolean canPlayWeiYun(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[915] >> 1 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63322);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        return isSwitchEnable(switchs, SONG_SWITCH_FAVORITE);
    }

    /**
     * 是否可以下载微云
     */
    public static boolean canDownloadWeiYun(String switchs) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[915] >> 2 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(switchs, null, 63323);
            if (_sp.isSupported) {
                return (boolean) _sp.result;
            }
        }
        return isSwitchEnable(switchs, SONG_SWITCH_SHARE);
    }

    /**
     * 获取combine後的songSwitch
     * (long 的 64 位二进制在前, int 的 32 位二进制在后)
     */
    public static String getCombineSongSwitch(int high, long low) {
        byte[] bArrays = SwordSwitches.switches6;
        // Bit 3 of byte 915 gates this method; the remaining bits of byte 915 gate the helpers
        // below.
        if (bArrays != null && (bArrays[915] >> 3 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyMoreArgs(new Object[]{high, low}, null, 63324);
            if (_sp.isSupported) {
                return (String) _sp.result;
            }
        }
        // The long's 64 digits come first and the int's 32 last, giving 96 characters whose
        // rightmost 32 come from high. Example: high=4, low=1 gives 63 zeros, then '1', then 29
        // zeros, then '100'; isSwitchEnable on that string answers true only for positions 2 and
        // 32.
        return parseBinaryString(low) + parseBinaryString(high);
    }

    /**
     * Renders value as exactly 32 binary digits. Integer.toBinaryString drops leading zeros for
     * non-negative values, so fillZeros pads back up to 32, while negatives already come out as 32
     * two's-complement digits. Example: 5 becomes 29 zeros followed by "101".
     */
    public static String parseBinaryString(int value) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[915] >> 4 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(value, null, 63325);
            if (_sp.isSupported) {
                return (String) _sp.result;
            }
        }
        return fillZeros(Integer.toBinaryString(value), 32);
    }

    /**
     * Works the same way for a long at 64 digits; for example, -1 comes out as 64 ones and needs
     * no padding.
     */
    public static String parseBinaryString(long value) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[915] >> 5 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyOneArg(value, null, 63326);
            if (_sp.isSupported) {
                return (String) _sp.result;
            }
        }
        return fillZeros(Long.toBinaryString(value), 64);
    }

    /**
     * Left-pads str with '0' up to length characters. A string already at or beyond length comes
     * back unchanged and is never truncated. Example: ("101", 8) gives "00000101".
     */
    public static String fillZeros(String str, int length) {
        byte[] bArrays = SwordSwitches.switches6;
        if (bArrays != null && (bArrays[915] >> 6 & 0x1) > 0) {
            SwordProxyResult _sp = SwordProxy.proxyMoreArgs(new Object[]{str, length}, null, 63327);
            if (_sp.isSupported) {
                return (String) _sp.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        // An empty str counts as length 0, so fillZeros("", 3) returns "000".
        int zeros = length - (TextUtils.isEmpty(str) ? 0 : str.length());
        // A new string is built only when padding is needed; a zero or negative count returns the
        // input as is.
        if (zeros > 0) {
            for (int i = 0; i < zeros; i++) {
                sb.append("0");
            }
            // The original digits go after the zeros, which keeps their rightmost character at
            // position 0 for isSwitchEnable.
            sb.append(str);
            str = sb.toString();
        }
        return str;
    }
}
