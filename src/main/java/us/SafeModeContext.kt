package us

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig

/**
 * What the safe mode knows of the app it runs in: its context, version, client type, where its
 * reports go, its notification channel, and its log.
 */
object SafeModeContext {
    private const val NOTIFICATION_CHANNEL_ID = "safe_mode"
    private const val NOTIFICATION_CHANNEL_NAME = "Safe mode"

    /** The safe mode's log, for Java callers (SafeModeContext.log.print(tag, msg)). */
    @JvmField
    val log: Logger = Logger()

    class Logger {
        fun print(tag: String, msg: String) {
            MLog.i(tag, msg)
        }
    }

    fun log(tag: String, msg: String) {
        log.print(tag, msg)
    }

    fun logInfo(tag: String, msg: String) {
        MLog.i(tag, msg)
    }

    fun logError(tag: String, msg: String, e: Throwable) {
        MLog.e(tag, msg, e)
    }

    fun getContext(): Context = UtilContext.getApp()

    /** The app's version number. */
    fun getAppVersion(): Int = QQMusicConfig.getAppVersion()

    /** The client type (ct) the app reports as. */
    fun getClientType(): Int = QQMusicConfig.getCt()

    /** Where the safe mode's statistics reports go: the app's statistics address. */
    fun getReportUrl(): String = QQMusicCGIConfig.statTj.url

    /** The notification channel of the safe mode's notifications, made on first use (Android 8+). */
    fun getNotificationChannelId(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        return NOTIFICATION_CHANNEL_ID
    }
}
