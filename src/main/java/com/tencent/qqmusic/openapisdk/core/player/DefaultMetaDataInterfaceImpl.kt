/*
 * Supplies a concrete metadata provider whose four overrides each just delegate to the interface
 * defaults, so callers get availability true, empty cover and metadata maps, and a fetch that
 * never calls back; ISDKSpecialNeedInterface returns it by default.
 */
package com.tencent.qqmusic.openapisdk.core.player

import android.graphics.Bitmap
import com.tencent.qqmusic.openapisdk.model.SongInfo

class DefaultMetaDataInterfaceImpl : IMediaMetaDataInterface {


    override fun isAvailable(): Boolean {
        return super.isAvailable()
    }
    override fun getCoverBitmaps(songInfo: SongInfo): Map<String, Bitmap> {
        return super.getCoverBitmaps(songInfo)
    }
    override fun getMetaDataMap(songInfo: SongInfo): Map<String, String> {
        return super.getMetaDataMap(songInfo)
    }
    override fun fetchMetaData(
        songInfo: SongInfo,
        callback: (Map<String, String>) -> Unit
    ) {
        super.fetchMetaData(songInfo, callback)
    }
}
