/*
 * Request with no parameters that uses the same fcg name as GetIotVipInfoApi.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetUserVipInfoApiReq : BaseOpiRequest("fcg_music_custom_user_vip_info.fcg")
