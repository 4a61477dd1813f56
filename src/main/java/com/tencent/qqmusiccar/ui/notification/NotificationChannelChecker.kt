package com.tencent.qqmusiccar.ui.notification

/**
 * 通知跳转的渠道配置检查类
 */
object NotificationChannelChecker
