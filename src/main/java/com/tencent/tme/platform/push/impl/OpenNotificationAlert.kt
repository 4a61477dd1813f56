package com.tencent.tme.platform.push.impl

/** The "turn on push notifications" dialog was shown, or its open button clicked. */
class OpenNotificationAlert(val action: Action, extra: Map<String, String>?) :
    PushTrackerEvent("open_notification_alert", (extra ?: emptyMap()) + ("action" to action.name)) {
    enum class Action { Exposure, ClickYes }
}
