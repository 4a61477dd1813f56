/*
 * Runtime exception carrying a numeric code, a message and a detail string.
 */
package com.tencent.blackkey.backend.adapters.qq

class QqSdkException(
    val code: Int,
    private val msg: String?,
    private val detail: String?
) : RuntimeException(msg)
