/*
 * Copies the SDK's implementation objects from OpenApiSDK into Global. The open API, report, login
 * and traffic implementations are wrapped in module adapters, and each adapter receives the same
 * object for both constructor arguments. The remaining implementations are passed through
 * directly.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.login.LoginModuleApi
import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficModuleApi
import com.tencent.qqmusic.openapisdk.business_common.openapi.OpenApiModule
import com.tencent.qqmusic.openapisdk.business_common.report.ReportModuleApi
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.transition.IPlayerTransitionApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 将通用业务模块的在线实现设置进去
 */
class OpenAPITask : BaseSyncTask("OpenAPITask") {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1231].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43456).isSupported
        ) return
        Global.setOpenApiModule(OpenApiModule(OpenApiSDK.openApiImpl, OpenApiSDK.openApiImpl))
        Global.setReportModule(ReportModuleApi(OpenApiSDK.reportApiImpl, OpenApiSDK.reportApiImpl))
        Global.setLoginModule(LoginModuleApi(OpenApiSDK.loginApiImpl, OpenApiSDK.loginApiImpl))
        // Cyclone, partner and network request objects are stored unwrapped through their own
        // setters.
        Global.setCycloneApi(OpenApiSDK.cycloneImpl)
        // Traffic and player transition are registered under their Class objects as keys, not
        // through a dedicated setter.
        Global.registerApi(TrafficModuleApi::class.java, TrafficModuleApi(OpenApiSDK.trafficApi, OpenApiSDK.trafficApi))
        Global.setPartnerApi(OpenApiSDK.partnerApi)
        Global.setNetworkRequestApi(OpenApiSDK.networkRequestApi)
        Global.registerApi(IPlayerTransitionApi::class.java, OpenApiSDK.playerTransitionImpl)
    }
}
