package com.tencent.blackkey.backend.frameworks.network

/**
 * Runtime exception whose default message matches NoNetworkExceptionReader's text.
 */
class NoNetworkException(
    msg: String = "没有网络"
) : RuntimeException(msg)
