package com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager

import com.tencent.qqmusic.openapisdk.business_common.session.Session

/**
 * Gives access to the current Session through a read-only property.
 */
interface IGetSessionApi {
    val session: Session
}
