/*
 * Callback interface that receives player state codes and each changed MusicTherapyParam.
 */
package com.tencent.qqmusic.openapisdk.core.player.musictherapy

interface OnMusicTherapyStateListener {
    /**
     * 状态改变回调
     *
     * @param state 播放状态
     */
    fun onPlayStateChange(state: Int)

    /**
     * 播放参数改变回调
     */
    fun onParamChange(param: MusicTherapyParam)
}
