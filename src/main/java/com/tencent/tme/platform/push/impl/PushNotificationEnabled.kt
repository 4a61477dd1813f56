package com.tencent.tme.platform.push.impl

/** Whether notifications are allowed for the app, told once at start. */
class PushNotificationEnabled(val enabled: Boolean) :
    PushTrackerEvent("push_notification_enabled", mapOf("enabled" to enabled.toString()))
