/*
 * Single-method callback receiving a business event; implementations may throw
 * NoImplFoundException.
 */
package com.tencent.qqmusic.openapisdk.business_common.event

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException

fun interface BusinessEventHandler {
    @Throws(NoImplFoundException::class)
    fun handleEvent(event: BaseBusinessEvent)
}
