/*
 * Supplies device-info configuration whose identity storage is opened lazily from the injected
 * AppContext. setContext must be called before IdentityStorage is first read, or the lateinit
 * context throws.
 */
package com.tencent.blackkey.backend.frameworks.fingerprint

import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.component.storage.StoreMode
import dc.Initializable
import com.tencent.blackkey.component.storage.Storage

class DefaultDeviceInfoManagerConfig : DeviceInfoManagerConfig, Initializable {
    private lateinit var context: AppContext

    @get:JvmName("identityStorageLazy")
    private val identityStorage by lazy {
        // The storage is opened once in INNER mode under the name identity, and later reads reuse
        // it.
        context.getStorage().open(StoreMode.INNER, "identity")
    }

    override val IdentityStorage: Storage
        get() = identityStorage

    override fun setContext(context: AppContext) {
        this.context = context
    }
}
