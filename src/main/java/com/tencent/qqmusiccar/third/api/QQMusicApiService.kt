/*
 * Android service that exposes the third-party music API to client apps. onBind gives every client
 * the same QQMusicApiImpl binder, and the service also acts as the connection callback for the
 * main service it binds through MainServiceHelper. That bind happens in onCreate once privacy
 * consent is recorded, and again when onStartCommand receives the rebind command while mainService
 * is null. onServiceConnected and onServiceDisconnected keep mainService in step with the
 * connection, and onStartCommand checks that field. Each lifecycle method first lets SwordProxy
 * take the call when its switch bit is set, returning that result and skipping the body.
 */
package com.tencent.qqmusiccar.third.api

import android.content.ComponentName
import android.content.Intent
import android.os.IBinder

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.third.api.component.QQMusicAidlBaseService
import com.tencent.qqmusic.third.api.component.ThirdApiLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.openid.OpenIDAuthController
import com.tencent.qqmusiccar.service.IMainService
import com.tencent.qqmusiccar.service.MainServiceHelper
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences

open class QQMusicApiService : QQMusicAidlBaseService("car") {

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; onStartCommand treats
     * null as "not bound" and rebinds.
     */
    private var mainService: IMainService? = null
    private val tag = "QQMusicApiService"
    /**
     * Created once per service instance and shared by every bind; it receives connectedLatch,
     * which onCreate counts down.
     */
    private val apiImpl: QQMusicApiImpl = QQMusicApiImpl(connectedLatch)

    override fun onBind(intent: Intent?): IBinder {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[242].toInt() shr 5 and 1) > 0) {
            SwordProxy.proxyOneArg(intent, this, 24342).let {
                if (it.isSupported) {
                    return it.result as IBinder
                }
            }
        }
        MLog.i(tag, "QQMusicApiService onBind.")
        return apiImpl
    }

    override fun onCreate() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[242].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24341)
            if (result.isSupported) return
        }
        super.onCreate()
        MLog.i(tag, "start and bind MainService")

        ThirdApiLog.setLogProxy(createLogProxy())
        val prefs = ImportantPreferences
        if (prefs.isPrivacyAgreed()) {
            MainServiceHelper.bindToService(MusicApplication.getContext(), this)
        }
        // Counted down whether or not privacy consent exists, so nothing waiting on the latch
        // stays blocked just because no bind was attempted.
        connectedLatch.countDown()
        // 初始化OpenID授权
        if (prefs.isPrivacyAgreed()) {
            OpenIDAuthController.init()
        }
    }

    override fun onDestroy() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[242].toInt() shr 6 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 24343).let {
                if (it.isSupported) {
                    return
                }
            }
        }
        super.onDestroy()
        MLog.i(tag, "QQMusicApiService onDestroy.")
    }

    override fun onServiceConnected(componentName: ComponentName?, iService: IBinder?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[242].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(componentName, iService), this, 24344)
            if (result.isSupported) return
        }
        super.onServiceConnected(componentName, iService)
        MLog.i(tag, "MainService Connected")
        // Wraps the raw binder as an IMainService proxy; the auth strategy request is only made
        // once the main service has connected.
        mainService = IMainService.Stub.asInterface(iService)
        OpenIDAuthController.requestAuthStrategyConfig()
    }

    override fun onServiceDisconnected(className: ComponentName?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[243].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(className, this, 24345)
            if (result.isSupported) return
        }
        super.onServiceDisconnected(className)
        MLog.i(tag, "MainService Disconnected")
        mainService = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[243].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(intent, flags, startId), this, 24346)
            if (result.isSupported) return result.result as Int
        }
        val action = intent?.action
        val cmd = intent?.getStringExtra("cmd")
        MLog.i(tag, "onStartCommand, action: $action, cmd: $cmd")
        // DefaultApiMethodsImpl.ensureMainService sends this command using the same literal
        // string, so the two values must stay equal.
        if (cmd == CMD_REBIND_MAIN_SERVICE) {
            val prefs = ImportantPreferences
            if (prefs.isPrivacyAgreed()) {
                // 是否已绑定
                if (mainService == null) {
                    MLog.i(tag, "start rebind main service.")
                    MainServiceHelper.bindToService(MusicApplication.getContext(), this)
                }
                // 初始化OpenID授权
                OpenIDAuthController.init()
            }
        }
        // Other commands, and a rebind command without privacy consent, go to the base class
        // unchanged.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val CMD_REBIND_MAIN_SERVICE = "cmd_rebind_main_service"
    }
}
