package com.tencent.qqmusiccar.v2.utils.block.permission

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * A request to refresh the permissions of [songInfoList]; the refreshed list is handed to
 * [onRefreshPermissionListener].
 */
class SongListRefreshEvent(
    val songInfoList: List<SongInfo>?,
    val refreshConfig: SongListRefreshConfig?,
    val onRefreshPermissionListener: OnRefreshPermissionListener
)
