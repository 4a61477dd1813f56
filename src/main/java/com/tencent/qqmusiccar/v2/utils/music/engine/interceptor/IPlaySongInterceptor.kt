/*
 * Defines one step of the play chain. Each step gets the chain's PlayArgs and may change them. It
 * then either passes them on with proceed or returns null to stop.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccommon.util.MLogEx

interface IPlaySongInterceptor {

    suspend fun intercept(chain: Chain): PlayArgs?

    fun onCancelled(chain: Chain) {
        MLogEx.getPlayer().info("IPlaySongInterceptor", "[onCancelled] ${javaClass.name}")
    }

    interface Chain {
        val playArgs: PlayArgs
        suspend fun proceed(playArgs: PlayArgs): PlayArgs?
    }
}
