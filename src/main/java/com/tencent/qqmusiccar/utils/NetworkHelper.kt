/*
 * Sets up the network stack once per process and keeps requests on host type 0 unless the channel
 * or activation debug mode allows another. initNetworkEngine runs its setup steps in a fixed
 * order, applies the result of getHostType, and then marks the object initialized, so a second
 * call only logs and returns. It also registers a response monitor that asks UserHelper to refresh
 * the access token when a module CGI reply carries code 1000. getHostType both returns a value
 * and, when it enforces host 0, rewrites the stored preference.
 */
package com.tencent.qqmusiccar.utils

import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.push.WnsPushProxyImpl
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.net.cyclone.CarInitNetworkAPiImpl
import com.tencent.qqmusiccommon.appconfig.CgiUtil
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.base.NetworkError
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.business.ModuleCgiRequest
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.builder.monitor.DeliverRespMonitor

/**
 * 网络库使用相关的工具类
 */
object NetworkHelper {

    /**
     * Marked volatile so that threads calling isNetworkEngineInitialized see the flag once setup
     * finishes.
     */
    @Volatile
    private var initialized = false

    fun initNetworkEngine() {
        if (initialized) {
            MLog.i("NetWorkTask", "already initNetworkEngine,return")
            return
        }
        Global.setInitNetworkApi(CarInitNetworkAPiImpl())
        CycloneHelper.init(MusicApplication.getContext(), null, provider = OpenApiSDK.getProviderByClass(
            IBizPlayerProvider::class.java))
        SessionHelper.tryRestoreSession()
        // getHostType may already have reset the stored value to 0 before it is applied here.
        CgiUtil.setHostType(getHostType())
        //预先同步初始化一次
        CommonParamPacker.get().packParams(null)
        // 初始化push sdk
        WnsPushProxyImpl.instance.proxy.init()
        //监听请求返回，处理登录态过期
        Cyclone.monitor.deliverRespMonitor.add(
            object : DeliverRespMonitor {
                override fun onRequestError(request: Request, error: NetworkError) {

                }
                override fun onResponse(request: Request, response: CommonResponse) {
                    // Only module CGI requests are checked; other requests, and replies without a
                    // module response, are ignored.
                    if (request !is ModuleCgiRequest) return
                    val moduleResp = response.mModuleResp ?: return
                    // 全局的校验
                    if (moduleResp.code == 1000) {
                        if (isSkipRefresh(request)) {
                            MLog.e("NetWorkTask", "response errCode = 1000, skip refresh.")
                            return
                        }
                        MLog.e("NetWorkTask", "response errCode = 1000, loginStatus Auth Expired, refreshAccessToken!")
                        UserHelper.refreshAccessToken()
                    } else {
                        val respMap = moduleResp.getItems()
                        respMap.forEach { (k: String, v: ModuleResp.ModuleItemResp?) ->
                            v?.let {
                                if(it.retCode == 1000) {
                                    MLog.d("NetWorkTask", "loginStatus Auth Expired:" + k + "-" + it.retCode)
                                    // 刷新token
                                    UserHelper.refreshAccessToken()
                                }
                            }
                        }
                    }
                }
            }
        )
        // This is set last, so an exception in any step above leaves the flag false and a later
        // call runs the whole sequence again.
        initialized = true
    }

    /**
     * 是否跳过本次 token 刷新，目前始终不跳过
     */
    private fun isSkipRefresh(request: ModuleCgiRequest): Boolean {
        return false
    }

    /**
     * Returns true, which forces host 0, unless ChannelConfig reports a local channel or
     * TvPreferences reports debug mode from activation. The local-channel check is tested first.
     */
    private fun isEnforceNormalHost(): Boolean {
        if (ChannelConfig.isLocalChannel()) {
            MLog.i("NetWorkTask", "isEnforceSwitchNormalHost isLocalChannel")
            return false //不切换正式服
        }
        if (TvPreferences.getInstance().isDebugModeFromActivation()) {
            MLog.i("NetWorkTask", "isEnforceSwitchNormalHost isSwitchDebugModeFromActivationCode")
            return false
        }
        return true
    }

    /**
     * Applies host 0 to CgiUtil, persists it under the hostType preference, and clears the cached
     * AlertConfig, so the live setting and the stored value agree.
     */
    private fun enforceNormalHostType() { // 强制重置成正式服
        MLog.i("NetWorkTask", "enforceSwitchNormalHostType")
        CgiUtil.setHostType(0)
        QQPlayerPreferences.getInstance().setIntPreference("hostType", 0)
        ConfigCacheHelper.clearConfig("AlertConfig")
    }

    /**
     * Example: a stored hostType of 2 on a non-local channel without activation debug mode returns
     * 0 and overwrites the preference with 0, while on a local channel it returns 2 unchanged.
     * Every call repeats this check and its side effects.
     */
    fun getHostType(): Int {
        var hostType = QQPlayerPreferences.getInstance().hostType
        if (isEnforceNormalHost()) {
            enforceNormalHostType()
            hostType = 0
            MLog.i("NetWorkTask", "getHostType restore normal host")
        } else {
            MLog.i("NetWorkTask", "getHostType hostType = $hostType")
        }
        return hostType
    }

    fun isNetworkEngineInitialized(): Boolean {
        return initialized
    }

}
