/*
 * Tech report for initialising a play list, with the list id in int1 and the count in int2.
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.TechReport

class InitPlayListReport(playListId:Long, count:Int): TechReport("event_init_play_list") {
    init {
        // toInt keeps only the low 32 bits of the id.
        setInt1(playListId.toInt())
        setInt2(count)
    }
}
