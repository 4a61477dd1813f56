package ln

import com.google.gson.annotations.SerializedName

/**
 * The logoff service's answer to a cancel or reset request, read with Gson: its status, "OK"
 * when the request was carried out.
 */
class LogoffResponse {
    @SerializedName("status")
    var status: String? = null
}
