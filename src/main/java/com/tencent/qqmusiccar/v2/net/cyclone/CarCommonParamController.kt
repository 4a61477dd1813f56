/*
 * Supplies cyclone common parameters and feature flags. The common map holds a QIMEI36 value, read
 * from DependenceImpl on every call. The retry, cache and sign switches are answered by
 * CommonParamsHelper. Legacy mode, setCommonParam and request preparation keep the
 * CommonParamsController defaults.
 */
package com.tencent.qqmusiccar.v2.net.cyclone

import com.tencent.qqmusic.component.DependenceImpl
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest
import com.lordaren.cyclone.builder.controller.CommonParamsController

/**
 * Cyclone 网络请求
 */
class CarCommonParamController : CommonParamsController {
    override fun getCommonParams(): Map<String, String>? {
        return mapOf(
            "QIMEI36" to DependenceImpl.get().qimei36
        )
    }

    @Deprecated("Deprecated in CommonParamsController")
    override fun isLegacyEnabled(): Boolean {
        return super.isLegacyEnabled()
    }

    /**
     * Each flag query calls CommonParamsHelper again, so the result is never stored here.
     */
    override fun isRetryEnabled(): Boolean {
        return CommonParamsHelper.updateSessionParams()
    }

    override fun isCacheEnabled(): Boolean = CommonParamsHelper.refreshUserParams()

    override fun isSignEnabled(): Boolean = CommonParamsHelper.updateDeviceParams()

    override fun setCommonParam(key: String, value: String?) {
        super.setCommonParam(key, value)
    }

    override fun prepareCgiRequest(request: CgiRequest) {
        super.prepareCgiRequest(request)
    }
}
