/*
 * Request object with no parameters that shares its fcg name with GetUserVipInfoApiReq.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetIotVipInfoApi : BaseOpiRequest("fcg_music_custom_user_vip_info.fcg")
