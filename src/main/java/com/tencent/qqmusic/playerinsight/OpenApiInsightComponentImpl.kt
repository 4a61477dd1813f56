/*
 * Supplies an insight reporting component with device, app, session and network values taken from
 * the SDK's shared singletons, and sends its JSON request bodies through OpenApiSDK's request
 * layer. Every method first tests one bit of SwordSwitches.switches4 and, only when that bit is
 * set, offers the call to SwordProxy under a fixed id. When the proxy answers isSupported, its
 * result (or an early return) replaces the normal path. Getters read DeviceInfoManager, Global,
 * ApnManager or SessionManager again on each call, and the only state kept is a session id set
 * through setSessionId. The register methods wrap the caller's callback in a listener that repeats
 * the same switch-and-proxy check before forwarding.
 */
package com.tencent.qqmusic.playerinsight

import android.app.ActivityManager
import android.content.Context
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.component.IInsightComponentInterface
import com.tencent.qqmusic.insight.report.DataUploadResponse
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.session.Session
import com.tencent.qqmusic.openapisdk.business_common.session.SessionManager
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.qplayer.baselib.util.QQMusicSDKConfig
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Each register call adds a new listener to a shared manager and never removes it, so calling one
 * twice makes its callback fire twice per event.
 */
class OpenApiInsightComponentImpl : IInsightComponentInterface {
    /**
     * Used as the log tag by requestJson for both success and failure messages.
     */
    private val tag = "DataUploadHandler"
    /**
     * Override for getSessionId; while it is null the getter falls back to the live session.
     */
    private var storedSessionId: String? = null

    override fun flush() {
        // Only gives an installed patch the chance to run; nothing else to do here
        val switches4 = SwordSwitches.switches4
        // Here both the bit and isSupported must hold to return early, yet the method does nothing
        // either way once the check is passed.
        if (switches4 != null && ((switches4[966].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 41331).isSupported
        ) {
            return
        }
    }

    override fun getChannel(): String {
        val switches4 = SwordSwitches.switches4
        // The gate is bit 6 of element 964 after toInt(): for a value of 64, (64 shr 6) and 1 is
        // 1, so the proxy is consulted; for 32 it is 0 and the proxy is skipped.
        if (switches4 != null && ((switches4[964].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41319)
            if (proxyResult.isSupported) {
                // The cast throws ClassCastException if the proxy hands back something other than
                // a String; the same holds for every typed cast of proxyResult.result below.
                return proxyResult.result as String
            }
        }
        return DeviceInfoManager.deviceIdCompact
    }

    /**
     * 设备id
     */
    override fun getDeviceId(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[965].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41325)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return DeviceInfoManager.getDeviceId()
    }

    /**
     * 构建类型
     */
    override fun getBuildType(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[964].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41317)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return Global.getBuildType()
    }

    override fun getLastUpdateTime(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[964].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41315)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        // Reads the last update time recorded for this package
        val context = UtilContext.getContext()
        // Flags 0 asks for no optional PackageInfo fields; lastUpdateTime comes back in
        // milliseconds since the epoch.
        return context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    }

    override fun getProcessName(): String {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[966].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 41332)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            val context = UtilContext.getContext()
            val pid = android.os.Process.myPid()
            // runningAppProcesses may be null, and the list may lack an entry for this pid; in
            // both cases the package name is returned instead.
            return (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                ?.firstOrNull { it.pid == pid }?.processName ?: context.packageName
        }

    /**
     * 获取app版本
     */
    override fun getAppVersion(): String {
        val switches4 = SwordSwitches.switches4
        // Bit 0 needs no shift: a value of 1 gives 1 and 1 = 1, while 2 gives 0.
        if (switches4 != null && (switches4[964].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41313)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return Global.getAppVersion().toString()
    }

    /**
     * 获取用户id
     */
    override fun registerSessionChange(callback: (String) -> Unit) {
        val switches4 = SwordSwitches.switches4
        // The callback itself is passed to the proxy, so a supported proxy can take over
        // registration and no SessionManager listener is added.
        if (switches4 != null && ((switches4[966].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 41333).isSupported
        ) {
            return
        }
        SessionManager.addListener(object : SessionManager.Listener {
            override fun onSessionChanged(session: Session) {
                val listenerSwitches = SwordSwitches.switches4
                // Inside the object expression this is the anonymous listener, not the component,
                // so the proxy receives the listener as its receiver.
                if (listenerSwitches != null && ((listenerSwitches[963].toInt() shr 4) and 1) > 0
                    && SwordProxy.proxyOneArg(session, this, 41309).isSupported
                ) {
                    return
                }
                // Only the session's uid reaches the callback; the session id is not passed on.
                callback(session.uid)
            }
        })
    }

    override fun getLogLevel(): Int {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[964].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 41316)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return QQMusicSDKConfig.sdkVersion
        }

    /**
     * 品牌
     */
    override fun getBrand(): String {
        val switches4 = SwordSwitches.switches4
        // Because shr on Int keeps the sign, a negative value such as -128 still gives (-128 shr
        // 7) and 1 = 1, so bit 7 is read correctly.
        if (switches4 != null && ((switches4[964].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41320)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return DeviceInfoManager.brand
    }

    /**
     * 获取是否可用
     */
    override fun isEnabled(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[963].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41312)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return Global.isEnabled()
    }

    /**
     * 是否是调试模式
     */
    override fun isDebugMode(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[963].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41311)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return Global.isDebugMode()
    }

    override fun getBatteryLevel(): Int {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[965].toInt() shr 2) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 41323)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return Global.getDeviceInfo().getDeviceType()
        }

    /**
     * 当网络状态变化时，调用 callback
     */
    override fun registerNetworkChange(callback: (Boolean) -> Unit) {
        val switches4 = SwordSwitches.switches4
        // Same rule as registerSessionChange: if the proxy handles the callback, no network
        // listener is registered.
        if (switches4 != null && ((switches4[965].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 41327).isSupported
        ) {
            return
        }
        // The callback only learns whether a connection exists: mobile and Wi-Fi both report true,
        // so it cannot tell them apart.
        ApnManager.registerNetworkChangeListener(object : NetworkChangeInterface {
            override fun onConnectMobile() {
                val listenerSwitches = SwordSwitches.switches4
                // Each of the three listener methods has its own bit and proxy id, so they can be
                // taken over one at a time.
                if (listenerSwitches != null && ((listenerSwitches[963].toInt() shr 3) and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 41308).isSupported
                ) {
                    return
                }
                callback(true)
            }

            override fun onConnectWiFi() {
                val listenerSwitches = SwordSwitches.switches4
                if (listenerSwitches != null && ((listenerSwitches[963].toInt() shr 2) and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 41307).isSupported
                ) {
                    return
                }
                callback(true)
            }

            override fun onDisconnect() {
                val listenerSwitches = SwordSwitches.switches4
                if (listenerSwitches != null && ((listenerSwitches[963].toInt() shr 1) and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 41306).isSupported
                ) {
                    return
                }
                // Disconnection is the only event that reports false.
                callback(false)
            }
        })
    }

    override fun isNetworkAvailable(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[965].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41324)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Reads the current state directly rather than any value tracked by
        // registerNetworkChange's listener.
        return ApnManager.isNetworkConnected()
    }

    /**
     * 设备型号
     */
    override fun getModel(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[964].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41318)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return DeviceInfoManager.model
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun requestJson(url: String, body: String): Result<JsonObject?> {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[965].toInt() shr 7) and 1) > 0) {
            // Both arguments are packed into one array because this proxy call takes several
            // arguments; the cast of the result is unchecked, hence the suppression above.
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(url, body), this, 41328)
            if (proxyResult.isSupported) {
                return proxyResult.result as Result<JsonObject?>
            }
        }
        return try {
            // The third argument is a label for the call; rt may be null.
            val rt = OpenApiSDK.cycloneImpl.parseAuto(url, body, "OpenApiInsightComponentImpl.sendRequest")
            // A null rt is parsed as an empty JsonObject, so resp always exists but its code is
            // then null.
            val resp = GsonHelper.fromJsonElement(rt ?: JsonObject(), DataUploadResponse::class.java)
            // Elvis binds tighter than !=, so this reads (code ?: -1) != 0: a null code becomes -1
            // and is logged as failed, and only code 0 logs success.
            if (resp.code ?: -1 != 0) {
                MLog.w(tag, "[uploadData]: upload  failed data size is ${body.length} result is $rt")
            } else {
                MLog.d(tag, "[uploadData] suc")
            }

            // The raw rt, possibly null, is returned as success whatever the code was; only the
            // log line depends on it.
            Result.success(rt)
        } catch (e: Exception) {
            MLog.w(tag, "[uploadData]: error", e)
            Result.failure(e)
        }
    }

    override fun getMemoryLevel(): Int {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[965].toInt() shr 1) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 41322)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return ApnManager.getNetworkType()
        }

    override fun getCpuLevel(): Int {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[964].toInt() shr 1) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 41314)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return Global.getCpuLevel()
        }

    override fun registerUserChange(callback: () -> Unit) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[965].toInt() shr 5) and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 41326).isSupported
        ) {
            return
        }
        // The changed user, it, is only handed to the proxy; the caller's callback receives no
        // argument.
        Global.getUserManager().addUserChangeListener {
            val listenerSwitches = SwordSwitches.switches4
            if (listenerSwitches != null && ((listenerSwitches[963].toInt() shr 5) and 1) > 0
                && SwordProxy.proxyOneArg(it, this, 41310).isSupported
            ) {
                return@addUserChangeListener
            }
            callback()
        }
    }

    override fun getSessionId(): String {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[965].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 41321)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            // A non-null stored id wins: after setSessionId("a") this returns "a", and after
            // setSessionId(null) each call reads SessionManager.getSession().sid again.
            return storedSessionId ?: SessionManager.getSession().sid
        }

    /**
     * The sessionId is stored and returned by the sessionId getter. A null sessionId makes the
     * getter read the current session again.
     */
    override fun setSessionId(sessionId: String?) {
        val switches4 = SwordSwitches.switches4
        // The proxy receives the new value, which may be null, and when it is supported the stored
        // id stays unchanged.
        if (switches4 != null && ((switches4[966].toInt() shr 1) and 1) > 0
            && SwordProxy.proxyOneArg(sessionId, this, 41330).isSupported
        ) {
            return
        }
        storedSessionId = sessionId
    }
}
