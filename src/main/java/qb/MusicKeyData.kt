package qb

import com.google.gson.annotations.SerializedName

/**
 * The login service's answer carrying the music key: the account's music id, the authst ticket
 * and, for WeChat logins, the open id and refresh token; on failure an error message and a tip
 * for the user. Read with Gson.
 */
class MusicKeyData {
    @SerializedName("musicid")
    var musicId: Long = 0L

    @SerializedName("qq")
    var qq: String = ""

    @SerializedName("authst")
    var authst: String = ""

    @SerializedName("wxopenid")
    var wxOpenId: String = ""

    @SerializedName("wxrefresh_token")
    var wxRefreshToken: String = ""

    @SerializedName("errMsg")
    var errorMessage: String = ""

    @SerializedName("errTip")
    var errorTip: String = ""
}
