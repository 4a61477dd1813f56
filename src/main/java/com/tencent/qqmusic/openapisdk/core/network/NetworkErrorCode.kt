/*
 * Internal type for network error codes, whose companion object declares no members.
 */
package com.tencent.qqmusic.openapisdk.core.network

/**
 * 网络错误码定义
 */
internal interface NetworkErrorCode {
    companion object
}
