/*
 * Request with no parameters that names the partner VIP info fcg endpoint.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetPartnerVipInfoApi : BaseOpiRequest("fcg_partner_user_vip_info.fcg")
