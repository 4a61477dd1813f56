/*
 * Provides one shared IReporter that forwards each event and its data to UserAction.onUserAction.
 */
package com.tencent.qqmusic.innovation.network.common.statistics

import com.tencent.beacon.event.UserAction

object Reporter {
    val reporter: IReporter = object : IReporter {
        override fun report(event: String, data: Map<String, String>) {
            UserAction.onUserAction(event, true, 0, 0, data, false, false)
        }
    }
}
