package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 获取分类信息
 */

class GetCategoryInfoApiReq : BaseOpiRequest("fcg_music_custom_longradio_category_info.fcg")
