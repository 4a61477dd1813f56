/*
 * Defines local-music metadata hooks whose defaults report available, return empty maps and never
 * invoke the fetch callback, so implementers override only what they need.
 */
package com.tencent.qqmusic.openapisdk.core.player

import android.graphics.Bitmap
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 本地音乐MetaData操作接口
 */
interface IMediaMetaDataInterface {
    fun isAvailable(): Boolean = true

    fun getCoverBitmaps(songInfo: SongInfo): Map<String, Bitmap> = mapOf()

    fun getMetaDataMap(songInfo: SongInfo): Map<String, String> = mapOf()

    fun fetchMetaData(songInfo: SongInfo, callback: (Map<String, String>) -> Unit) {
        // 默认不回调
    }
}
