package com.tencent.qqmusiccar.service

/**
 * 歌词搜索结果的回调接口
 */
interface LyricResultListener {

    /**
     * 歌词解析结果的回调
     *
     * @param result 搜索结果
     */
    fun onResult(result: String)
}
