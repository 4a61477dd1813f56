/*
 * Supplies default push settings and callbacks for the push manager. It fixes the notification
 * channel and type, opens a tapped notification's Uri through intent handlers, and loads the large
 * notification image. It also decides whether a push targets this user, prompts the user to enable
 * notifications, and names the storage for push data. The class is open, so any member can be
 * overridden, and customizePushNotification leaves the builder unchanged.
 */
package com.tencent.tme.platform.push.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.storage.StoreMode
import com.tencent.blackkey.frontend.frameworks.image.ImageLoader
import com.tencent.tme.platform.intenthandler.contracts.IntentHandlerHub
import com.tencent.tme.platform.push.contracts.IPushManagerConfig
import com.tencent.tme.platform.push.contracts.PushFrom
import com.tencent.tme.platform.ui_delegation.contracts.UI
import imageoptions.ImageOptions
import io.reactivex.Single as AsyncSingle
import com.tencent.blackkey.component.storage.Storage
import resources.ResourceIds
import org.json.JSONObject
import zb.ActivityMonitor

open class DefaultPushConfig: IPushManagerConfig {

    override val pushNotificationChannelId: String
        get() {
            return "push_notification"
        }

    override val pushNotificationType: Int
        get() = 1

    override fun handlePushNotificationClick(
        activity: Activity,
        pushId: Long,
        pushFrom: PushFrom,
        coldStart: Boolean,
        uri: Uri
    ): AsyncSingle<Boolean> {
        // A new hub is built for each click, and the Uri becomes the data of an ACTION_VIEW
        // intent. The hub is destroyed when the returned Single is disposed.
        val handlerHub = IntentHandlerHub(activity)
        handlerHub.injectHandlers()
        return handlerHub.handleIntent(Intent(Intent.ACTION_VIEW).also {
            it.data = uri
        }).doOnDispose {
            handlerHub.destroy()
        }
    }

    override fun loadNotificationLargeImage(context: Context, url: String): AsyncSingle<Bitmap> {
        // Requests a 100 by 100 bitmap, with a default icon as placeholder and the app's icon as
        // fallback.
        return ImageLoader.observeBitmap(context, url, ImageOptions().also {
            it.fallback(
                context.packageManager.getApplicationIcon(context.applicationInfo)
            )
            it.placeholder(ResourceIds.defaultIcon)
            it.override(100, 100)
        })
    }

    override fun matchTarget(
        context: Context,
        targetUin: String,
        targetUid: String,
        matchField: Int,
        raw: JSONObject
    ): Boolean {
        // matchField 1 checks targetUin against the signed-in user; 3 accepts any user; any other
        // value, such as 2, rejects the push.
        return when(matchField) {
            1 -> {
                FrameworkRuntime.get(context).getManager(UserManager::class.java).sameUser(targetUin)
            }
            3 -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun showOpenPushDialog(
        applicationContext: Context,
        onShown: () -> Unit,
        ok: () -> Unit
    ) {
        // Without a current activity no dialog appears, and neither onShown nor ok is called.
        ActivityMonitor.currentActivity()?.let {
            UI.showDialog(it) {
                title("开启推送通知")
                message("请开启应用的推送通知")

                positiveButton("马上开启") {
                    ok()
                }

                negativeButton("取消")

                onShow {
                    onShown()
                }

            }
        }
    }

    override fun customizePushNotification(context: Context, builder: NotificationCompat.Builder) {

    }

    override fun getPushStorage(context: AppContext): Storage {
        // Push data lives in the INNER store named push.
        return context.getStorage().get(StoreMode.INNER, "push")
    }
}
