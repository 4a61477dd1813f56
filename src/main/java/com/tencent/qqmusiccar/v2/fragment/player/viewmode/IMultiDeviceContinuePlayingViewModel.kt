/*
 * Contract for multi-device continue playing: device id and other-platform listening list are
 * exposed as Result-wrapped LiveData, and login events are received as a user listener.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.model.OtherPlatListeningList
import com.tencent.qqmusiccar.login.LoginCallbackHolder

/**
 * 多设备接力逻辑
 */
interface IMultiDeviceContinuePlayingViewModel : LoginCallbackHolder.UserManagerListener {
    val deviceIdResult: LiveData<Result<Long>>

    val otherPlatListeningList: LiveData<Result<OtherPlatListeningList?>>

    fun onCleared()

    override fun onRefreshUserinfo(code: Int, msg: String): Unit = Unit

    override fun onUpdate(index: Int, count: Int): Unit = Unit

    override fun onloginFail(code: Int, msg: String, from: String): Unit = Unit

    fun reset()
    /**
     * Only logout has an effect by default, clearing state through reset; the other login
     * callbacks do nothing unless overridden.
     */
    override fun onLogout(): Unit = reset()
}
