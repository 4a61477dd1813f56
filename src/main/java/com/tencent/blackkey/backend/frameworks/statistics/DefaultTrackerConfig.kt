/*
 * Base config with empty ids, version 0 and debug off; it is open so subclasses can override these
 * values.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import android.content.Context
import com.tencent.blackkey.component.storage.StoreMode
import com.tencent.blackkey.component.storage.Storage
import com.tencent.blackkey.component.storage.StorageRoots

open class DefaultTrackerConfig() : ITrackerConfig {
    /**
     * onInjected must set this before storage is first read, or the lateinit access throws.
     */
    private lateinit var context: Context

    override val tmeAppId: String get() = ""

    override val channelId: String get() = ""

    override val versionNumber: Long get() = 0

    override val debug: Boolean get() = false


    /**
     * Each read builds a new Storage under the tracker directory in inner mode.
     */
    override val storage: Storage get() = Storage(StorageRoots(context, context.packageName), StoreMode.INNER, "tracker")

    override fun onInjected(context: Context) {
        this.context = context
    }
}
