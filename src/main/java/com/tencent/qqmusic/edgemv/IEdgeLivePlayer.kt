package com.tencent.qqmusic.edgemv

/**
 * Player for live edge content; callers release it through destroy.
 */
interface IEdgeLivePlayer {

    /**
     * 释放资源
     */
    fun destroy()

    /**
     * Empty companion, present so extensions or factories can attach to the interface name.
     */
    companion object{

    }
}
