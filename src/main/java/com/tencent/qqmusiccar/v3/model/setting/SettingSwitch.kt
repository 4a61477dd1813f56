/*
 * Models a settings row with a Boolean state, a title and a subtitle, identified by a key the
 * caller gives. It redeclares key with its own backing field and switch bit, so key reads, equals,
 * hashCode and the inherited getData all use this getter. state is the only mutable field. Its
 * setter, like every accessor here, defers to SwordProxy when the matching SwordSwitches.switches3
 * bit is set and the proxy reports isSupported; in that case the new state is not stored. itemType
 * is inherited, so it stays 1 unless proxied.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SettingSwitch(
    key: String,
    title: String,
    subTitle: String,
    state: Boolean) : SettingItems(key) {

    override val key: String = key
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1237].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32300)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    val title: String = title
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1237].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32301)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    val subTitle: String = subTitle
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1237].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32302)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    /**
     * Because state is part of equals and hashCode, flipping it makes the item unequal to a copy
     * taken before the change and changes its hash.
     */
    var state: Boolean = state
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1237].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32303)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1237].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 32304).isSupported) {
                return
            }
            field = value
        }

    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1238].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 32312)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }

        if (this === other) return true
        if (other !is SettingSwitch) return false

        // key is compared too, so two switches with the same title, subtitle and state but
        // different keys are not equal.
        if (key != other.key) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1238].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32311)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int
        }

        // Starts from key, then folds in title, subTitle and state with multiplier 31.
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        var result = key.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1238].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32310)
            if (proxyOneArg.isSupported) return proxyOneArg.result as String
        }

        return "SettingSwitch(key=$key, title=$title, subTitle=$subTitle, state=$state)"
    }
}
