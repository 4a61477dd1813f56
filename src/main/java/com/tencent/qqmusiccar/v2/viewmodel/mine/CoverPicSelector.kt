/*
 * Picks a folder's cover text: its non-blank nickName, else picUrl, or empty for null.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.common.pojo.FolderInfo

internal val coverPicSelector: (FolderInfo?) -> String = { folder: FolderInfo? ->
    if (folder == null) ""
    else folder.nickName?.takeIf { it.isNotBlank() } ?: folder.picUrl
}
