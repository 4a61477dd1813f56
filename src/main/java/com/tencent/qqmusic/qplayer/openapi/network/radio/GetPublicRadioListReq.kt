package com.tencent.qqmusic.qplayer.openapi.network.radio

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 官方/公共电台 分组 合集 接口
 */
public class GetPublicRadioListReq : BaseOpiRequest("fcg_music_custom_get_radio_list.fcg")
