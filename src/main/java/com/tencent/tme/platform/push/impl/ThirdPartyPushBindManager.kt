/*
 * Keeps one push token per phone vendor in shared preferences and registers the token matching the
 * current device with the network layer. start sets up the push library and SDK, then registers
 * the stored token. setToken stores a new token by vendor code and registers again at once. stop
 * shuts the SDK down and clears the flag, so the next start sets it up again. onCreate must run
 * first, because the preference fields read the Android context from the lateinit field.
 */
package com.tencent.tme.platform.push.impl

import android.content.Context

import com.tencent.blackkey.backend.frameworks.network.Net
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.logger.L
import com.tencent.component.thirdpartypush.ThirdPartyPushManager
import com.tencent.component.thirdpartypush.utils.ModelHelper
import com.tencent.component.thirdpartypush.vivo.VivoPushVendor
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.tme.platform.tools.sp.contracts.SpStringDelegate

class ThirdPartyPushBindManager : IManager {
    companion object {
        private const val TAG = "ThirdPartyPushBindManager"
        private const val PREF_NAME = TAG
        /**
         * Lives in the companion, so it is shared by every instance of this manager.
         */
        private var sdkInitiated = false

        private fun initSdk(context: Context) {
            ThirdPartyPushGlobal.initGlobal(context)

            // initGlobal runs on every start because it guards itself, but the SDK init below runs
            // once until stop uninitializes it; this flag is not synchronized.
            if (!sdkInitiated) {
                ThirdPartyPushManager.DEBUG = FrameworkRuntime.get(context).config.debug
                ThirdPartyPushManager.init()
                sdkInitiated = true
            }
        }
    }

    private lateinit var context: AppContext

    /**
     * The lambda reads the context only when the field is used, so reading or writing these before
     * onCreate throws; an unset entry reads as "".
     */
    private var idMi by SpStringDelegate({ context.androidContext() }, PREF_NAME, "", null)
    private var idHuawei by SpStringDelegate({ context.androidContext() }, PREF_NAME, "", null)
    private var idOppo by SpStringDelegate({ context.androidContext() }, PREF_NAME, "", null)
    private var idVivo by SpStringDelegate({ context.androidContext() }, PREF_NAME, "", null)

    private fun bindTokenToWns() {
        L.info(TAG, "bindTokenToWns start!")

        // Vendors are checked in this order and the first match wins; a device matching none
        // registers "".
        val token = when {
            ModelHelper.isHuaWei() -> idHuawei
            ModelHelper.isXiaoMi() -> idMi
            ModelHelper.isOppo() -> idOppo
            VivoPushVendor.isSupport() -> idVivo
            else -> ""
        }

        // With a zero wid nothing is registered, but the token stays stored and is sent on the
        // next setToken or start.
        if (Network.getWid() != 0L) {
            L.info(TAG, "[bindTokenToWns] registerPushToken id: $token")

            Net.configure {
                adapter.registerPushToken(token)
            }
        }
        else {
            L.error(TAG, "[bindTokenToWns] wid is 0!")
        }
    }

    // Vendor type codes: 1 Xiaomi, 2 Huawei, 4 Oppo, 8 Vivo
    private fun saveToken(token: String, type: Int) {
        // An unknown code stores nothing, yet setToken still registers the current vendor's token.
        when (type) {
            1 -> idMi = token
            2 -> idHuawei = token
            4 -> idOppo = token
            8 -> idVivo = token
        }
    }

    fun setToken(token: String, type: Int) {
        saveToken(token, type)
        // For example, setToken("abc", 2) on a Xiaomi device stores idHuawei = "abc" but registers
        // idMi.
        bindTokenToWns()
    }

    fun start() {
        initSdk(context.androidContext())

        bindTokenToWns()
    }

    fun stop() {
        ThirdPartyPushManager.uninit()
        sdkInitiated = false
    }

    override fun onCreate(context: AppContext) {
        this.context = context
    }

    override fun onDestroy(context: AppContext) {
    }
}
