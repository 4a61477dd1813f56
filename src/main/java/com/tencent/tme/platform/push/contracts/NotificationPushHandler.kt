/*
 * Turns incoming push payloads into either an immediate screen launch or a system notification.
 * handle decodes each PushData's JSON into NotificationPushData and splits the batch by channel.
 * OEM-channel entries go to navigate, which tracks a click and opens
 * NotificationPushHandleActivity for the first of them; the rest go to showNotification. That path
 * tracks receipt, asks a lazily built PushRecord which ids may still be shown, builds a
 * notification whose tap opens the same activity, optionally waits for a large image, then posts
 * it and records the id in the background. Both paths build their intent with
 * createNavigateIntent, so the activity gets the same extras either way.
 */
package com.tencent.tme.platform.push.contracts

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.DeadSystemException
import androidx.core.app.NotificationCompat
import com.google.gson.annotations.SerializedName
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.logger.L
import com.tencent.tme.platform.push.impl.NotificationPushHandleActivity
import com.tencent.tme.platform.push.impl.NotificationUtils
import com.tencent.tme.platform.push.impl.PushEvent
import com.tencent.tme.platform.push.impl.PushRecord
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * Defaults are a history of 1000*60*60*24*7 = 604,800,000 ms (seven days), a limit of 1 showing
 * per id and a gap of 3,600,000 ms (one hour); the history goes to PushRecord and the other two go
 * to filterCanShow.
 */
class NotificationPushHandler(
    private val context: Context,
    private val HISTORY_EXPIRATION: Long = 1000L * 60 * 60 * 24 * 7,
    private val SHOWN_LIMIT: Int = 1,
    private val MIN_SHOW_GAP: Long = 1000L * 60 * 60
) : IPushDataHandler {
    companion object {
        private const val TAG = "NotificationPushHandler"
        /**
         * Added to the push id to form both the notification id and the PendingIntent request
         * code, so push id 42 gives 80,042.
         */
        private const val PUSH_EVENT_ID_OFFSET = 80_000

        /**
         * Returns whether the notification was posted; notify uses false to skip recording the id.
         */
        private fun NotificationManager.safeNotify(id: Int, notification: Notification): Boolean {
            // DeadSystemException exists only from API 24, so the catch is limited to that branch
            // and older versions call notify unguarded.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    notify(id, notification)
                    true
                } catch (e: DeadSystemException) {
                    // oops. the whole system is dying. nothing I could do here.
                    L.warn("Notification", "oops. the whole system is dying. nothing I could do here.")
                    false
                }
            } else {
                notify(id, notification)
                true
            }
        }
    }

    /**
     * Mirrors the push JSON; a "url" or a "bkurl" key both fill jumpUrl.
     */
    data class NotificationPushData(
        @SerializedName("aps")
        val aps: Aps
    ) : Serializable {
        data class Aps(
            @SerializedName("force")
            val force: Boolean,
            @SerializedName("alert")
            val alert: Alert,
            @SerializedName(value = "url", alternate = ["bkurl"])
            val jumpUrl: String,
            @SerializedName(value = "imgUrl")
            val image: String
        ) : Serializable {
            data class Alert(
                @SerializedName("title")
                val title: String,
                @SerializedName("body")
                val body: String
            ) : Serializable
        }

        /**
         * Transient fields are skipped by Java serialization and by Gson, so after decoding they
         * hold nothing until parse runs, and reading uri earlier throws.
         */
        @Transient
        lateinit var uri: Uri

        @Transient
        var pushId: Long = 0

        var coldStart: Boolean = false

        var rawJson: String? = null

        var from: PushFrom = PushFrom.WNS

        /**
         * Must run after decoding: a jump URL ending in "?sq=123" gives pushId 123, while a
         * missing or non-numeric sq throws IllegalArgumentException.
         */
        fun parse() {
            uri = Uri.parse(aps.jumpUrl)
            pushId = uri.getQueryParameter("sq")?.toLongOrNull() ?: throw IllegalArgumentException("invalid push id")
        }
    }

    private val config: IPushManagerConfig = FrameworkRuntime.get(context).get(IPushManagerConfig::class.java)
    /**
     * Built on first use, which is the first filterCanShow or put call, so a handler that only
     * navigates never constructs it.
     */
    private val record by lazy {
        PushRecord(
            HISTORY_EXPIRATION,
            config.getPushStorage(FrameworkRuntime.get(context))
        )
    }
    override val acceptType: Int = config.pushNotificationType

    private fun parseNotificationData(
        index: Int,
        pushData: PushData
    ): NotificationPushData {
        // parse runs before from and rawJson are set; a throw here or in parse drops the entry
        // from the lists built in handle.
        val notificationPushEntry = JsonSerialization.decodeFromString<NotificationPushData>(pushData.content)
        notificationPushEntry.coldStart = pushData.coldStart
        notificationPushEntry.parse()
        notificationPushEntry.from = pushData.from
        notificationPushEntry.rawJson = pushData.content
        return notificationPushEntry
    }

    override fun clear(uin: String): Completable {
        // ignore
        return Completable.complete()
    }

    override fun handle(context: Context, data: List<PushData>): Completable {
        // The work runs only when the returned Completable is subscribed, on whatever scheduler
        // the caller picks.
        return Completable.fromAction {
            // pushes from OEM channels are navigated to directly, the others are shown as notifications
            val oemData = data.filter { fromOem(it.from) }.mapIndexedNotNull { index, it ->
                try {
                    parseNotificationData(index, it)
                } catch (e: Throwable) {
                    L.error(TAG, e, "[handle] failed to parse push notification entry")
                    null
                }
            }
            val notifyData = data.filter { !fromOem(it.from) }.mapIndexedNotNull { index, it ->
                try {
                    parseNotificationData(index, it)
                } catch (e: Throwable) {
                    L.error(TAG, e, "[handle] failed to parse push notification entry")
                    null
                }
            }
            // Notifications are posted before navigation starts.
            showNotification(notifyData, context)
            navigate(oemData, context)
        }
    }

    private fun createNavigateIntent(
        context: Context,
        notificationPushEntry: NotificationPushData
    ): Intent {
        val intent = Intent(context, NotificationPushHandleActivity::class.java)
        intent.action = NotificationPushHandleActivity::class.java.name
        // Needed because the intent may be started from a non-Activity context, as navigate does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            "key_push_cold_start",
            notificationPushEntry.coldStart
        )
        // Sent as the enum ordinal, so reordering PushFrom changes what the receiving activity
        // reads.
        intent.putExtra(
            "key_push_push_from",
            notificationPushEntry.from.ordinal
        )
        notificationPushEntry.rawJson?.let {
            intent.putExtra("key_push_raw_content", it)
        }
        return intent
    }

    private fun navigate(notificationPushData: List<NotificationPushData>, context: Context) {
        // Only the first OEM entry is opened; an empty list does nothing.
        val notificationPushEntry = notificationPushData.firstOrNull() ?: return

        FrameworkRuntime.get(context).getTracker().onEvent(
            PushEvent(
                notificationPushEntry.pushId,
                PushEvent.Action.Clicked,
                notificationPushEntry.coldStart,
                notificationPushEntry.from
            )
        )

        context.startActivity(createNavigateIntent(context, notificationPushEntry))
    }

    private fun showNotification(
        notificationPushData: List<NotificationPushData>,
        context: Context
    ) {
        // Received is tracked for every parsed entry, including ones filtered out below.
        notificationPushData.forEach {
            FrameworkRuntime.get(context).getTracker().onEvent(
                PushEvent(
                    it.pushId,
                    PushEvent.Action.Received,
                    it.coldStart,
                    it.from
                )
            )
        }

        val pushIds = notificationPushData.map {
            it.pushId
        }
        // ids holds the push ids that the record still allows under SHOWN_LIMIT and MIN_SHOW_GAP.
        val ids = record.filterCanShow(pushIds.toLongArray(), SHOWN_LIMIT, MIN_SHOW_GAP)
        // Kept entries are the forced ones plus the allowed ids, so a force entry is shown even if
        // its id was shown before.
        val canNotShow = notificationPushData.filter { it.aps.force || it.pushId in ids }
        if (canNotShow.isEmpty()) {
            L.info(
                TAG,
                "[handle] $pushIds has shown before."
            )
            return
        }
        canNotShow.forEach {
            showNotificationEntry(it, context)
        }
    }

    private fun showNotificationEntry(
        notificationPushEntry: NotificationPushData,
        context: Context
    ) {
        // Channels exist only from API 26; older versions get an empty channel id, which they
        // don't use.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannel(
                context,
                config.pushNotificationChannelId,
                "推送通知"
            )
        } else {
            ""
        }

        val intent = createNavigateIntent(context, notificationPushEntry)

        // A request code per push id together with FLAG_UPDATE_CURRENT keeps each notification's
        // extras apart; a repeated id replaces the earlier extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            PUSH_EVENT_ID_OFFSET + notificationPushEntry.pushId.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(notificationPushEntry.aps.alert.title)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setTicker(notificationPushEntry.aps.alert.title)
            .setContentText(notificationPushEntry.aps.alert.body)
            .setContentIntent(pendingIntent)
            .setSmallIcon(context.applicationInfo.icon)
            .setAutoCancel(true)

        if (notificationPushEntry.aps.image.isNotEmpty()) {
            // Load errors become Result.failure, so the notification is still posted, just without
            // a large icon; the result is handled on the main thread.
            config.loadNotificationLargeImage(
                context,
                notificationPushEntry.aps.image
            ).map {
                Result.success(it)
            }.onErrorReturn { Result.failure(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ optional ->
                    optional.getOrNull()?.also { bitmap: Bitmap? ->
                        notificationBuilder.setLargeIcon(
                            bitmap
                        )
                    }
                    // Customization runs last in both branches, so it can override anything set on
                    // the builder above.
                    config.customizePushNotification(context, notificationBuilder)
                    notify(context, notificationBuilder, notificationPushEntry)
                }, {
                    // ignore
                })
        } else {
            config.customizePushNotification(context, notificationBuilder)
            notify(context, notificationBuilder, notificationPushEntry)
        }
    }

    private fun notify(
        context: Context,
        notificationBuilder: NotificationCompat.Builder,
        notificationPushEntry: NotificationPushData
    ) {
        val notifyId = notificationPushEntry.pushId

        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = notificationBuilder.build()
        // toInt keeps only the low 32 bits of the id before the offset is added.
        if (service.safeNotify(
                PUSH_EVENT_ID_OFFSET + notifyId.toInt(),
                notification
            )
        ) {
            // The id is recorded on the io scheduler only after a successful post; a storage
            // exception is logged and swallowed.
            Completable.fromAction {
                try {
                    record.put(notifyId)
                } catch (e: Exception) {
                    L.warn(
                        TAG,
                        "[handle] failed to record: $notifyId"
                    )
                }
            }.subscribeOn(Schedulers.io()).subscribe()
        }

        // Displayed is tracked whether or not safeNotify succeeded.
        FrameworkRuntime.get(context).getTracker().onEvent(
            PushEvent(
                notifyId,
                PushEvent.Action.Displayed,
                notificationPushEntry.coldStart,
                PushFrom.WNS
            )
        )
    }

    /**
     * As a when expression over the enum it must be exhaustive, so adding a PushFrom value fails
     * to compile until it is classified here.
     */
    private fun fromOem(from: PushFrom) = when (from) {
        PushFrom.UnknownOEM -> true
        PushFrom.XiaoMi -> true
        PushFrom.Oppo -> true
        PushFrom.Vivo -> true
        PushFrom.Huawei -> true
        PushFrom.WNS -> false
    }
}
