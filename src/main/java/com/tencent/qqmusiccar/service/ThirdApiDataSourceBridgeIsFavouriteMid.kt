/*
 * Resolves a list of song mids to SongInfo objects and reports whether each one is a favourite
 * through IFavResultListener. The query result arrives through the anonymous listener. The
 * listener either fails with code 6 or builds one Boolean per returned song from MyFavManager.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.listener.IFavResultListener
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoQuery

private const val TAG = "ThirdApiDataSourceBridge"

internal suspend fun isFavouriteMid(midList: List<String>, callback: IFavResultListener) {
    // This function never calls the callback itself. Only this listener's onError or onSuccess
    // does.
    val infosFromMid = object : SongInfoQuery.SongInfoQueryArrayListener {
        override fun onError() {
            MLog.e(TAG, "[isFavouriteMid] getSongInfoBySongKeyArrayLogicWithMid onError.")
            callback.onFailure(6, "failed to get songinfo from mid.")
        }

        override fun onSuccess(songInfos: Array<SongInfo>) {
            // result[i] is the favourite flag for songInfos[i]. Its length follows the returned
            // array, not midList.
            val result = BooleanArray(songInfos.size)
            songInfos.forEachIndexed { index, s ->
                result[index] = MyFavManager.getInstance().isSongFavorite(s)
            }
            MLog.v(TAG, "[isFavouriteMid] onSuccess size: ${songInfos.size}")
            callback.onSuccess(result)
        }
    }
    MLog.v(TAG, "[isFavouriteMid] midList: ${midList.joinToString()}")
    // The `false` flag and the default extra info are passed through to the query unchanged.
    IotTrackInfoQuery.getSongInfoByMids(
        midList,
        false,
        infosFromMid,
        SongQueryExtraInfo.createDefault()
    )
}
