package repository

/**
 * Server side of the WeChat QR-code login: the signed parameters the WeChat SDK needs to ask for
 * a login code for an app.
 */
interface WxRepository {
    /** Fetches the nonce, timestamp and signature for [appId]; throws on a network failure. */
    fun getAuthInfo(appId: String): WxAuthInfo
}

/** Signed parameters of one WeChat QR-code login request. */
data class WxAuthInfo(
    val nonceStr: String,
    val timestamp: Long,
    val signature: String
)
