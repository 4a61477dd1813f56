package com.tencent.qqmusiccar.v2.net.cyclone

import com.tencent.qqmusic.component.DependenceImpl
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest
import com.lordaren.cyclone.builder.controller.CommonParamsController

/**
 * Cyclone 网络请求
 */
class CarCommonParamController : CommonParamsController {
    /**
     * A new map is built on every read, so it always carries the current QIMEI36 value.
     */
    override val commonParams: Map<String, String>?
        get() {
            return mapOf(
                "QIMEI36" to DependenceImpl.get().qimei36
            )
        }

    @Deprecated("Deprecated in CommonParamsController")
    override val isLegacyEnabled: Boolean
        get() {
            return super.isLegacyEnabled
        }

    /**
     * Reading this property refreshes session params as a side effect, and the call's result
     * decides retry.
     */
    override val isRetryEnabled: Boolean
        get() {
            return CommonParamsHelper.updateSessionParams()
        }

    /**
     * Reading this refreshes user params, so each read costs a refresh.
     */
    override val isCacheEnabled: Boolean
        get() = CommonParamsHelper.refreshUserParams()

    /**
     * Reading this updates device params before deciding on signing.
     */
    override val isSignEnabled: Boolean
        get() = CommonParamsHelper.updateDeviceParams()

    override fun setCommonParam(key: String, value: String?) {
        super.setCommonParam(key, value)
    }

    override fun prepareCgiRequest(request: CgiRequest) {
        super.prepareCgiRequest(request)
    }
}
