package com.lordaren.cyclone.adapter.xquic.errorcode

/**
 * Quic流重置错误码
 */
object QuicRstStreamErrorCode
