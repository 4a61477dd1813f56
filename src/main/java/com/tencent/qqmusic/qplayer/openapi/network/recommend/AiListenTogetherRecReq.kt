/*
 * Request for fcg_get_together_listen_songinfo.fcg that sends the scene map as one JSON string.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

data class AiListenTogetherRecReq(
    @SerializedName("role_id") val roleId: Long,
    @Transient val sceneMap: Map<String, String?>?,
    @SerializedName("need_transition_intro") val needTransition: Int = 0
) : BaseOpiRequest("fcg_get_together_listen_songinfo.fcg") {

    @SerializedName("scenes")
    var scenesStr: String? = ""

    /**
     * Runs once at construction, so scenesStr holds the map's JSON text; the map itself is
     * transient and Gson does not serialize it.
     */
    init {
        scenesStr = GsonHelper.safeObjectToString(sceneMap)
    }
}
