package us

import android.os.Build
import org.json.JSONObject

/**
 * The request for the safe mode configuration of an app.
 */
object ConfigurationRequest {
    /** The request body (JSON): which app (its TME app id), its version and client type, and the system. */
    fun buildParams(appId: String): String = JSONObject()
        .put("appId", appId)
        .put("ct", SafeModeContext.getClientType())
        .put("cv", SafeModeContext.getAppVersion())
        .put("osVersion", Build.VERSION.RELEASE)
        .put("model", Build.MODEL)
        .toString()
}
