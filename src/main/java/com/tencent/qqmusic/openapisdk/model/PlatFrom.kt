/*
 * Platform kinds, with DEFAULT first; entries carry no extra data.
 */
package com.tencent.qqmusic.openapisdk.model

/**
 * 平台类型定义
 */

enum class PlatFrom {
    DEFAULT,
    PC,
    ANDROID,
    IOS,
    MAC,
    CAR,
    IPAD
}
