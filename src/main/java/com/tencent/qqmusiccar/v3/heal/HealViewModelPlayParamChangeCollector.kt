/*
 * Collector that, on each emission, publishes the param captured at construction paired with the
 * current time in milliseconds. When the selected scene is AI, it stores that param's AI
 * sub-parameters as JSON.
 */
package com.tencent.qqmusiccar.v3.heal

import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyParam
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.flow.FlowCollector

class HealViewModelPlayParamChangeCollector(
    private val viewModel: HealViewModel,
    private val param: MusicTherapyParam,
) : FlowCollector<MusicTherapyParam> {
    override suspend fun emit(value: MusicTherapyParam) {
        viewModel.mutableParamPair.emit(param to System.currentTimeMillis())
        // 如果是AI，就要保存一下参数供下次播放AI使用
        if (viewModel.sceneItem.value?.isAiType()==true) {
            viewModel.storage.putString("HEAL_AI_SELECL_PARAMS", GsonHelper.safeObjectToString(param.aiMusicTherapyParam))
        }
    }
}
