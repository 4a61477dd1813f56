/*
 * Callbacks for when the playback service connects or disconnects.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

interface OnPlayerProcessListener {
    /**
     * 播放服务连接成功回调
     */
    fun onServiceConnected()

    /**
     * 播放服务断开连接回调
     */
    fun onServiceDisconnected()
}
