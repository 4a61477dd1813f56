package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo

/**
 * VIP, permission and profit queries answer through callbacks; checkPermission alone declares
 * NoImplFoundException, so Java callers must catch it.
 */
interface IUserAPI {
    /**
     * 获取VIP信息
     * @param callback 回调
     */
    fun fetchVipInfo(callback: ((OpenApiResponse<VipInfo>) -> Unit)?)

    /**
     * 获取用户绿钻信息
     * @param callback 回调
     */
    fun fetchGreenMemberInformation(callback: ((OpenApiResponse<VipInfo>) -> Unit)? = null)

    /**
     * 检查用户的VIP权益
     * @param rightId
     * • 0: 超级会员权益
     * • 5: 绿钻权益
     * • 6: 付费数字专辑
     * • 7: 充值权益
     * @param callback 回调
     */
    @Throws(NoImplFoundException::class)
    fun checkPermission(rightId: Int, callback: ((OpenApiResponse<Boolean>) -> Unit)?)

    /**
     * 获取用户收益信息
     * @param type 0：全部，1：马上领，2：等下月
     */
    fun fetchProfitInfo(type: Int, callback: ((OpenApiResponse<ProfitInfo>) -> Unit)?)
}
