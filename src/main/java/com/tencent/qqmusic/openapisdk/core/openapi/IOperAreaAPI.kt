package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.Area

/**
 * Every method accepts null for its id or code list by default. Each callback receives a single
 * Area, even where the description speaks of a list.
 */
interface IOperAreaAPI {

    /**
     * 根据地区ID列表获取地区信息。它允许调用者提供一个包含地区ID的列表，并获取相应的地区描述信息。
     *
     * @param ids 地区ID列表。
     * @param callback 响应回调，包含地区信息列表或错误信息。
     */
    fun fetchAreaByIds(ids: List<Int>? = null, callback: ((OpenApiResponse<Area>) -> Unit)? = null)

    /**
     * 根据地区级别（国家，省份，城市）获取地区列表。
     * 如果指定了地区级别且提供了ids列表，则根据级别和ids列表共同获取相关地区列表。
     *
     * @param level 地区级别。
     * @param ids 地区ID列表，可选参数。
     * @param callback 响应回调，包含地区列表或错误信息。
     */
    fun fetchAreaByLevel(level: Int, ids: List<Int>? = null, callback: ((OpenApiResponse<Area>) -> Unit)? = null)

    /**
     * 根据地区代码列表从区域码（area code）获取相关地区的详细信息。
     *
     * @param codes 区域码列表。
     * @param callback 响应回调，包含区域信息或错误。
     */
    fun fetchAreaByCodes(codes: List<Int>? = null, callback: ((OpenApiResponse<Area>) -> Unit)? = null)

    /**
     * 根据地区ID列表获取地区名称，适用于需要获取地区名称的场景。
     *
     * @param ids 地区ID列表。
     * @param callback 响应回调，包含地区名称列表或错误信息。
     */
    fun fetchAreaNames(ids: List<Int>? = null, callback: ((OpenApiResponse<Area>) -> Unit)? = null)
}
