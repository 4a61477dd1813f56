package com.tencent.qqmusiccar.business.push

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.QQMusicWnsManager
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface

/**
 * The app's entry to WNS push: [proxy] starts the push client, [onUserChanged] binds the
 * current user, [reset] drops the registration on logout.
 */
class WnsPushProxyImpl private constructor() {

    companion object {
        private const val TAG = "WnsPushProxyImpl"

        val instance: WnsPushProxyImpl by lazy { WnsPushProxyImpl() }
    }

    val proxy = Proxy()

    class Proxy {
        /**
         * Registers the push receiver and starts the WNS client once a session exists; the
         * client asks the network state from [NetworkUtils].
         */
        fun init() {
            MLog.i(TAG, "init push")
            QQMusicWnsManager.initNetwork(object : INetworkCheckInterface {
                override fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable()
            })
        }
    }

    /**
     * Binds push to the user of the current session again.
     */
    fun onUserChanged() {
        MLog.i(TAG, "onUserChanged")
        QQMusicWnsManager.updateBinding(true)
    }

    /**
     * After logout: unbinds the old user and marks the wid as not registered, so the next
     * session registers again.
     */
    fun reset() {
        MLog.i(TAG, "reset")
        QQMusicWnsManager.updateBinding(false)
        WnsPushRegisterHelper.getInstance().saveRegisterState(false)
    }
}
