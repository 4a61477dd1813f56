/*
 * Unregisters the favourite-song listener from MyFavManager when the waiting coroutine is
 * cancelled.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.business.userdata.MyFavManager

internal class FavSongCancelHandler(
    private val listener: FavSongListListenerImpl
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        MyFavManager.getInstance().removeListener(listener)
    }
}
