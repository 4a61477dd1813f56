/*
 * Immutable proxy settings whose defaults mean no proxy; the private fields are read through the
 * getters, and the data class still compares and copies by all three.
 */
package com.tencent.qqmusictv.player.video.player.base

data class PlayerNetProxyConfig(private val needProxy: Boolean = false, private val proxyHost: String = "", private val proxyPort: Int = 0) {

    fun getNeedProxy(): Boolean = needProxy

    fun getProxyHost(): String = proxyHost

    fun getProxyPort(): Int = proxyPort


}
