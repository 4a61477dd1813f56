package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusicplayerprocess.audio.supersound.automix.AutoMixMirInfo
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Mir API的接口
 *
 */
interface IMirInfoInterface {
    /**
     * 加载Mir信息
     *
     * @param curSongInfomation 音乐条目信息
     * @param nextSongInfomation 下一首音乐条目信息
     * @param listener 加载Mir信息的回调监听
     */
    fun loadMirInfo(curSongInfomation: SongInfomation, nextSongInfomation: SongInfomation, listener: OnMirInfoLoadListener) {}

    /**
     * 加载Mir信息的回调监听
     *
     */
    interface OnMirInfoLoadListener {
        /**
         * 加载获取的Mir信息
         *
         * @param curSongInfomation 当前音乐条目信息
         * @param curMirInfo 当前Mir信息
         * @param nextSongInfomation 下一首音乐条目信息
         * @param nextMirInfo 下一首Mir信息
         */
        fun onMirInfoLoaded(curSongInfomation: SongInfomation, curMirInfo: AutoMixMirInfo, nextSongInfomation: SongInfomation, nextMirInfo: AutoMixMirInfo)

        /**
         * 未加载到MirInfo信息
         *
         * @param curSongInfomation 当前音乐条目信息
         * @param nextSongInfomation 下一首音乐条目信息
         */
        fun onMirInfoUnavailable(curSongInfomation: SongInfomation, nextSongInfomation: SongInfomation)
    }
}
