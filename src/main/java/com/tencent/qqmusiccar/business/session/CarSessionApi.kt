/*
 * Supplies the SDK push manager with a session converted from SessionManager, refreshing the
 * session first when none exists or its sid is empty.
 */
package com.tencent.qqmusiccar.business.session

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.IGetSessionApi

class CarSessionApi : IGetSessionApi  {

    private val tag = "CarSessionApi"

    override fun getSession(): com.tencent.qqmusic.openapisdk.business_common.session.Session{
        // A session counts as usable only when it exists and its sid is non-empty; otherwise
        // refreshSession runs and the re-read value is converted, even if still null.
        val session = if (SessionManager.getInstance().hasSession() && !SessionManager.getInstance().getSession()?.sid.isNullOrEmpty()) {
            SessionManager.getInstance().getSession().toSdkSession()
        } else {
            SessionManager.getInstance().refreshSession()
            SessionManager.getInstance().getSession().toSdkSession()
        }
        MLog.d(tag, "requestSession return $session")
        return session
    }

    /**
     * A null session maps to the SDK Session's no-argument constructor rather than failing.
     */
    fun Session?.toSdkSession(): com.tencent.qqmusic.openapisdk.business_common.session.Session {
        return if (this != null) {
            com.tencent.qqmusic.openapisdk.business_common.session.Session(uid, sid)
        } else {
            com.tencent.qqmusic.openapisdk.business_common.session.Session()
        }
    }
}
