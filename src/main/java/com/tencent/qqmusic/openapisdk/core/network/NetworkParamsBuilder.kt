/*
 * Mutable holder passed to requestWithParams, with a nullable URL and nullable list of string
 * key-value pairs.
 */
package com.tencent.qqmusic.openapisdk.core.network

/**
 * 网络请求参数构建器
 */
public class NetworkParamsBuilder {
    public var url: String? = null
    public var params: List<Pair<String, String>>? = null
}
