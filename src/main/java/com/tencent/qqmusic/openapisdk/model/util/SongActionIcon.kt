package com.tencent.qqmusic.openapisdk.model.util

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Checks for song action flags.
 */
object SongActionIcon {
    /**
     * Bit 0 of action.icons; hasNoCopyRight returns true exactly when this bit is set.
     */
    private const val ICON_SONG_HAS_COPYRIGHT = 0x1

    /**
     * Bit 19 of action.icons.
     */
    private const val ICON_BIT_GRAY = 0x80000

    fun hasNoCopyRight(info: SongInfo?): Boolean {
        // Copied into a local so that the null check and the indexing both use the same array.
        val switches6 = SwordSwitches.switches6
        // Each public check tests its own bit: here bit 0 of byte 847. Elsewhere "shr n and 1"
        // picks bit n, e.g. shr 4 tests bit 4 of byte 847 in shouldShowRingTone.
        if (switches6 != null && (switches6[847].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62777)
            // If the proxy does not report isSupported, control falls through to the local bit
            // test.
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Example: icons 0x80001 masked with 0x1 gives 0x1, which equals the flag, so the result
        // is true. Null info gives false unless the isMatch proxy answers.
        return isMatch(info, ICON_SONG_HAS_COPYRIGHT)
    }

    fun shouldShowRingTone(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[847].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62781)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // ICON_SHOW_RING_TONE is declared further down. As a const val it is inlined at compile
        // time, so its position in the object does not matter.
        return isMatch(info, ICON_SHOW_RING_TONE)
    }

    fun showGray(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[848].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62786)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Example: icons 0x80000 gives true, while icons 0x40000 masked with 0x80000 gives 0, so
        // the result is false.
        return isMatch(info, ICON_BIT_GRAY)
    }

    /**
     * Bit 21 of action.icons.
     */
    private const val ICON_WIPE_GRAY = 0x200000
    fun canWipeGray(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[848].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62787)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_WIPE_GRAY)
    }


    /**
     * Bit 18 of action.icons.
     */
    private const val ICON_SHOW_VIP = 0x40000  //is vip song
    fun shouldShowVIP(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[847].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62782)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_SHOW_VIP)
    }

    /**
     * Bit 14 of action.icons.
     */
    private const val ICON_NOT_PUBLISH = 0X4000          //未公开歌曲
    fun hasNotPublish(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[847].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62780)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_NOT_PUBLISH)
    }

    /**
     * Bit 13 of action.icons.
     */
    private const val ICON_IS_NEW_VIP = 0X2000  //新限免音乐
    fun isNewVipSong(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[847].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62778)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_IS_NEW_VIP)
    }


    /**
     * Bit 17 of action.icons; used by shouldShowRingTone above.
     */
    private const val ICON_SHOW_RING_TONE = 0x20000
    /**
     * Bit 25 of action.icons.
     */
    private const val ICON_LONG_TRACK_VIP = 0x2000000
    fun showLongTrackVip(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[847].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62783)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_LONG_TRACK_VIP)
    }

    /**
     * Bit 24 of action.icons. ICON2_BIT_LONGAUDIO_CHILDREN_SONG_MASK has the same value but is
     * tested against icon2, so the two flags are independent.
     */
    private const val ICON_DIGITAL_ALBUM = 0x1000000 //数字专辑
    fun isDigitalAlbum(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[848].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62790)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_DIGITAL_ALBUM)
    }

    /**
     * Bit 23 of action.icons.
     */
    private const val ICON_MONTH_PAY = 0x800000 //包月专享
    fun isMonthPay(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[848].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62788)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_MONTH_PAY)
    }

    /**
     * Bit 22 of action.icons.
     */
    private const val ICON_WUMIAN = 0x400000 //无m
    fun isWuMian(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[848].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62789)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_WUMIAN)
    }

    /**
     * Bit 26 of action.icons.
     */
    private const val ICON_LIMIT_FREE = 0x4000000 //限免icon
    fun showLimitFree(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[847].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62784)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_LIMIT_FREE)
    }

    /**
     * Bit 0 of action.icon2. The ICON2_ prefix marks masks that go through isMatch2, not isMatch.
     */
    private const val ICON2_BIT_SUPER_GREEN_PLAY_360RA = 0x1
    fun isGreenPlay360Ra(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[849].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62798)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // The Int constant is widened to Long because isMatch2 compares it against the Long icon2
        // field.
        return isMatch2(info, ICON2_BIT_SUPER_GREEN_PLAY_360RA.toLong())
    }

    /**
     * Bit 1 of action.icon2.
     */
    private const val ICON2_BIT_SUPER_GREEN_DOWN_360RA = 0x2
    fun isGreenDownload360Ra(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[849].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62799)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch2(info, ICON2_BIT_SUPER_GREEN_DOWN_360RA.toLong())
    }

    private const val ICON2_BIT_SUPER_VIP = 0x800
    /**
     * Bit 12 of action.icon2.
     */
    private const val ICON2_BIT_SUPER_VIP_PLAY_360RA = 0x1000
    fun isSuperVipPlay360Ra(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[849].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62800)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch2(info, ICON2_BIT_SUPER_VIP_PLAY_360RA.toLong())
    }

    /**
     * Bit 3 of action.icon2.
     */
    private const val ICON2_BIT_CLASSICAL_MUSIC = 0x8
    @Deprecated("")
    fun isClassical(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[850].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62801)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch2(info, ICON2_BIT_CLASSICAL_MUSIC.toLong())
    }

    /**
     * Bit 6 of action.icon2.
     */
    private const val ICON2_BIT_NFT = 0x40
    fun isNFT(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[850].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62802)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch2(info, ICON2_BIT_NFT.toLong())
    }

    /**
     * Bit 8 of action.icon2.
     */
    private const val ICON2_BIT_LANREN = 0x100
    fun isLanRenSource(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[850].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62803)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // A null info returns false here without reaching isMatch2 or its proxy gate.
        return if (info == null) false else isMatch2(info, ICON2_BIT_LANREN.toLong())
    }

    /**
     * Bit 9 of action.icon2.
     */
    private const val ICON2_BIT_KUGOU = 0x200
    fun isKugouSource(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[850].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62804)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_KUGOU.toLong())
    }

    /**
     * Bit 10 of action.icon2.
     */
    private const val ICON2_BIT_KUWO = 0x400
    fun isKuwoSource(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[850].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62805)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_KUWO.toLong())
    }


    //长音频独家
    fun isLongAudioExclusive(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        // This gate is checked first. If it does not answer, the result comes from the three
        // source checks below.
        if (switches6 != null && (switches6[850].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62806)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Each of the three calls runs through its own proxy gate. Because || stops at the first
        // true, a song that matches the first source never consults the others.
        return isLanRenSource(info) || isKugouSource(info) || isKuwoSource(info)
    }

    /**
     * Bit 24 of action.icon2.
     */
    private const val ICON2_BIT_LONGAUDIO_CHILDREN_SONG_MASK = 0x1000000
    /**
     * 长音频是否是儿童歌曲
     */
    fun isLongAudioChildrenSong(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[850].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62807)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_LONGAUDIO_CHILDREN_SONG_MASK.toLong())
    }


    /**
     * The value exceeds Int.MAX_VALUE, so Kotlin types this constant as Long: bit 31, which is
     * 2147483648.
     */
    private const val ICON2_BIT_RELATE_TO_VINYL_SONGS = 0x80000000
    fun isRelatedVinylSongs(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[849].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62797)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // toLong() leaves the already-Long value unchanged. For a true result, icon2 must have bit
        // 31 set.
        return isMatch2(info, ICON2_BIT_RELATE_TO_VINYL_SONGS.toLong())
    }

    /**
     * Bit 27 of action.icon2. ICON_BIT_AD uses the same position, but in icons.
     */
    private const val ICON2_BIT_PAY20_TRACK_MASK = 0x8000000
    fun isLimitFreeVipSong(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[851].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62810)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_PAY20_TRACK_MASK.toLong())
    }

    /**
     * Bit 28 of action.icon2.
     */
    private const val ICON2_BIT_AI_MAGIC_SOUND_MASK = 0x10000000
    fun isAiMagicSoundMask(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[851].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62811)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_AI_MAGIC_SOUND_MASK.toLong())
    }

    fun hasAiSourceMask(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[851].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62816)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // A null info stops here, so none of the three AI sub-checks or their proxy gates run.
        if (info == null) {
            return false
        }
        // Checked in order magic sound, inspiration, creation; the first true ends the evaluation.
        return isAiMagicSoundMask(info) || isAiInspirationMask(info) || isAiCreationMask(info)
    }

    /**
     * Bit 29 of action.icon2.
     */
    private const val ICON2_BIT_AI_INSPIRATION_MASK = 0x20000000
    fun isAiInspirationMask(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[851].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62813)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_AI_INSPIRATION_MASK.toLong())
    }

    /**
     * Bit 30 of action.icon2.
     */
    private const val ICON2_BIT_AI_CREATION_MASK = 0x40000000
    fun isAiCreationMask(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[851].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62814)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_AI_CREATION_MASK.toLong())
    }

    /**
     * Bit 32, beyond Int range, so this constant is Long and needs no toLong().
     */
    private const val ICON2_BIT_DOLBY_LIMITED_FREE = 0x100000000//不可通过 Int 表示的位编码
    fun isDolbyLimitedFree(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[851].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62815)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // This works only because isMatch2 masks in Long. Example: icon2 0x100000001 masked with
        // 0x100000000 gives 0x100000000, which is true.
        return isMatch2(info, ICON2_BIT_DOLBY_LIMITED_FREE)
    }


    /**
     * Bit 28 of action.icons.
     */
    private const val ICON_BIT_LOCK_FREE = 0x10000000
    fun isLongAudioLockAd(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[848].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62792)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_BIT_LOCK_FREE)
    }

    /**
     * Bit 27 of action.icons, the same position as ICON2_BIT_PAY20_TRACK_MASK in icon2.
     */
    private const val ICON_BIT_AD = 0x8000000
    fun isLongAudioMediaAd(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[848].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62791)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_BIT_AD)
    }

    /**
     * Bit 17 of action.icon2.
     */
    private const val ICON2_BIT_LONGAUDIO_FREEMOD_MASK = 0x20000
    fun isLongAudioFreeMode(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[849].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62796)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch2(info, ICON2_BIT_LONGAUDIO_FREEMOD_MASK.toLong())
    }

    /**
     * Bit 29 of action.icons.
     */
    private const val ICON_BIT_SEND_FREE_VIP = 0x20000000
    fun isLongAudioFreeVipAd(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[849].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62794)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return isMatch(info, ICON_BIT_SEND_FREE_VIP)
    }

    /**
     * 1 shl 25 is 0x2000000, bit 25 of action.icon2.
     */
    private const val ICON2_BIT_FORBID_VOCAL_ACCOM_PURE_VOCAL_MASK = 1 shl 25 //纯人声
    fun forbidVocalAccomPureVocal(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[850].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62808)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_FORBID_VOCAL_ACCOM_PURE_VOCAL_MASK.toLong())
    }

    /**
     * 1 shl 26 is 0x4000000, bit 26 of action.icon2.
     */
    private const val ICON2_BIT_FORBID_VOCAL_ACCOM_PURE_ACCOM_MASK = 1 shl 26 //纯伴奏
    fun forbidVocalAccomPureAccom(info: SongInfo?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[851].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(info, this, 62809)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return if (info == null) false else isMatch2(info, ICON2_BIT_FORBID_VOCAL_ACCOM_PURE_ACCOM_MASK.toLong())
    }

    /**
     * Shared Int-mask test against action.icons. It has its own proxy gate on bit 7 of byte 846,
     * which is checked after the caller's gate.
     */
    private fun isMatch(info: SongInfo?, icon: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[846].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(info, icon), this, 62776)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // A null info, action or icons makes the chain null, which never equals icon, so the
        // result is false. Masking with a non-negative Int flag keeps the value within Int range,
        // so toInt() loses nothing. With single-bit flags, the masked value equals icon exactly
        // when that bit is set.
        return info?.action?.icons?.and(icon.toLong())?.toInt() == icon
    }

    /**
     * Shared Long-mask test against action.icon2, gated by bit 2 of byte 849. It takes Long so
     * that bits 31 and 32 can be tested.
     */
    private fun isMatch2(info: SongInfo?, icon2: Long): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[849].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(info, icon2), this, 62795)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Null anywhere in the chain gives false. Every bit of icon2 must be present for equality,
        // and each mask passed in is a single bit, so this amounts to testing that one bit.
        return info?.action?.icon2?.and(icon2) == icon2
    }
}
