package com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager

import com.tencent.qqmusic.openapisdk.business_common.session.Session

/**
 * Gives access to the current Session.
 */
interface IGetSessionApi {
    fun getSession(): Session
}
