/*
 * Narrows IFunctionHandleLogic to its own type, adding no new members.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 播放歌曲变化 逻辑入口
 * */
interface IPlaySongChangeLogic : IFunctionHandleLogic {
    /**
     * Both arguments and the returned value are nullable.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
