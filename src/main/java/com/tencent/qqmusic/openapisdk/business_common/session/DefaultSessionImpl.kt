/*
 * Fetches the current session from the open API and stores its uid in MMKV. It then maps the
 * result into a Session, with defaults for any missing field. Any exception is logged and yields
 * Session.default.
 */
package com.tencent.qqmusic.openapisdk.business_common.session

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.IGetSessionApi
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusiccommon.SimpleMMKV

class DefaultSessionImpl : IGetSessionApi {
    private val tag = "DefaultSessionImpl"

    override fun getSession(): Session {
        return try {
            val session = Global.getOpenApi().getSession()
            MLog.i(tag, "requestSession: $session")
            session?.session?.uid?.let { uid ->
                val uidLong = uid.toLong()
                SimpleMMKV.mmkv.putString("KEY_SESSION_UID", uidLong.toString())
            }
            // A null session or uid gives uid "UnknownUserId", which Session.isValid treats as
            // invalid.
            Session(
                uid = session?.session?.uid?.toString() ?: "UnknownUserId",
                sid = session?.session?.sid ?: "",
                userIP = session?.session?.userIP ?: ""
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/openapisdk/business_common/session/DefaultSessionImpl",
                "requestSession"
            )
            MLog.e(tag, "", e)
            Session.default
        }
    }
}
