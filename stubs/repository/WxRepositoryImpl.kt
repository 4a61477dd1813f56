// Stand-in for the sign-in service's server call that signs a WeChat QR-code login (nonce,
// timestamp, signature): no such service is here, so each call fails as a network failure.
package repository

import java.io.IOException

class WxRepositoryImpl : WxRepository {
    override fun getAuthInfo(appId: String): WxAuthInfo =
        throw IOException("no WeChat sign-in service for $appId")
}
