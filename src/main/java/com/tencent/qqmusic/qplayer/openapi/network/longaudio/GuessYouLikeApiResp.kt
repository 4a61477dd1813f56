/*
 * Gson response model that reads the JSON key albumLists into a list of Album on top of
 * BaseResponse. Each method first reads one bit of entry 1095 of SwordSwitches.switches6. If the
 * array exists and the bit is set, the method hands the call to SwordProxy.proxyOneArg and returns
 * that result when it reports isSupported. Otherwise it falls through to the plain data-class
 * behaviour below the check.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class GuessYouLikeApiResp(
    @SerializedName("albumLists")
    internal val albumList: List<Album>,
) : BaseResponse() {
    fun getAlbumList(): List<Album> {
        val switches6 = SwordSwitches.switches6
        // This tests bit 0 of entry 1095: a value of 1 (binary 00000001) masks to 1 and takes the
        // proxy path, while 2 masks to 0 and skips it.
        if (switches6 != null && (switches6[1095].toInt() and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64761)
            if (swordProxy.isSupported) return swordProxy.result as List<Album>
        }

        return albumList
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1095].toInt() shr 7 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 64768)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }

        if (this === other) return true
        if (other !is GuessYouLikeApiResp) return false

        // Equality depends only on the album list, compared element by element through List
        // equals; BaseResponse fields take no part here.
        if (albumList != other.albumList) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1095].toInt() shr 6 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64767)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }

        return albumList.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1095].toInt() shr 3 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64764)
            if (swordProxy.isSupported) return swordProxy.result as String
        }

        return "GuessYouLikeApiResp(albumList=$albumList)"
    }
}
