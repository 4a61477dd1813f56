/*
 * Shared style-id helpers: ids 1000 and -1 are local styles that isResourceExist reports as
 * present, and 1000 alone marks the default style.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle

val localStyleIdList = listOf<Long>(
    1000L,
    -1L
)

fun PlayerStyle.isDefaultStyle(): Boolean {
    return 1000L == id
}

fun PlayerStyle.isStyleTypeOne(): Boolean {
    return 1 == style
}

fun isLocalStyleId(id: Long?): Boolean {
    return id != null && localStyleIdList.contains(id)
}
