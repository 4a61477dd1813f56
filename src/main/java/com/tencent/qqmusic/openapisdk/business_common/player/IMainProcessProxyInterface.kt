/*
 * Supplies account, device, network and playback state plus URL helpers through plain synchronous
 * calls. Nullability splits them: getDeviceId, getSessionInfo and the Int and Boolean members
 * always return a value, while token, user, cookie, host, nick, version and URL results may be
 * null.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

import com.tencent.qqmusic.openapisdk.model.SessionProxyInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo

interface IMainProcessProxyInterface {
    fun getAccessToken(): String?

    fun getUserId(): String?

    fun getDeviceId(): String

    fun getCookie(): String?

    fun getClientType(): Int

    fun getCdnHost(): String?

    fun getUserNick(): String?

    fun getAppVersion(): String?

    fun getSessionInfo(): SessionProxyInfo

    fun getLoginState(): Int

    fun getPlayUrl(
        songInfo: SongInfo?,
        prefixType: String?,
        quality: String,
        fileType: String,
    ): String?

    fun getEncryptedUrl(url: String?): String?

    fun getSupportedQuality(qualities: List<String>, midQua: Int): Int

    fun isVip(): Boolean

    fun isPlaying(): Boolean
}
