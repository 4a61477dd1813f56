/*
 * Turns a Bundle into a song feed. A comma-separated "songs" string becomes an ordered id list.
 * Each id gets an ExtraInfo built from shared UIArgs report fields, plus an optional JSON args
 * stack stored under that id's string. fetchFeedList loads the songs for those ids, and the
 * getters expose the ExtraInfo map, an id checksum and a fixed page size. Each getter first checks
 * a bit of SwordSwitches.switches3, and when it is set and SwordProxy reports support, returns the
 * proxy's result instead.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import android.os.Bundle
import com.google.gson.JsonElement
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class FeedSongSource(
    bundle: Bundle?
) : IFeedSongSource {

    /**
     * A missing bundle or key gives an empty list, and pieces that are not numbers are dropped, so
     * "12,abc,34" yields [12, 34]; duplicates are kept.
     */
    private val songIds: List<Long> = bundle?.getString("songs")
        ?.split(",")
        ?.mapNotNull { it.toLongOrNull() }
        ?: emptyList()

    /**
     * Must stay declared after songIds, because this initializer reads songIds and Kotlin runs
     * property initializers in declaration order.
     */
    private val extraInfoMap: Map<Long, ExtraInfo> = UIArgs().apply {
        loadFromBundle(bundle)
    }.let { uiArgs ->
        val baseExtraInfo = ExtraInfo().apply {
            setTjReport(uiArgs.tjReport)
            setAbt(uiArgs.abt)
            setTrace(uiArgs.trace)
            appendArgsStack(uiArgs.extArgs)
        }

        // Keeps songIds order, and a repeated id gets a single entry.
        songIds.associateWithTo(linkedMapOf<Long, ExtraInfo>()) { songId ->
            ExtraInfo().also { extraInfo ->
                extraInfo.copyFrom(baseExtraInfo)
                // Optional per-song JSON stored under the id's decimal string; a null parse result
                // skips the extra args stack and leaves only the base fields.
                bundle?.getString(songId.toString())?.let {
                    GsonHelper.safeFromJson(it, JsonElement::class.java)
                }?.let {
                    extraInfo.appendArgsStack(ExtArgsStack.fromJson(it))
                }
            }
        }.toMap()
    }

    // Sum of all ids plus their count
    private fun sumSongIds(songIds: List<Long>): Long {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[500].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(songIds, this, 26407)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // For [3, 5] this sums to 8 and returns 10; Long addition wraps on overflow without error.
        var sum = 0L
        for (songId in songIds) {
            sum += songId
        }
        return sum + songIds.size
    }

    override suspend fun fetchFeedList(): Result<List<SongInfo>> {
        // No ids means success with an empty list, without calling the SDK.
        if (songIds.isEmpty()) {
            return Result.success(emptyList())
        }
        val songs = OpenApiSDKHelper.getSongListById(songIds)
        // Ids were given but nothing came back, so this reports failure with "NULL_DATA" rather
        // than an empty success.
        return if (songs.isEmpty()) {
            Result.failure(Exception("NULL_DATA"))
        } else {
            Result.success(songs)
        }
    }

    fun getExtraInfoMap(): Map<Long, ExtraInfo> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[500].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26403)
            if (result.isSupported) {
                return result.result as Map<Long, ExtraInfo>
            }
        }
        return extraInfoMap
    }

    fun getSongIdSum(): Long {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[500].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26406)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return sumSongIds(songIds)
    }

    fun getPageSize(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[500].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26405)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 4
    }
}
