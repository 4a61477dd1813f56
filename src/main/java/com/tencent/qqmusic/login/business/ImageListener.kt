package com.tencent.qqmusic.login.business

/**
 * Receives the QR code image of a QQ code login, or the error that stopped fetching it.
 */
interface ImageListener {
    /**
     * @param picBuf the QR code image bytes
     * @param expireTime seconds the code stays valid
     * @param queryTime seconds between two polls of the scan state
     */
    fun onShowCode(picBuf: ByteArray?, expireTime: Long, queryTime: Long)

    fun onError(ret: Int, msg: String)
}
