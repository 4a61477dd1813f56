/*
 * Contract for loading the festival skin configuration by type.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

/**
 * 年节皮肤配置仓库接口。
 */
interface IFestivalSkinRepository {
    suspend fun fetch(type: Int = 0): FestivalSkinConfigRsp?
}
