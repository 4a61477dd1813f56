/*
 * Holds an init flag and a title string and exposes both through getters. Every method first
 * checks one bit of a SwordSwitches.switches2 entry. If that bit is set and SwordProxy.proxyOneArg
 * reports isSupported, the method returns the proxy's cast result instead of its own.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 音乐大厅其他数据实体
 *
 * @param init 是否初始化
 * @param title 标题
 *
 * */
data class MusicHallOtherData(
    private val init: Boolean,// 是否初始化
    private val title: String// 标题
) {

    fun getInit(): Boolean {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1167].toInt() shr 4 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20541)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Boolean
        return init
    }

    /**
     * Without a proxy, this returns the title given at construction, which its declared type keeps
     * non-null.
     */
    fun getTitle(): String {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1167].toInt() shr 5 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20542)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as String
        return title
    }

    /**
     * Equality requires both the flag and the title to match. The titles are compared by String
     * content, not by identity.
     */
    public override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1168].toInt() shr 3 and 1) > 0) {
            SwordProxy.proxyOneArg(other, this, 20548)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Boolean
        if (this === other) return true
        if (other !is MusicHallOtherData) return false

        if (this.init != other.init) return false
        if (this.title != other.title) return false

        return true
    }

    /**
     * Example: init = true and title "a" give 1231 * 31 + 97 = 38258, since Boolean hashCode is
     * 1231 for true and "a" hashes to 97.
     */
    public override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1168].toInt() shr 2 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20547)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Int
        return init.hashCode() * 31 + title.hashCode()
    }

    public override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1168].toInt() shr 1 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20546)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as String
        return "MusicHallOtherData(init=$init, title=$title)"
    }
}
