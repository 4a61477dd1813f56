package com.tencent.qqmusic.openapisdk.playerui.usecase

/**
 * 对 [LiveData] 相关操作的封装
 */
abstract class LiveDataUseCase<in P, out R> {

    /**
     * This holds no members; it marks use cases tied to LiveData.
     */
    companion object
}
