/*
 * Declares what a player provider must offer: player setup, configuration, keyed callback and
 * error-listener registration, enable and stop control, and release.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.hologram.IProvider
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic

interface IBizPlayerProvider: IProvider {
    fun initPlayer()
    /**
     * The special-need interface may be null; the Boolean flag is passed alongside it.
     */
    fun configureSpecialNeed(transferInterceptor: Boolean, sdkSpecialNeedInterface: ISDKSpecialNeedInterface?)
    fun applyConfig(commonConfig: CommonConfig)
    fun registerCallback(
        key: String,
        listener: (String) -> Unit
    )
    fun release()
    /**
     * Unlike the nullable getService lookups on the service interfaces, this returns a non-null T.
     */
    fun<T> getProvider(clazz: Class<T>): T
    fun setPlayerEnabled(enabled: Boolean)
    fun stop()
    fun setErrorListener(listener: (error: String) -> Unit)
    /**
     * Keys are classes and values are the handle logic registered for each.
     */
    fun getHandleLogics(): Map<Class<out Any>, IFunctionHandleLogic>
}
