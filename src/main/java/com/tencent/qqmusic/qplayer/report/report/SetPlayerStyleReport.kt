/*
 * Reports a player-style setting under the same event pair as the exposure report, marked by
 * event_name "function_setting". A null playerId becomes "null".
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport

class SetPlayerStyleReport(playerId: Long?, type: Int) : BaseReport("new_function", "player_ui") {

    init {
        addExtra("event_name", "function_setting")
        addExtra("playerid", playerId.toString())
        addExtra("type", type.toString())
    }
}
