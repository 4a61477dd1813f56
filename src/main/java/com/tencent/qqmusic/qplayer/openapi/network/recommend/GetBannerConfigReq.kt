/*
 * Parameterless request for fcg_music_get_banner_config.fcg; its behavior comes from
 * BaseOpiRequest.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetBannerConfigReq : BaseOpiRequest("fcg_music_get_banner_config.fcg")
