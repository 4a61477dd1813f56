package com.tencent.tme.platform.push.contracts

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.component.storage.Storage
import io.reactivex.Single
import org.json.JSONObject

/**
 * What the app decides for the push manager: its notification channel and push type, how a
 * clicked push is opened, who a push is for, and how notifications look.
 */
interface IPushManagerConfig {
    /** The notification channel push notifications are posted in. */
    val pushNotificationChannelId: String

    /** The push type (the "type" of a push entry) shown as notifications. */
    val pushNotificationType: Int

    /** Opens what the clicked push [uri] points at; emits whether it was handled. */
    fun handlePushNotificationClick(
        activity: Activity,
        pushId: Long,
        pushFrom: PushFrom,
        coldStart: Boolean,
        uri: Uri
    ): Single<Boolean>

    /** Whether clicks are opened with the push's raw content (handlePushNotificationClickWithRawContent). */
    fun handlePushUseRawContent(): Boolean = false

    /** Opens the clicked push with its raw content; by default as handlePushNotificationClick. */
    fun handlePushNotificationClickWithRawContent(
        activity: Activity,
        pushId: Long,
        pushFrom: PushFrom,
        coldStart: Boolean,
        uri: Uri,
        rawContent: String?
    ): Single<Boolean> = handlePushNotificationClick(activity, pushId, pushFrom, coldStart, uri)

    /** Loads the large image of a push notification. */
    fun loadNotificationLargeImage(context: Context, url: String): Single<Bitmap>

    /**
     * Whether the push (for user [targetUin]/[targetUid], target kind [matchField]) is for this
     * user; null leaves the decision to the push manager.
     */
    fun matchTarget(
        context: Context,
        targetUin: String,
        targetUid: String,
        matchField: Int,
        raw: JSONObject
    ): Boolean?

    /** Asks the user to turn push notifications on; [onShow] when shown, [onClickOpen] on agreeing. */
    fun showOpenPushDialog(
        applicationContext: Context,
        onShow: () -> Unit,
        onClickOpen: () -> Unit
    )

    /** Last changes to a push notification before it is posted. */
    fun customizePushNotification(context: Context, builder: NotificationCompat.Builder)

    /** Where the push records are kept. */
    fun getPushStorage(context: AppContext): Storage
}
