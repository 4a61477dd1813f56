package com.tencent.qqmusic.openapisdk.core.player.musictherapy

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyListData
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem

/**
 * 音频理疗
 */
interface MusicTherapyApi {

    // 设置理疗的监听
    fun setStateListener(listener: OnMusicTherapyStateListener?)

    // 获取当前状态
    @Throws(NoImplFoundException::class)
    fun queryMusicTherapyStatus(callback: (MusicTherapyStatus) -> Unit)

    // 普通听，停止音频理疗的播放
    fun stop()

    //切换元素权重
    fun setElementValue(index: Int, value: Float)

    // 音频理疗的播放
    fun startTherapy(param: MusicTherapyParam): MusicTherapyStatus

    // 暂停
    fun pause(): MusicTherapyStatus

    // 继续
    fun resume(): MusicTherapyStatus

    // 查询理疗列表
    fun queryTherapyList(callback: (MusicTherapyListData) -> Unit)

    // 当前理疗项
    fun getCurrentItem(): TherapyItem?

    //获取当前参数
    fun getCurrentParam(): MusicTherapyParam

    /*
    * 当正切换到另外一种理疗的时候从此处切换
    * */
    fun applyTherapy(
        item: TherapyItem,
        param: MusicTherapyParam,
        callback: (Pair<MusicTherapyStatus, Pair<String, String>>) -> Unit,
    )

    //获取当前歌曲的理疗的权重列表 //切换不同歌曲的时候，获取当前歌曲的理疗的权重列表
    fun getTherapyWeights(item: TherapyItem): FloatArray

    // 播放器的销毁，同时也会释放理疗的资源，
    fun onDestroy()

}
