/*
 * Enum type declaring no constants, so values() returns an empty array.
 */
package com.tencent.qqmusic.openapisdk.core.network

enum class NetworkError
