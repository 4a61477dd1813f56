/*
 * Builds the push_event tracker event, turning the push id, action, cold-start flag and channel
 * into the string map PushTrackerEvent keeps as extra.
 */
package com.tencent.tme.platform.push.impl

import com.tencent.tme.platform.push.contracts.PushFrom

/** A push notification was received, displayed or clicked. */
class PushEvent(
    val pushId: Long,
    val action: Action,
    val coldStart: Boolean,
    val from: PushFrom
) : PushTrackerEvent(
    "push_event",
    mapOf(
        "push_id" to pushId.toString(),
        "action" to action.name,
        "cold_start" to coldStart.toString(),
        "from" to from.name
    )
) {
    enum class Action { Received, Displayed, Clicked }
}
