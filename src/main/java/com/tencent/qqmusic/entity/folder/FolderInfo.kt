package com.tencent.qqmusic.entity.folder

/** Same as [com.tencent.qqmusic.common.pojo.FolderInfo]. */
typealias FolderInfo = com.tencent.qqmusic.common.pojo.FolderInfo
