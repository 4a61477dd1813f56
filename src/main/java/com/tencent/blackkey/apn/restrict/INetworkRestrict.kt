/*
 * Declares a managed service that limits network access for each access type. NoNetworkRestrict is
 * the default implementation.
 */
package com.tencent.blackkey.apn.restrict

import com.tencent.blackkey.apn.restrict.exceptions.NetworkRestrictedException
import com.tencent.blackkey.backend.frameworks.network.NoNetworkException
import com.tencent.blackkey.common.frameworks.moduler.IManager
import dc.DefaultImpl
import kotlin.Throws

@DefaultImpl(defaultImpl = NoNetworkRestrict::class)
interface INetworkRestrict : IManager {
    fun setRestrict(type: AccessType, howLong: Long)

    fun clearRestrict(type: AccessType)

    /**
     * Signals a blocked or unavailable network by throwing, not by returning a value.
     */
    @Throws(NetworkRestrictedException::class, NoNetworkException::class)
    fun ensureNoRestrict(type: AccessType)
}
