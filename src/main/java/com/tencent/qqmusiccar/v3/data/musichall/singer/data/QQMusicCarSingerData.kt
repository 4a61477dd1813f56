package com.tencent.qqmusiccar.v3.data.musichall.singer.data

import com.tencent.mobileqq.webviewplugin.ExtArgsStack

/**
 * One singer row of the singer search and singer list pages. It sits in the same lists as
 * [EmptySingerData] and the load-more item, so it is a [BaseSingerData]. Hot singers put at the
 * head of the recommended list are marked with [recommend].
 */
data class QQMusicCarSingerData(
    val singerID: Int? = 0,
    val singerMID: String = "",
    val singerName: String = "",
    val singerPic: String? = "",
    val recommend: Boolean = false,
    val tjReport: String? = null,
    val ext: String? = null,
    val isLocal: Boolean = false,
    /** Number of songs of the singer (local singer lists); null when not known. */
    val songCount: Int? = null,
    /** Recommendation trace the singer was listed with (reported with clicks on it); null when none. */
    val traceInfo: String? = null,
) : BaseSingerData() {

    /** Report args of the singer item; not part of the serialized data. */
    @kotlin.jvm.Transient
    var extArgsStack: ExtArgsStack? = null

    /** True for the hot singers put at the head of the recommended list. */
    val isRecommendSinger: Boolean
        get() = recommend
}
