package com.tencent.qqmusic.qplayer.openapi.deprecateImpl

import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.login.PartnerIdInfo
import com.tencent.qqmusic.openapisdk.core.login.IPartnerNetworkCallback
import com.tencent.qqmusic.openapisdk.core.openapi.IDeprecatedInterface
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Generated
internal object DeprecateInterfaceImpl : IDeprecatedInterface {

    private var partnerIdInfo: PartnerIdInfo? = null

    init {
        GlobalEventHandler.addHandler { event ->
            handleEvent(event)
        }
    }

    private fun handleEvent(
        event: BaseBusinessEvent
    ) {
        if (event.getCode() == 1007) {
            clearPartnerInfo()
        }
    }

    @Deprecated("")
    fun clearPartnerInfo() {
        this.partnerIdInfo = null
    }

    /**
     * 设置第三方环境
     *
     * @param partnerAppId 第三方App id
     * @param partnerAccountId 第三方账号id，为空时按空字符串处理
     * @param verifyAccountId 用于校验的账号id
     *
     * @return 1表示成功，否则为返回的错误码，无响应时为-1
     */
    @Deprecated("")
    suspend fun setupPartnerEnv(
        partnerAppId: String,
        partnerAccountId: String?,
        verifyAccountId: String
    ): Int {
        val partnerIdInfo = if (partnerAccountId == null) {
            PartnerIdInfo(
                partnerAppId,
                "",
                Global.getAccessToken(),
                "",
                verifyAccountId,
                0,
            )
        } else {
            PartnerIdInfo(
                partnerAppId,
                partnerAccountId,
                Global.getAccessToken(),
                partnerAccountId,
                verifyAccountId,
                0,
            )
        }

        this.partnerIdInfo = partnerIdInfo
        val loginState = suspendCoroutine<OpenApiResponse<String>?> {
            Global.getPartnerLogin().login(
                partnerIdInfo.partnerAppId,
                partnerIdInfo.partnerAccountId,
                partnerIdInfo.partnerAccessToken,
                IPartnerNetworkCallback(it::resume),
            )
        }
        return if (loginState?.isSuccess == true) {
            1
        } else {
            loginState?.ret ?: -1
        }
    }
}
