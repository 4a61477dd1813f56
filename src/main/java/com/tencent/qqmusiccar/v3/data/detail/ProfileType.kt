/*
 * Enumerates the six kinds of detail page the code distinguishes.
 */
package com.tencent.qqmusiccar.v3.data.detail

/**
 * 详情页类型
 */
enum class ProfileType {
    UNK,
    ALBUM,
    LONG_RADIO,
    PODCAST,
    ARTIST,
    LiveStreamer
}
