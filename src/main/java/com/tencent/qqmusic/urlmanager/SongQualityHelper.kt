/*
 * Converts between standard SongQuality values, bit rates, display text and server block or
 * download-action codes, and asks OpenApiSDK whether a song can be downloaded or played in a given
 * quality. Each function first reads one bit of SwordSwitches.switches1 (entries 216 and 217).
 * When that bit is set and SwordProxy reports the call as supported, the proxy's result is cast to
 * the return type and returned in place of the local logic. Otherwise the functions hold no state
 * and can be called in any order.
 */
package com.tencent.qqmusic.urlmanager

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.GalaxyInfoUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 鉴定是否可以下载某个质量的歌曲
 *
 * @param songInfo 歌曲信息
 * @param quality 标准 SongQuality 质量
 * @return true 可以下载，false 不可以下载
 */
fun canDownload(songInfo: SongInfo, quality: Int): Boolean {
    // 补丁开关打开且代理已处理时直接返回代理结果
    val switches1 = SwordSwitches.switches1
    // If isSupported is false, takeIf yields null and control falls through to the SDK call. A
    // supported result that is not a Boolean makes the as cast throw ClassCastException.
    if (switches1 != null && ((switches1[216].toInt() shr 2) and 1) > 0) {
        SwordProxy.proxyMoreArgs(arrayOf<Any>(songInfo, quality), null, 1731).takeIf { it.isSupported }
            ?.run { return result as Boolean }
    }
    return OpenApiSDK.getDownloadApi().canSongDownload(songInfo, quality)
}

/**
 * 判断歌曲是否可以播放某个品质
 *
 * @param songInfo 歌曲信息
 * @param quality 标准 SongQuality
 * @return true支持，false 不支持
 */
fun canPlaySongQuality(songInfo: SongInfo, quality: Int): Boolean {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[216].toInt() shr 1) and 1) > 0) {
        SwordProxy.proxyMoreArgs(arrayOf<Any>(songInfo, quality), null, 1730).takeIf { it.isSupported }
            ?.run { return result as Boolean }
    }
    return OpenApiSDK.getPlayerApi().getSongCanPlayQuality(songInfo, quality)
}

/**
 * 根据码率转换为标准 SongQuality
 */
fun fromBitRate(bitRate: Int): Int {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[216].toInt() shr 4) and 1) > 0) {
        SwordProxy.proxyOneArg(bitRate, null, 1733).takeIf { it.isSupported }?.run { return result as Int }
    }
    // Branches are tried top to bottom, so Galaxy and exact matches win over the ranges: 5500
    // gives 18 rather than 12, 2500 gives 20 rather than 13, 320 falls to the 192 branch and gives
    // 5, and anything under 48, including 0 or a negative rate, gives -1.
    return when {
        GalaxyInfoUtil.isGalaxyBitRate(bitRate) -> 15
        bitRate == 5500 -> 18
        bitRate == 2500 -> 20
        bitRate >= 4000 -> 12
        bitRate >= 3500 -> -2
        bitRate >= 2400 -> 13
        bitRate >= 700 -> 6
        bitRate >= 192 -> 5
        bitRate >= 96 -> 4
        bitRate >= 48 -> 0
        else -> -1
    }
}

/**
 * 把标准 SongQuality 转换为品质文案
 */
fun qualityToText(quality: Int, isChineseName: Boolean = true): String {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[216].toInt() shr 5) and 1) > 0) {
        SwordProxy.proxyMoreArgs(arrayOf<Any>(quality, isChineseName), null, 1734).takeIf { it.isSupported }
            ?.run { return result as String }
    }
    // Unknown qualities, including -1 and -2 from fromBitRate, map to an empty string.
    // isChineseName only changes the text for 12.
    return when (quality) {
        4 -> "标准"
        0 -> "LQ"
        5 -> "HQ"
        6, 22 -> "SQ"
        12 -> if (isChineseName) "杜比" else "Dol"
        15 -> "全景声"
        27 -> "微云"
        14 -> "臻品音质"
        13 -> "Hi-Res"
        24 -> "DTSX"
        20 -> "黑胶"
        21 -> "5.1"

        18, 19 -> "臻品母带"

        16 -> "伴唱"
        else -> ""
    }
}

/**
 * 把标准 SongQuality 的码率转换为文案+图片样式的
 */
fun qualityToPlayerAutoMixText(quality: Int, isChineseName: Boolean = true): String {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[216].toInt() shr 6) and 1) > 0) {
        SwordProxy.proxyMoreArgs(arrayOf<Any>(quality, isChineseName), null, 1735).takeIf { it.isSupported }
            ?.run { return result as String }
    }
    return when (quality) {
        12 -> "杜比全景声"
        15 -> "臻品全景声"
        18, 19 -> "臻品母带/臻品母带省流"
        14 -> "臻品音质2.0"
        22 -> "无损省流版"
        else -> ""
    }
}

/**
 * 返回歌曲用于展示的品质，没有可展示的品质时返回 null
 *
 * @param isShowDolby 是否考虑杜比品质
 * @return 标准 SongQuality
 */
fun SongInfo.getDisplayQuality(isShowDolby: Boolean = true): Int? {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && (switches1[217].toInt() and 1) > 0) {
        SwordProxy.proxyMoreArgs(arrayOf<Any>(this, isShowDolby), null, 1737).takeIf { it.isSupported }
            ?.run { return result as Int? }
    }

    // Qualities are checked in a fixed priority order and the first one the song has wins, so a
    // song with both 20 and 12 reports 20. Quality 12 is skipped when isShowDolby is false, and 24
    // also needs a DTSX decoder; when either is missing, checking continues down the list.
    if (OpenApiSDK.getPlayerApi().getSongHasQuality(this, 20)) {
        return 20
    }
    // songVersion is nullable; the value 823 selects 21 without asking the player API.
    if (this.songVersion != null && this.songVersion == 823) {
        return 21
    }

    if (OpenApiSDK.getPlayerApi().getSongHasQuality(this, 12) && isShowDolby) {
        return 12
    }
    if (OpenApiSDK.getPlayerApi()
            .getSongHasQuality(this, 24) && OpenApiSDK.getPlayerApi()
            .supportDtsxDecoder()
    ) {
        return 24
    }
    if (OpenApiSDK.getPlayerApi().getSongHasQuality(this, 18)) {
        return 18
    }
    if (OpenApiSDK.getPlayerApi().getSongHasQuality(this, 15)) {
        return 15
    }
    if (OpenApiSDK.getPlayerApi().getSongHasQuality(this, 13)) {
        return 13
    }
    if (OpenApiSDK.getPlayerApi().getSongHasQuality(this, 6)) {
        return 6
    }
    if (OpenApiSDK.getPlayerApi().getSongHasQuality(this, 5)) {
        return 5
    }
    // Null is returned when none of the listed qualities is present, for example for a song that
    // has only 4 or 0.
    return null
}

/**
 * 标准码率转写服接口的码率版本
 */
fun Int.toBlockType(): Int {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[216].toInt() shr 3) and 1) > 0) {
        SwordProxy.proxyOneArg(this, null, 1732).takeIf { it.isSupported }?.run { return result as Int }
    }
    // Several qualities share one code: 12, 14, 15, 18, 20 and 24 all give 26, and any unlisted
    // value, such as 4 or -1, gives 1.
    return when (this) {
        -2 -> 23
        5 -> 8
        6 -> 9
        13 -> 17
        12, 14, 15, 18, 20, 24 -> 26
        21 -> 28
        else -> 1
    }
}

/**
 * 将标准 SongQuality 转换成下载action品质
 */
fun Int.transformToDownloadBlockAction(): Int {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[216].toInt() shr 7) and 1) > 0) {
        SwordProxy.proxyOneArg(this, null, 1736).takeIf { it.isSupported }?.run { return result as Int }
    }
    // 5 and 6 keep their value. 14 is not listed here, so unlike in toBlockType it falls to 2.
    return when (this) {
        5 -> 5
        6 -> 6
        13 -> 7
        12, 15, 18, 20, 24 -> 25
        21 -> 27
        else -> 2
    }
}

/**
 * 判断品质是否属于 16、20、21 这几种单一品质
 */
fun Int.isOnlyOneQuality(): Boolean {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[217].toInt() shr 1) and 1) > 0) {
        SwordProxy.proxyOneArg(this, null, 1738).takeIf { it.isSupported }?.run { return result as Boolean }
    }
    // Any other value, including negative ones, gives false.
    return when (this) {
        20, 21, 16 -> true
        else -> false
    }
}
