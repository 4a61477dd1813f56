/*
 * Declares a request to fcg_music_get_ocs_config.fcg that adds no fields of its own.
 */
package com.tencent.qqmusic.qplayer.openapi.network.config

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetCommonConfigApiReq : BaseOpiRequest("fcg_music_get_ocs_config.fcg")
