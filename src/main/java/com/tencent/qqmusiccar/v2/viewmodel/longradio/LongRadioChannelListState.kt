package com.tencent.qqmusiccar.v2.viewmodel.longradio

import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp

/**
 * 长听频道数据状态
 *
 * @param loadState 加载状态
 * @param data 频道数据
 */
data class LongRadioChannelListState(
    val loadState: LoadState = LoadState.IDLE,
    val data: ArrayList<LongRadioCarContentRsp.Channel> = arrayListOf()
)
