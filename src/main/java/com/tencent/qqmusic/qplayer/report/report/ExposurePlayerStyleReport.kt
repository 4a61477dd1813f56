/*
 * Reports that the player-style feature was shown, with the player id and type as extras. A null
 * playerId is sent as the string "null".
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport

class ExposurePlayerStyleReport(playerId: Long?, type: Int) : BaseReport("new_function", "player_ui") {

    init {
        addExtra("event_name", "function_exposure")
        addExtra("playerid", playerId.toString())
        addExtra("type", type.toString())
    }
}
