package com.tencent.qqmusic.xquic.connection.quic

/**
 * Callback from quic stream
 */
interface QuicRequestCallback {
    /**
     * Callback when connect to peer complete
     * @param code result code
     */
    fun onConnect(code: Int)

    /**
     * Callback when header receive
     * @param headers header data
     * @param len header data length
     */
    fun onHeaderReceive(headers: ByteArray, len: Int)

    /**
     * Callback when data receive
     * @param data data
     * @param len data length
     */
    fun onDataReceive(data: ByteArray, len: Int)

    /**
     * Callback when request finish
     */
    fun onRequestFinish(code: Int)

    /**
     * Callback when connection close
     */
    fun onConnectionClose(code:Int, reason:String)
}
