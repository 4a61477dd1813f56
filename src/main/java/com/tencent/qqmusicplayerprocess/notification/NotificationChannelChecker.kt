/*
 * Starts a service in the foreground after making sure the notification's channel is registered.
 * Unless SwordProxy handles the call, Android 13 and later check the notification's channel id. If
 * no channel with that id exists, realCreateChannel creates one with low importance, named through
 * PlayerProcessHelper. Any failure in that repair is logged and swallowed, so startForeground
 * still runs. Android 10 and later declare the media playback foreground type.
 */
package com.tencent.qqmusicplayerprocess.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.pm.ServiceInfo
import android.media.RingtoneManager
import android.os.Build

import androidx.annotation.RequiresApi

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.util.PlayerProcessHelper

import kotlin.jvm.JvmStatic

/**
 * 确保 channel id 能创建成功
 */
object NotificationChannelChecker {

    @JvmStatic
    fun safeStartForeground(service: Service, id: Int, notification: Notification) {
        val switches5 = SwordSwitches.switches5
        // When this bit is set and the proxy reports support, nothing else runs, not even
        // startForeground.
        if (switches5 != null && ((switches5[1345].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    service,
                    id,
                    notification
                ),
                null,
                55565
            )
            if (result.isSupported) {
                return
            }
        }
        try {
            // The channel check runs only on API 33 and above. Older versions pass the
            // notification to startForeground as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notificationManager =
                    service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                MLog.i(
                    "NotificationChannelChecker",
                    "[safeStartForeground]" + notification + " " + notificationManager.getNotificationChannel(
                        notification.channelId
                    )
                )
                // A null channel id skips the repair. Only an id with no registered channel leads
                // to creation.
                if (notification.channelId != null && notificationManager.getNotificationChannel(
                        notification.channelId
                    ) == null
                ) {
                    val channelName: String =
                        PlayerProcessHelper.getInstance().getChannelNameFromID(notification.channelId)
                    // The last argument is false, so realCreateChannel sets no sound on the
                    // repaired channel.
                    realCreateChannel(
                        notificationManager,
                        notification.channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_LOW,
                        false
                    )
                    MLog.i("NotificationChannelChecker", "[safeStartForeground]Fix channel before startForeground")
                }
            }
        } catch (ex: Throwable) {
            // Catching Throwable means failures from getSystemService or the name lookup never
            // block the foreground start below.
            MethodCallLogger.logException(
                ex,
                "com/tencent/qqmusicplayerprocess/notification/NotificationChannelChecker",
                "safeStartForeground"
            )
            MLog.i(
                "NotificationChannelChecker",
                "Fix channel before startForeground, but fail, ex is: $ex"
            )
        }

        // From API 29, the three-argument startForeground declares
        // FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK. Earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MLog.i(
                "NotificationChannelChecker",
                "safeStartForeground $id"
            )
            service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            service.startForeground(
                id,
                notification
            )
        }
    }

    /**
     * Registers a channel whose description equals its name and whose lights are off. The
     * showBadge flag does not touch the badge. When it is true, the channel gets the default
     * notification ringtone with default audio attributes. NotificationChannel needs API 26, which
     * the API 33 guard in safeStartForeground covers.
     */
    @RequiresApi
    fun realCreateChannel(
        notificationManager: NotificationManager,
        channelId: String,
        channelName: String,
        importance: Int,
        showBadge: Boolean
    ) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1347].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    notificationManager,
                    channelId,
                    channelName,
                    importance,
                    showBadge
                ),
                this,
                55582
            )
            if (result.isSupported) {
                return
            }
        }
        MLog.i("NotificationChannelChecker", "[realCreateChannel]realCreateChannel")
        val channel = NotificationChannel(
            channelId,
            channelName,
            importance
        )
        channel.description = channelName
        channel.enableLights(false)
        if (showBadge) {
            channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                Notification.AUDIO_ATTRIBUTES_DEFAULT
            )
        }
        notificationManager.createNotificationChannel(channel)
    }
}
