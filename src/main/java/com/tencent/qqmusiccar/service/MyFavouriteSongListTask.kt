/*
 * Answers a favourite-songs request from MyFavManager's cache when it holds one, converting the
 * cached songs at once. Otherwise it registers a FavSongListListenerImpl, starts a server load and
 * leaves the listener to resume the continuation later. Either way the continuation receives a
 * Gson-serialised BridgeSongInfoList.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class MyFavouriteSongListTask(
    private val continuation: CancellableContinuation<String>
) {
    fun run() {
        val cache = MyFavManager.getInstance().favSongs
        if (cache == null) {
            // 没有缓存数据，从服务器拉取
            val listener = FavSongListListenerImpl(continuation)
            // The listener is added before the load starts, so a reply that arrives quickly is
            // still delivered.
            MyFavManager.getInstance().addListener(listener)
            MyFavManager.getInstance().loadFavSongsFromServer()
            // If the caller is cancelled first, the handler removes the listener so it does not
            // stay registered.
            continuation.invokeOnCancellation(FavSongCancelHandler(listener))
        } else {
            // 有缓存数据
            val bridgeSongInfoList =
                BridgeSongInfoList().apply {
                    code = 0
                    // Each cached entry is asserted non-null, so a null entry throws
                    // NullPointerException.
                    songInfoList.addAll(cache.map { DataTransport.toSong(it!!) })
                }
            continuation.resume(ThirdApiDataSourceBridge.gson.toJson(bridgeSongInfoList))
        }
    }
}
