/*
 * Single-method callback that InitEndCallbackHolder runs once initialization finishes.
 */
package com.tencent.qqmusic.login.manager

interface InitEndCallback {
    /**
     * 初始化完成回调
     */
    fun initEnd()
}
