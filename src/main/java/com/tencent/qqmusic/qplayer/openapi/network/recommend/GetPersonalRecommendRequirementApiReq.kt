package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Asks for the user's stored recommend settings (profile groups). Takes no parameters.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class GetPersonalRecommendRequirementApiReq : BaseOpiRequest("GetPersonalRecommendRequirement")
