package com.tencent.qqmusiccar.v2.utils.block.permission

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 刷新权限的回调
 */
interface OnRefreshPermissionListener {

    /**
     * 刷新权限后的回调
     */
    fun onPermissionRefreshed(songInfoList: List<SongInfo>)
}
