package com.tencent.qqmusic.openapisdk.core.player

/**
 * 播放电台回调接口，用于获取所播电台电台状态以及错误信息
 */
interface PlayRadioCallBack {

    /**
     * 电台开始播放时的回调方法
     * @param radioId 当前播放电台
     */
    fun onStart(radioId: String)

    /**
     * 电台播放结束
     * @param radioId 当前播放电台
     */
    fun onComplete(radioId: String)

    /**
     * 电台播放返回错误信息
     *
     * @param radioId 当前播放电台
     * @param code 错误码
     * @param throwable 错误抛出的异常信息
     */
    fun onError(radioId: String, code: Int, throwable: Throwable)
}
