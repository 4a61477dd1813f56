package com.tencent.qqmusic.openapisdk.core.player.transition

/**
 * 接口描述：播放器过渡相关API接口
 */
interface IPlayerTransitionApi {

    /**
     * 获取过渡状态
     */
    fun getTransitionState(): Int

    /**
     * 设置过渡状态监听
     */
    fun setTransitionListener(listener: OnPlayerTransitionListener?)

    /**
     * 获取当前过渡值
     * @param type 过渡类型
     */
    fun getTransitionValue(type: Int): Int
}
