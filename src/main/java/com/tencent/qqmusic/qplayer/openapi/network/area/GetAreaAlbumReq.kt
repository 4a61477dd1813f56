package com.tencent.qqmusic.qplayer.openapi.network.area

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 获取新碟上架
 */
internal class GetAreaAlbumReq : BaseOpiRequest(opiCmd = "fcg_music_custom_get_new_album_area.fcg")
