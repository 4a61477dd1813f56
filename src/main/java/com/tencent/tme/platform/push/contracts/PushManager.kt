/*
 * Receives push intents from WNS, third-party push services, deep-link schemas and a debug
 * broadcast, and turns each payload into PushData. handlePushData parses each payload as JSON,
 * keeps the entries whose target matches this device or user, groups them by their "type" field
 * and passes each group to the IPushDataHandler registered for that type. Handlers live in a map
 * keyed by acceptType, and every access to it is synchronized on the map itself. onCreate must run
 * before any other call because it assigns the lateinit context, config and disposable. onDestroy
 * disposes the handler and login subscriptions collected in disposable. The class also shows a
 * prompt to turn notifications on and stores how often it was shown, counted per app version.
 */
package com.tencent.tme.platform.push.contracts

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.tencent.blackkey.backend.frameworks.login.LoginStatus
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.component.logger.L
import com.tencent.tme.platform.inject.contracts.ManifestArgBooleanDelegate
import com.tencent.tme.platform.push.impl.NotificationUtils
import com.tencent.tme.platform.push.impl.OpenNotificationAlert
import com.tencent.tme.platform.push.impl.PushNotificationEnabled
import com.tencent.tme.platform.push.impl.ThirdPartyPushBindManager
import preference.IntPreference
import preference.Preference
import lifecycle.Keep2
import lifecycle.StartEvent
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import sdk.AppSdk
import actions.Actions
import codec.decode
import java.net.URLDecoder
import org.json.JSONObject

@Keep2(event = StartEvent::class)
class PushManager : IManager {
    companion object {
        private const val TAG = "PushManager"

        private const val SP_NAME = "PushManagerSettings"
        private const val SP_KEY_LAST_NOTIFY_SETTING_TIMESTAMP = "SP_KEY_LAST_NOTIFY_SETTING_TIMESTAMP"
        private const val SP_KEY_LAST_NOTIFY_APP_VERSION = "SP_KEY_LAST_NOTIFY_APP_VERSION"
        private const val SP_KEY_LAST_NOTIFY_CURRENT_VERSION_COUNT = "SP_KEY_LAST_NOTIFY_CURRENT_VERSION_COUNT"

        /**
         * Action the debug receiver listens for; the receiver is registered in onCreate only when
         * the app config has debug set.
         */
        private val ACTION_DEBUG_PUSH = Actions.create("DEBUG_PUSH")
    }

    private lateinit var context: AppContext

    private lateinit var config: IPushManagerConfig

    private lateinit var sp: SharedPreferences

    /**
     * Decides whether onCreate starts the third-party push binding; the lambda reaches context
     * only when invoked, so it must not run before onCreate assigns context.
     */
    private val oemPushEnabled by ManifestArgBooleanDelegate { context.androidContext() }

    private lateinit var disposable: CompositeDisposable

    /**
     * Debug entry point: the URL-decoded "data" extra is handled like a WNS push with id 0, no
     * cold start and no notification already shown.
     */
    private val debugReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val data = URLDecoder.decode(intent.getStringExtra("data"))
            handlePushData(listOf(PushData(0L, data, PushFrom.WNS, false, false)))
        }
    }

    /**
     * Set by the dialog's onShow callback; once true, checkAndNotifyPushSetting returns false
     * without showing the dialog again.
     */
    private var checkingPushSettings = false

    /**
     * Passes the last logged-in uin to every handler's clear; it locks the same map as register
     * and unregister, so the iteration cannot overlap a change to the map.
     */
    private fun clearUserPush() {
        val user = context.getManager(UserManager::class.java).lastUin
        synchronized(pushDataHandler) {
            pushDataHandler.values.forEach {
                it.clear(user)
            }
        }
    }

    /**
     * On Android O and later the extras point the settings screen at the push channel; older
     * releases use the package and uid extras. NEW_TASK is required because onClickOpen starts
     * this from the application context, not from an Activity.
     */
    private fun getOpenNotificationSettingIntent(): Intent? {
        return Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                putExtra("android.provider.extra.APP_PACKAGE", context.androidContext().packageName)
                putExtra("android.provider.extra.CHANNEL_ID", config.pushNotificationChannelId)
            } else {
                putExtra("app_package", context.androidContext().packageName)
                putExtra("app_uid", context.androidContext().applicationInfo.uid)
            }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * 处理第三方消息推送
     */
    private fun handleOemPush(intent: Intent): Boolean {
        // Event 1 stores data as the push token for the given service type and counts as
        // processed. Event 2 decodes data as a message and returns whatever handlePushData
        // returns. A type of -1 or empty data returns false without acting.
        var processed = false
        val event = intent.getIntExtra("push.event", -1)
        val type = intent.getIntExtra("push.type", -1)
        val data = intent.getStringExtra("push.data")
        val hasDisplay = intent.getBooleanExtra("push.display", false)
        L.info(TAG, "[handleOemPush] event: $event, type: $type, data: $data, hasDisplay: $hasDisplay")
        if (type != -1 && !TextUtils.isEmpty(data)) {
            when (event) {
                1 -> {
                    context.getManager(ThirdPartyPushBindManager::class.java).setToken(data, type)
                    processed = true
                }
                2 -> {
                    processed = handlePushData(listOf(PushData(0L, data.decode(), PushFrom.fromThirdPartyPush(type), false, hasDisplay)))
                }
                else -> L.debug(TAG, "[handleOemPush] unknown event: $event")
            }
        }
        return processed
    }

    /**
     * Pairs the parsed JSON with the source metadata; content that does not parse becomes an empty
     * JSONObject, so its target reads -1 and shouldHandle rejects it unless config overrides the
     * result.
     */
    private class TmpData(val json: JSONObject, val from: PushFrom, val coldStart: Boolean, val hasDisplay: Boolean) {
        constructor(data: PushData) : this(parseJson(data.content), data.from, data.coldStart, data.hasDisplay)

        companion object {
            private fun parseJson(content: String): JSONObject {
                return try {
                    JSONObject(content)
                } catch (t: Throwable) {
                    L.errorWithThrowable(TAG, "[TmpData]", t)
                    JSONObject()
                }
            }
        }
    }

    /**
     * Parse, filter, group by type, dispatch. Example: three entries, two with type 5 and one with
     * type 7, and a handler registered only for 5: the type-5 group is dispatched, the type-7
     * group is logged and skipped, and the result is true. The PushData built for a handler takes
     * pushID and content from the JSON body, not from the outer PushData.
     */
    private fun handlePushData(data: List<PushData>): Boolean {
        data.forEachIndexed { index, pushData ->
            L.info(TAG, "[handlePushData] $index ${pushData.pushID} ${pushData.content}")
        }
        return data
                .mapNotNull {
                    try {
                        TmpData(it)
                    } catch (t: Throwable) {
                        L.error(TAG, t, "[handlePushData] failed to parse entry")
                        null
                    }
                }
                .filter {
                    shouldHandle(it.json)
                }
                .run {
                    if (isEmpty()) {
                        L.info(TAG, "[handlePushData] should not handle. return.")
                        // A non-local return out of handlePushData, since run is inline; nothing
                        // is grouped or dispatched.
                        return false
                    }
                    return@run groupBy {
                        // Entries with no "type" field fall into the -1 group.
                        it.json.optInt("type", -1)
                    }.map {
                        val type = it.key
                        val value = it.value
                                .map { tmpData ->
                                    PushData(
                                            tmpData.json.optLong("pushID"),
                                            tmpData.json.optString("content"),
                                            tmpData.from,
                                            tmpData.coldStart,
                                            tmpData.hasDisplay
                                    )
                                }
                        Pair(type, value)
                    }.map { entry -> entry.run {
                        val handler = pushDataHandler[first]
                        if (handler == null) {
                            L.info(TAG, "[handlePushData] no handle for type: $first")
                            return@run false
                        }
                        // The subscription is kept so onDestroy can cancel it; true here means
                        // dispatched, not completed, and the result is observed on the main
                        // thread.
                        disposable.add(
                                handler.handle(context.androidContext(), second).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            L.info(TAG, "[handlePushData] completed")
                                        }, {
                                            L.error(TAG, it, "[handlePushData] failed")
                                        })
                        )
                        return@run true
                    } }.any { it }
                }
    }

    /**
     * Takes the payload from the "wns_payload" query parameter and marks it as already displayed.
     * It returns true once a payload exists, even if handlePushData then rejects it.
     */
    private fun handleSchema(data: Uri?, coldStart: Boolean, from: Int): Boolean {
        if (data == null) return false
        val pushFrom = PushFrom.fromThirdPartyPush(from)
        val content = data.getQueryParameter("wns_payload") ?: ""
        if (content.isEmpty()) {
            return false
        }
        // 直接调用 handlePushData, 由其检查 target
        handlePushData(listOf(PushData(0L, content, pushFrom, coldStart, true)))
        return true
    }

    private fun handleWnsPush(intent: Intent): Boolean {
        // The SDK handler yields a list of payload strings, or null when the intent is not its
        // push; null gives false.
        return AppSdk.wnsPushHandler.onWnsPushReceive(intent)?.run {
            handlePushData(this.map {
                PushData(0L, it.decode(), PushFrom.WNS, false, false)
            })
        } ?: false
    }

    /**
     * Missing fields default to -1. A non-null result from config.matchTarget wins. Otherwise
     * target 1 needs musicid to match the current user, 3 accepts everyone, and 2 and every other
     * value reject. Example: {"target":1,"musicid":42} is accepted only if sameUser("42") is true.
     */
    private fun shouldHandle(json: JSONObject): Boolean {
        val musicid = json.optLong("musicid", -1L)
        val musiciuid = json.optLong("musiciuid", -1L)
        val target = json.optInt("target", -1)

        // 相信业务方判断的结果
        val overrideResult = config.matchTarget(
                context.androidContext(),
                musicid.toString(),
                musiciuid.toString(),
                target,
                json
        )

        return overrideResult ?: when (target) {
            1 -> {
                // 推送到个人
                context.getManager(UserManager::class.java).sameUser(musicid.toString())
            }
            2 -> {
                false
            }
            3 -> {
                // 推送到所有人
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Keyed by acceptType, so each type has at most one handler.
     */
    private val pushDataHandler = HashMap<Int, IPushDataHandler>()

    /**
     * A later handler with the same acceptType replaces the earlier one.
     */
    fun register(dataHandler: List<IPushDataHandler>) {
        synchronized(pushDataHandler) {
            dataHandler.forEach {
                pushDataHandler[it.acceptType] = it
            }
        }
    }

    /**
     * Also called from onDestroy.
     */
    fun unbindOemPush() {
        context.getManager(ThirdPartyPushBindManager::class.java).stop()
    }


    /**
     * Removes by type, so it drops whichever handler now holds that type, even if it is a
     * different instance from the one passed in.
     */
    fun unregister(dataHandler: List<IPushDataHandler>) {
        synchronized(pushDataHandler) {
            dataHandler.forEach {
                pushDataHandler.remove(it.acceptType)
            }
        }
    }

    private fun requestUserPush() {
        // 暂未实现
    }

    /**
     * LOGIN and NULL statuses trigger work, other statuses are ignored, and errors are swallowed
     * by the empty callback. The subscription is added to disposable, so it ends in onDestroy.
     */
    private fun watchUser() {
        disposable.add(
                context.getManager(UserManager::class.java).sourceSticky
                        .subscribe({
                            when {
                                it === LoginStatus.LOGIN -> {
                                    requestUserPush()
                                }
                                it === LoginStatus.NULL -> {
                                    clearUserPush()
                                }
                            }
                        }, {})
        )
    }


    /**
     * Opened under SP_NAME, a different file from the one onCreate opens under TAG; the three
     * preferences below all live here.
     */
    private val _sp by lazy { context.androidContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) }
    private val _lastPushSettingNotifyTimestamp by lazy {
        Preference("_lastPushSettingNotifyTimestamp", _sp, 0L)
    }
    private val _lastPushSettingNotifyAppVersion by lazy {
        Preference("_lastPushSettingNotifyAppVersion", _sp, 0L)
    }
    private val _lastPushSettingNotifyCurrentAppVersionCount by lazy {
        IntPreference("_lastPushSettingNotifyCurrentAppVersionCount", _sp, 0)
    }

    /**
     * Returns false if a prompt was already shown or notifications are enabled; true only means
     * the dialog was requested, since the counters change in onShow.
     */
    fun checkAndNotifyPushSetting(extra: Map<String, String>? = null): Boolean {
        if (checkingPushSettings) return false
        if (isNotificationEnabled()) return false
        config.showOpenPushDialog(
                context.androidContext(),
                onShow = {
                    checkingPushSettings = true

                    report(OpenNotificationAlert(OpenNotificationAlert.Action.Exposure, extra))

                    _lastPushSettingNotifyTimestamp.set(System.currentTimeMillis())
                    val lastVersion = _lastPushSettingNotifyAppVersion.get()
                    val appVersion = context.config.versionNumber

                    if (lastVersion == null || lastVersion != appVersion) {
                        // A new version restarts the count. Example: stored version 100 and
                        // current 101 store 101 and set the count to 1.
                        _lastPushSettingNotifyAppVersion.set(context.config.versionNumber)
                        _lastPushSettingNotifyCurrentAppVersionCount.set(1)
                    } else {
                        // Same version: a stored count of 2 becomes 3.
                        _lastPushSettingNotifyCurrentAppVersionCount.set(
                                _lastPushSettingNotifyCurrentAppVersionCount.get() + 1
                        )
                    }
                },
                onClickOpen = {
                    // 点击了去开启
                    report(OpenNotificationAlert(OpenNotificationAlert.Action.ClickYes, extra))

                    context.androidContext().startActivity(getOpenNotificationSettingIntent())
                }
        )

        return true
    }

    /**
     * Returns 0 until the dialog has been shown once.
     */
    fun getLastPushSettingNotifyTimestamp(): Long {
        return _lastPushSettingNotifyTimestamp.get()
    }

    // 返回当前 app 版本号下, 用户已经看过的推送提示框次数
    fun getLastPushSettingNotifyCurrentAppVersionCount(): Int {
        return _lastPushSettingNotifyCurrentAppVersionCount.get()
    }

    /**
     * By default the event is reported as successful and not sent immediately.
     */
    private fun report(event: ITracker.Event, success: Boolean = true, now: Boolean = false) {
        context.getTracker().onEvent(event, success, now)
    }

    /**
     * Routes by action. The three custom actions are built from the package name, ACTION_VIEW is
     * treated as a schema with source 0, and any other action returns false.
     */
    internal fun handlePush(intent: Intent, coldStart: Boolean): Boolean {
        val action = intent.action ?: ""
        return when {
            action == ("wns.push.to." + context.androidContext().packageName) -> {
                handleWnsPush(intent)
            }
            action == ("third.party.push.to." + context.androidContext().packageName) -> {
                handleOemPush(intent)
            }
            action == ("third.party.activity.to." + context.androidContext().packageName) -> {
                // A missing push.type defaults to 0, the same source value the ACTION_VIEW branch
                // uses.
                val pushType = intent.getIntExtra("push.type", 0)
                handleSchema(intent.data, coldStart, pushType)
            }
            action == Intent.ACTION_VIEW -> {
                handleSchema(intent.data, coldStart, 0)
            }
            else -> {
                false
            }
        }
    }

    /**
     * config chooses which click callback runs; rawContent is passed only on the raw-content path.
     */
    internal fun handlePushClick(activity: Activity, pushId: Long, pushFrom: PushFrom, coldStart: Boolean, uri: Uri, rawContent: String?): Single<Boolean> {
        if (config.handlePushUseRawContent()) {
            return config.handlePushNotificationClickWithRawContent(activity, pushId, pushFrom, coldStart, uri, rawContent)
        }
        return config.handlePushNotificationClick(activity, pushId, pushFrom, coldStart, uri)
    }

    /**
     * 通知是否被允许 ( in device setting )
     */
    fun isNotificationEnabled(): Boolean {
        // Starts from the app-wide switch. On O and later a push channel set to IMPORTANCE_NONE
        // turns the result false, and a missing channel leaves the app-wide result as it is.
        var enabled = NotificationManagerCompat
                .from(context.androidContext())
                .areNotificationsEnabled()
        if (enabled) {
            (context.androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                    ?.run {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            getNotificationChannel(config.pushNotificationChannelId)?.run {
                                enabled = this.importance != NotificationManager.IMPORTANCE_NONE
                            }
                        }
                    }
        }
        return enabled
    }

    override fun onCreate(context: AppContext) {
        // context and config must be set first, because almost every other member reads them.
        this.context = context
        this.config = context.get(IPushManagerConfig::class.java)

        sp = context.androidContext().getSharedPreferences(TAG, Context.MODE_PRIVATE)

        register(listOf(NotificationPushHandler(context.androidContext())))

        // Created before watchUser, which adds its subscription to it.
        disposable = CompositeDisposable()

        watchUser()

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel is created before the report below, so isNotificationEnabled can already
            // find it.
            NotificationUtils.createNotificationChannel(
                    context.androidContext(),
                    config.pushNotificationChannelId,
                    "推送通知"
            )
        }

        report(PushNotificationEnabled(isNotificationEnabled()))

        if (oemPushEnabled) {
            context.getManager(ThirdPartyPushBindManager::class.java).start()
        }

        // DEBUG PUSH
        if (context.config.debug) {
            context.androidContext().registerReceiver(debugReceiver, IntentFilter(ACTION_DEBUG_PUSH))
        }
    }

    override fun onDestroy(context: AppContext) {
        // clear disposes every handler and login subscription and leaves the container usable.
        disposable.clear()
        unbindOemPush()

        if (context.config.debug) {
            // Guarded by the same debug flag as the registration in onCreate, so it unregisters
            // only a receiver that was registered.
            context.androidContext().unregisterReceiver(debugReceiver)
        }
    }
}
