/*
 * Turns song mids or song keys into a track info query. The constructor keeps the non-empty mids,
 * or else the key ids, with a matching type list and a log description. jsonRequest() writes the
 * ids and mids, size() counts the queried songs, and toString() returns the description.
 */
package com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl

import android.text.TextUtils
import com.tencent.qqmusic.business.song.SongKeyEx
import com.tencent.qqmusic.business.song.parser.SongInfoParser
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.cgi.request.JsonRequest

class IotTrackInfoJsonRequest(
    songKeys: List<SongKeyEx>?,
    songMids: List<String>?,
    formal: Boolean,
) {
    /**
     * Filled only from songKeys, and only when no usable mid was given.
     */
    private val songIds: MutableList<Long> = ArrayList()
    private val songMids: MutableList<String> = ArrayList()
    /**
     * One entry per queried song, in the same order as whichever of songMids or songIds was
     * filled.
     */
    private val songTypes: MutableList<Int> = ArrayList()
    private val desc = StringBuilder()

    companion object {
        const val TAG = "IotTrackInfoJsonRequest"
        const val KEY_BID = "bid"
        const val KEY_MIDS = "mids"
        const val KEY_REQ_TYPE = "reqType"
        const val KEY_IDS = "ids"
        const val KEY_FORMAL = "formal"
    }

    init {
        this.songMids.clear()

        // 初始化并过滤出非空的 songMids
        if (!songMids.isNullOrEmpty()) {
            val filteredMids = mutableListOf<String>()
            for (songMid in songMids) {
                if (!TextUtils.isEmpty(songMid)) {
                    filteredMids.add(songMid)
                }
            }
            this.songMids.addAll(filteredMids)
        }

        // 根据 songMids 或 songKeys 来记录 songType 和描述
        if (this.songMids.isNotEmpty()) {
            for (i in this.songMids.indices) {
                this.songTypes.add(SongInfoParser.normalizeType(2))
                desc.append(String.format("[songMid = %s, songType = 2]", this.songMids[i]))
            }
        } else if (!songKeys.isNullOrEmpty()) {
            for (songKey in songKeys) {
                this.songIds.add(songKey.songId)

                // 设置 songType，有效类型需转换，否则直接使用原值
                if (SongInfoParser.isValidType(songKey.songType)) {
                    this.songTypes.add(SongInfoParser.normalizeType(songKey.songType))
                } else {
                    this.songTypes.add(songKey.songType)
                }

                desc.append(String.format(
                        "[songId = %s,songType = %s,modifyStamp = %s]",
                        songKey.songId,
                        songKey.songType,
                        songKey.extraId
                ))
            }
        }

        MLog.i(TAG, "[IotTrackInfoJsonRequest][event:add song queryRequest]")
    }

    /**
     * Builds a new request on every call. Both lists are put even when one is empty, and the bid
     * 10022 and reqType 0 are fixed.
     */
    fun jsonRequest(): JsonRequest {
        val jsonRequest = JsonRequest()
        jsonRequest.putInt(KEY_BID, 10022)
        jsonRequest.putLongList(KEY_IDS, songIds)
        jsonRequest.putStringList(KEY_MIDS, songMids)
        jsonRequest.putInt(KEY_REQ_TYPE, 0)
        return jsonRequest
    }

    /**
     * Follows the same precedence as init; with no usable mids and no keys it returns 0.
     */
    fun size(): Int = if (songMids.isEmpty()) songIds.size else songMids.size

    override fun toString(): String {
        return desc.toString()
    }
}
