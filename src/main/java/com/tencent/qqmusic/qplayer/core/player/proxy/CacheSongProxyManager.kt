package com.tencent.qqmusic.qplayer.core.player.proxy

/**
 * Qplayer缓存代理类
 */
object CacheSongProxyManager {

}
