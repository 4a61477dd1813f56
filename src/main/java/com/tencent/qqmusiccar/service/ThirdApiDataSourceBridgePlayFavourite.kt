/*
 * Starts playback of the user's favourite songs at a requested index. It reports the outcome by
 * resuming the given continuation with a JSON string. The continuation is resumed on exactly one
 * path, either the empty-list path or the success path.
 */
package com.tencent.qqmusiccar.service

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.service.bridgedata.EmptyBridgeInfoList
import com.tencent.qqmusiccar.service.bridgedata.SuccessBridgeInfoList
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal suspend fun playFavouriteBody(
    continuation: Continuation<String?>,
    favIndex: Int
) {
    val myFavSong = MyFavManager.getInstance().favSongs
    // Both a null list and an empty list give code 101. The return stops the later success resume,
    // so the continuation is not resumed twice.
    if (myFavSong.isNullOrEmpty()) {
        continuation.resume(ThirdApiDataSourceBridge.gson.toJson(EmptyBridgeInfoList("myfav is empty.").apply {
            code = 101
        }))
        return
    }
    // An out-of-range index falls back to 0. With 5 songs, favIndex 7 and favIndex -1 both start
    // at 0, while 3 stays 3.
    var favIndexVerified = 0
    if (favIndex in 0 until myFavSong.size) {
        favIndexVerified = favIndex
    }
    // The application instance serves as the ViewModelStoreOwner, so the PlayerStateViewModel is
    // scoped to the application.
    MusicApplication.getInstance().let { appContext ->
        ViewModelProvider(appContext)
            .get(PlayerStateViewModel::class.java)
            .playSongList(favIndexVerified, myFavSong, 101, 1001L)
    }
    // Success is reported once playSongList has been called, without checking whether playback
    // actually began.
    continuation.resume(ThirdApiDataSourceBridge.gson.toJson(SuccessBridgeInfoList()))
}
