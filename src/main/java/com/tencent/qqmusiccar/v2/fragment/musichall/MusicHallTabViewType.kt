/*
 * Three constant view kinds for tabs, with no data attached.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

enum class MusicHallTabViewType {
    GROUP,
    CATEGORIES,
    SPACER,
}
