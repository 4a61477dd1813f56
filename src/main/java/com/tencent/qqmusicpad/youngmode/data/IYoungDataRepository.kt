package com.tencent.qqmusicpad.youngmode.data

import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp
import com.tencent.qqmusicpad.youngmode.YoungInfo

/**
 * Content of the young-mode home page.
 */
interface IYoungDataRepository {
    /**
     * One page of the long-radio channel [channelId] of category [categoryId], chosen for the
     * child described by [youngInfo]. A failed request does not throw: the response carries the
     * error in customCode.
     */
    suspend fun fetchChannelContent(
        categoryId: String,
        channelId: String,
        youngInfo: YoungInfo,
        page: Int
    ): LongRadioCarContentRsp
}
