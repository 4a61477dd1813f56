/*
 * Int constants naming album types; the values are not contiguous.
 */
package com.tencent.qqmusic.openapisdk.model

object AlbumType {
    const val TYPE_NORMAL = 0
    const val TYPE_LONG_AUDIO = 7
    const val TYPE_PODCAST = 29
}
