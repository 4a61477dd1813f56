/*
 * Holds the values passed to P2P initialization as read-only properties and compares instances by
 * value. Each string getter, toString, equals and hashCode first checks its own switch bit. If
 * that bit is set and the proxy supports the call, the proxy's result is returned instead. Because
 * toString, equals and hashCode read the strings through these getters, a proxied value is what
 * they print, compare and hash.
 */
package com.tencent.qqmusic.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every argument has a default, so callers can pass only the ones they set by name.
 */
class QMP2PInitParam(platform: Int = 0, appVersion: String = "", guid: String = "", dataDir: String = "", config: String = "") {

    /**
     * platform has no custom getter, so it is never proxied, and it is visible only inside the
     * module.
     */
    internal val platform: Int = platform

    val appVersion: String = appVersion
        get() {
            val switches = SwordSwitches.switches5
            if(switches == null || (switches[254].toInt() shr 5 and 1) <= 0) {
    
            } else {
                val m = SwordProxy.proxyOneArg(null, this, 46838)

                if(m.isSupported) {
                    return (m.result as String)
                }
            }
            return field
        }

    val guid: String = guid
        get() {
            val switches = SwordSwitches.switches5
            if(switches == null || (switches[254].toInt() shr 6 and 1) <= 0) {
    
            } else {
                val m = SwordProxy.proxyOneArg(null, this, 46839)

                if(m.isSupported) {
                    return (m.result as String)
                }
            }
            return field
        }

    val dataDir: String = dataDir
        get() {
            val switches = SwordSwitches.switches5
            if(switches == null || (switches[254].toInt() shr 7 and 1) <= 0) {
    
            } else {
                val m = SwordProxy.proxyOneArg(null, this, 46840)

                if(m.isSupported) {
                    return (m.result as String)
                }
            }
            return field
        }

    val config: String = config
        get() {
            val switches = SwordSwitches.switches5
            if(switches == null || (switches[255].toInt() and 1) <= 0) {
    
            } else {
                val m = SwordProxy.proxyOneArg(null, this, 46841)

                if(m.isSupported) {
                    return (m.result as String)
                }
            }
            return field
        }

    override fun toString() : String {
        var switches = SwordSwitches.switches5
        if(switches == null || (switches[255].toInt() shr 1 and 1) <= 0) {

        } else {
            var m = SwordProxy.proxyOneArg(null, this, 46842)

            if(m.isSupported) {
                return m.result as String
            }
        }
        return "QMP2PInitParam platform = " + this.platform + " appVersion = " + appVersion + " guid = " + guid + " dataDir = " + dataDir + " config = " + config;
    }

    /**
     * Two instances are equal only when platform and all four strings match.
     */
    override fun equals(other: Any?): Boolean {
        var switches = SwordSwitches.switches5
        if(switches == null || (switches[262].toInt() and 1) <= 0) {
    
        } else {
            var m = SwordProxy.proxyOneArg(other, this, 46897)

            if(m.isSupported) {
                return m.result as Boolean
            }
        }

        if(this === other) {
            return true
        }

        if(other !is com.tencent.qqmusic.p2p.QMP2PInitParam) {
            return false;
        }

        if(this.platform != other.platform) {
            return false;
        }

        if(this.appVersion != other.appVersion) {
            return false;
        }

        if(this.guid != other.guid) {
            return false;
        }

        if(this.dataDir != other.dataDir) {
            return false;
        }

        if(this.config != other.config) {
            return false;
        }

        return true
    }

    override fun hashCode(): Int {
        var switches = SwordSwitches.switches5
        if(switches == null || (switches[261].toInt() and 1) <= 0) {
    
        } else {
            var m = SwordProxy.proxyOneArg(null, this, 46889)

            if(m.isSupported) {
                return m.result as Int
            }
        }

        // Uses the usual 31-multiplier chain in declaration order. Example: platform 2 contributes
        // 2 times 31 to the fourth, 1847042, before the string hashes are added with falling
        // powers of 31, down to config at power 0. Int overflow wraps silently.
        return ((((this.platform * 0x1F + this.appVersion.hashCode()) * 0x1F + this.guid.hashCode()) * 0x1F + this.dataDir.hashCode()) * 0x1F) + this.config.hashCode();
    }
}
