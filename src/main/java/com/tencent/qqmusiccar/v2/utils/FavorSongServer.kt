/*
 * Keeps an in-memory count of favourites for each song, so the count shown can follow the user's
 * own favourite and unfavourite actions. Entries are keyed by the song ID as a string.
 * updateSongFavNum seeds an entry from the song's extra info the first time, then adjusts the
 * cached value on later calls, using adjustFavNum for the arithmetic. getFavNumText and
 * hasCachedFavNum read the cache, and removeFromCache drops an entry. Each method first tests one
 * bit of a SwordSwitches entry; when that bit is set and the proxy reports support, the proxy's
 * result is returned instead of running the body.
 */
package com.tencent.qqmusiccar.v2.utils

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap

object FavorSongServer {
    private val lock = Any()

    /**
     * 缓存歌曲收藏数
     */
    private val favNumCache = ConcurrentHashMap<String, SongFanNumData>()

    /**
     * Returns the count string after one favourite (+1) or unfavourite (-1): "41" favourited gives
     * "42" and "5" unfavourited gives "4". A value that does not parse as a whole number, such as
     * "999+", is returned unchanged. A null or empty count becomes "1" on favourite and null on
     * unfavourite.
     */
    private fun adjustFavNum(isFav: Boolean, favNum: String?): String? {
        val swordTestProxy =
            SwordSwitches.switches2
        if (swordTestProxy != null && ((swordTestProxy[701].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(isFav, favNum), this, 16811)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        var newFavNum = favNum
        if (favNum != null) {
            var originNum = favNum.toLongOrNull()

            if (originNum != null) {
                val adjustedFavNum =
                    if (isFav) {
                        // Counts above 999 are capped to the text "999+", so 999 favourited shows
                        // "999+" rather than "1000".
                        originNum++
                        if (originNum > 999) {
                            "999+"
                        } else {
                            originNum.toString()
                        }
                    } else {
                        originNum--
                        if (originNum > 0) {
                            originNum.toString()
                        } else {
                            null
                        }
                    }
                if (adjustedFavNum != null) {
                    return adjustedFavNum
                }
            }
        }
        // 未能算出新值时沿用原值
        if (TextUtils.isEmpty(newFavNum)) {
            newFavNum = if (isFav) "1" else null
        }
        return newFavNum
    }

    /**
     * 根据本地收藏状态变动更新收藏数
     */
    fun updateSongFavNum(
        curSong: SongInfo?,
        isFav: Boolean?,
    ): SongFanNumData? {
        val swordTestProxy =
            SwordSwitches.switches2
        // This method uses bit 1 of the same switch entry. adjustFavNum, getFavNumText,
        // hasCachedFavNum and removeFromCache test bits 2, 3, 0 and 4, so each method is switched
        // separately.
        if (swordTestProxy != null && ((swordTestProxy[701].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(curSong, isFav), this, 16810)
            if (proxyResult.isSupported) {
                return proxyResult.result as SongFanNumData?
            }
        }
        MLog.i("FavorSongServer", "[getAndUpdateCacheSongFavNum] songInfo[$curSong],inc[$isFav]")
        // Without a song or a favourite state, nothing is cached and null is returned.
        if (curSong == null || isFav == null) {
            return null
        }
        var songCacheId = curSong.songId.toString()
        // hasCachedFavNum only accepts an entry whose fav text is non-empty. An entry stored with
        // a null or empty count therefore takes the else branch and is replaced by one rebuilt
        // from the song's extra info.
        if (hasCachedFavNum(curSong)) {
            // 缓存里面有收藏数
            val cacheData = favNumCache[songCacheId]
            // If the entry was removed between the check and this read, the method falls through
            // and returns null.
            if (cacheData != null) {
                // Later toggles build on the cached value, not on the song's extra info, so
                // favouriting twice from "10" yields "12".
                val newFavNum = adjustFavNum(isFav, cacheData.getFavValue())
                cacheData.setFav(newFavNum)
                return cacheData
            }
        } else {
            // 缓存里面没有收藏数
            val newCacheData = SongFanNumData(curSong.songId.toString())
            // The first change for a song starts from the count carried in the song's extra info,
            // which may be absent.
            val newFavNum = adjustFavNum(isFav, curSong.extraInfo?.songFavNum)
            val updatedCacheData = newCacheData.setFav(newFavNum)
            songCacheId = curSong.songId.toString()
            // The object returned by setFav is the one stored and returned.
            favNumCache[songCacheId] = updatedCacheData
            return updatedCacheData
        }
        return null
    }

    /**
     * 获取缓存的收藏数的字符串表示
     *
     * @param songCacheId 缓存key
     * @return 有收藏数：收藏数字符串 / 无：null
     */
    fun getFavNumText(
        songCacheId: String?,
        default: String = "",
    ): String? {
        val swordTestProxy =
            SwordSwitches.switches2
        if (swordTestProxy != null && ((swordTestProxy[701].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songCacheId, default), this, 16812)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // A null key or a song with no entry gives null; otherwise the result is the entry's fav,
        // which may itself be null or empty.
        val cacheData = songCacheId?.let { favNumCache[it] }
        return if (cacheData != null) {
            cacheData.fav
        } else {
            null
        }
    }

    /**
     * 缓存中是否有该歌曲的收藏数
     */
    fun hasCachedFavNum(songInfo: SongInfo): Boolean {
        val swordTestProxy =
            SwordSwitches.switches2
        if (swordTestProxy != null && (swordTestProxy[701].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(songInfo, this, 16809)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val songCacheId = songInfo.songId.toString()
        val containsKey = favNumCache.containsKey(songCacheId)
        val favNum = favNumCache[songCacheId]
        return containsKey && favNum != null && !TextUtils.isEmpty(favNum.fav)
    }

    /**
     * The argument is the cache key, the song ID as a string, as used by getFavNumText; null is
     * ignored.
     */
    fun removeFromCache(songInfo: String?) {
        val swordTestProxy =
            SwordSwitches.switches2
        if (swordTestProxy != null && ((swordTestProxy[701].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(songInfo, this, 16813)
            if (proxyResult.isSupported) {
                return
            }
        }
        songInfo?.let { favNumCache.remove(it) }
    }
}
