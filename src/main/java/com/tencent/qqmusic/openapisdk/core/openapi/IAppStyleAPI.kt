package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.AppStyleData

/**
 * 应用配套皮肤相关接口。
 */
interface IAppStyleAPI {

    /**
     * 保存应用配套皮肤设置。
     * 
     * @param appStyleSet 应用配套皮肤设置。
     * @param callback 响应回调，包含保存结果状态。
     */
    fun saveAppStyle(appStyleSet: AppStyleData, callback: ((OpenApiResponse<Boolean>) -> Unit)? = null)

    /**
     * 获取样式列表。
     *
     * @param order 排序方式。
     * @param num 获取数量。
     * @param callback 响应回调，包含样式列表或错误信息。
     */
    fun fetchStyleList(order: Int = 0, num: Int = 30, callback: ((OpenApiResponse<List<AppStyleData>>) -> Unit)? = null)

    /**
     * 获取应用配套皮肤设置。
     * 
     * @param id 配套皮肤ID。
     * @param callback 响应回调，包含应用配套皮肤设置。
     */
    fun fetchAppStyle(id: Long?, callback: ((OpenApiResponse<AppStyleData>) -> Unit)? = null)
}
