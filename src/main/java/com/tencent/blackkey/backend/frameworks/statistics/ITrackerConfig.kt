/*
 * Injected settings the tracker reads: app and channel ids, version number, debug logging switch
 * and storage location.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import com.tencent.tme.platform.inject.contracts.IInject
import com.tencent.blackkey.component.storage.Storage

interface ITrackerConfig : IInject {
    val tmeAppId: String
    val channelId: String
    val versionNumber: Long
    val debug: Boolean
    val storage: Storage
}
