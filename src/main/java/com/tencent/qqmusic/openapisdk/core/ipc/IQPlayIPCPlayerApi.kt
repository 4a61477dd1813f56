/*
 * Adds init and release calls on top of PlayerApi.
 */
package com.tencent.qqmusic.openapisdk.core.ipc

import com.tencent.qqmusic.openapisdk.core.player.PlayerApi

interface IQPlayIPCPlayerApi : PlayerApi {

    fun init()

    fun release()
}
