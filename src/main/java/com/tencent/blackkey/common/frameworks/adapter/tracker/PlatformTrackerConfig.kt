/*
 * Supplies the tracker's configuration by reading each value from the framework runtime's
 * AppContext on every access. onInjected must run before any property is read, because context is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package com.tencent.blackkey.common.frameworks.adapter.tracker

import android.content.Context
import com.tencent.blackkey.backend.frameworks.statistics.ITrackerConfig
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.storage.StoreMode
import gs.AutoRegister
import com.tencent.blackkey.component.storage.Storage

@AutoRegister
open class PlatformTrackerConfig : ITrackerConfig {
    override fun onInjected(context: Context) {
        this.context = FrameworkRuntime.get(context)
    }

    private lateinit var context: AppContext

    override val debug: Boolean
        get() = context.config.debug

    override val channelId: String
        get() = context.config.channel.id()

    /**
     * Opens the inner-mode "stat" store on every read and does not cache it.
     */
    override val storage: Storage
        get() = context.getStorage().open(StoreMode.INNER, "stat")

    override val tmeAppId: String
        get() = context.config.tmeAppId

    override val versionNumber: Long
        get() = context.config.versionNumber
}
