/*
 * Adds or removes a batch of songs, given by mid, to or from the user's favourites, and reports
 * one outcome per song through the listener. IotTrackInfoQuery first resolves the mids to SongInfo
 * objects. The listener built here then makes one favourite call per resolved song and passes back
 * a BooleanArray. The function itself returns nothing, so callers get their result only from the
 * callback.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.listener.IFavResultListener
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoQuery
import com.tencent.qqmusiccommon.statistics.FavStatics

suspend fun addToRemoveFavourite(isFav: Boolean, midList: MutableList<String>,callback: IFavResultListener) {
	val songInfoQueryArrayListener: SongInfoQuery.SongInfoQueryArrayListener =
		object : SongInfoQuery.SongInfoQueryArrayListener {
			override fun onSuccess(songInfoArray: Array<SongInfo>) {
				// Results follow the order of songInfoArray, one entry per resolved song. For
				// example, three songs give [true, false, true] when only the second call fails.
				val resArray = BooleanArray(songInfoArray.size)
				var index = 0
				for (songInfo in songInfoArray) {
					val statics = FavStatics(
						songInfo.songId.toString(), 5, songInfo, "", isFav
					)
					statics.setFrom(songInfo.songKey.toString())
					// addFavSong reports success with 0
					val res: Boolean = if (isFav) {
						MyFavManager.getInstance().addFavSong(songInfo) == 0
					} else {
						// deleteFavSong returns a Boolean directly, unlike the status code from
						// addFavSong.
						MyFavManager.getInstance().deleteFavSong(songInfo)
					}
					resArray[index++] = res
				}
				MLog.d("ThirdApiDataSourceBridge", "[addToRemoveFavourite] onSuccess size: " + songInfoArray.size)
				callback.onSuccess(resArray)
			}

			override fun onError() {
				MLog.e("ThirdApiDataSourceBridge", "[addToRemoveFavourite] getSongInfoBySongKeyArrayLogicWithMid onError.")
				// If the mids cannot be resolved, the whole batch fails with code 6 and no
				// per-song results are sent.
				callback.onFailure(6,"failed to get songinfo from mid.")

			}
		}

	MLog.d("ThirdApiDataSourceBridge", "[addToRemoveFavourite] isFav: $isFav, midList: ${midList.joinToString()}")
    IotTrackInfoQuery.getSongInfoByMids(midList, false,
		songInfoQueryArrayListener,
		SongQueryExtraInfo.createDefault()
	)

}
