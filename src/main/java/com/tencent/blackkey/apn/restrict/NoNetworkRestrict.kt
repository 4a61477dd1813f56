/*
 * The default restriction manager imposes nothing. Setting or clearing a restriction is ignored,
 * and ensureNoRestrict never throws, so every access type is allowed.
 */
package com.tencent.blackkey.apn.restrict

import com.tencent.blackkey.common.frameworks.runtime.AppContext
import lifecycle.LifecycleEvent

class NoNetworkRestrict : INetworkRestrict {
    override fun setRestrict(type: AccessType, howLong: Long) {

    }

    override fun clearRestrict(type: AccessType) {

    }

    override fun ensureNoRestrict(type: AccessType) {

    }

    override fun onCreate(context: AppContext) {

    }

    override fun onDestroy(context: AppContext) {

    }

    /**
     * Only calls the interface's default lifecycle handling.
     */
    override fun onLifeCycle(event: LifecycleEvent) {
        super.onLifeCycle(event)
    }
}
