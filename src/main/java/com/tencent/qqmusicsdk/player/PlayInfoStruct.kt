/*
 * Bundles a song with the player handling it, its source (sourceType and sourceId), a start
 * position and a current position, plus optional statistic and auto-mix data. songInfo,
 * sourceType, sourceId and startPosition are fixed after construction, while player, position,
 * statistic and autoMixEnableDate can be changed. Every accessor and method first checks its own
 * SwordSwitches bit and returns SwordProxy's answer when the proxy supports the call. equals and
 * hashCode cover the same six constructor fields, whereas isSameSong compares only song and start
 * position.
 */
package com.tencent.qqmusicsdk.player

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.newautomix.AutoMixEnableDate
import com.tencent.qqmusicsdk.player.playermanager.APlayer
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic
import com.tencent.qqmusicsdk.protocol.SongInfomation

class PlayInfoStruct(songInfomation: SongInfomation, player: APlayer?, sourceType: Int, sourceId: String?, startPosition: Int, position: Int) {
    /**
     * Starts null and is not part of equals, hashCode or toString.
     */
    var statistic: PlayInfoStatistic? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[958].toInt() shr 4 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63669)
                if (swordResult.isSupported) {
                    var returnValue: PlayInfoStatistic? = swordResult.result as PlayInfoStatistic?
                    return returnValue
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[958].toInt() shr 5 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(value, this, 63670)
                if (swordResult.isSupported) {
                    return
                }
            }
            field = value
        }

    /**
     * Also outside equals and hashCode, so setting it never changes how the struct matches or
     * hashes.
     */
    var autoMixEnableDate: AutoMixEnableDate? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[959].toInt() and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63673)
                if (swordResult.isSupported) {
                    var returnValue: AutoMixEnableDate? = swordResult.result as AutoMixEnableDate?
                    return returnValue
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[959].toInt() shr 1 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(value, this, 63674)
                if (swordResult.isSupported) {
                    return
                }
            }
            field = value
        }

    /**
     * The setter is private and never called in this class, so the constructor's value is kept.
     */
    var songInfo: SongInfomation = songInfomation
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[957].toInt() shr 2 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63659)
                if (swordResult.isSupported) {
                    var returnValue: SongInfomation = swordResult.result as SongInfomation
                    return returnValue
                }
            }
            return field
        }
        private set
    /**
     * Mutable and part of equals and hashCode. Changing it while the struct is a key in a
     * hash-based collection leaves that entry under its old hash.
     */
    var player: APlayer? = player
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[957].toInt() shr 4 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63661)
                if (swordResult.isSupported) {
                    var returnValue: APlayer? = swordResult.result as APlayer?
                    return returnValue
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[957].toInt() shr 5 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(value, this, 63662)
                if (swordResult.isSupported) {
                    return
                }
            }
            field = value
        }
    /**
     * Fixed after construction, since the private setter is not called in this class.
     */
    var sourceType: Int = sourceType
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[957].toInt() shr 6 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63663)
                if (swordResult.isSupported) {
                    var returnValue: Int = swordResult.result as Int
                    return returnValue
                }
            }
            return field
        }
        private set
    val sourceId: String? = sourceId
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[958].toInt() and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63665)
                if (swordResult.isSupported) {
                    var returnValue: String? = swordResult.result as String?
                    return returnValue
                }
            }
            return field
        }
    /**
     * Compared by isSameSong, which ignores the current position.
     */
    val startPosition: Int = startPosition
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[958].toInt() shr 1 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63666)
                if (swordResult.isSupported) {
                    var returnValue: Int = swordResult.result as Int
                    return returnValue
                }
            }
            return field
        }
    /**
     * Mutable and hashed like player, so updating it changes the results of equals and hashCode.
     */
    var position: Int = position
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[958].toInt() shr 2 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63667)
                if (swordResult.isSupported) {
                    var returnValue: Int = swordResult.result as Int
                    return returnValue
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[958].toInt() shr 3 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(value, this, 63668)
                if (swordResult.isSupported) {
                    return
                }
            }
            field = value
        }

    /**
     * Treats two structs as the same song when both song info and start position match, whatever
     * their player, source or current position.
     */
    fun isSameSong(struct: PlayInfoStruct?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[959].toInt() shr 2 and 1) > 0) {
            var swordResult = SwordProxy.proxyOneArg(struct, this, 63675)
            if (swordResult.isSupported) {
                var returnValue: Boolean = swordResult.result as Boolean
                return returnValue
            }
        }
        // A null struct always gives false, because the non-null Int startPosition never equals
        // null.
        return this.songInfo == struct?.songInfo && this.startPosition == struct?.startPosition
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[960].toInt() shr 7 and 1) > 0) {
            var swordResult = SwordProxy.proxyOneArg(other, this, 63688)
            if (swordResult.isSupported) {
                var returnValue: Boolean = swordResult.result as Boolean
                return returnValue
            }
        }
        // Identity short-circuits before any field is read.
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals a
        // PlayInfoStruct.
        if (other == null || javaClass != other?.javaClass) return false
        var that: PlayInfoStruct? = other as PlayInfoStruct?
        if (this.songInfo.equals(that!!.songInfo).not()) return false
        // player and sourceId are nullable: two nulls match, while one null and one value do not.
        if (this.player != null) {
            if (this.player!!.equals(that.player).not()) return false
        } else if (that.player != null) return false
        if (sourceType != that.sourceType) return false
        if (this.sourceId != null) {
            if (this.sourceId!!.equals(that.sourceId).not()) return false
        } else if (that.sourceId != null) return false
        if (startPosition != that.startPosition) return false
        // position is compared too, so two structs for the same song stop being equal once one of
        // them has advanced.
        if (position != that.position) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[960].toInt() shr 5 and 1) > 0) {
            var swordResult = SwordProxy.proxyOneArg(null, this, 63686)
            if (swordResult.isSupported) {
                var returnValue: Int = swordResult.result as Int
                return returnValue
            }
        }
        // Standard 31-multiplier fold over the same fields equals uses, with 0 for null, wrapping
        // on Int overflow. Example: songInfo hash 1, null player, sourceType 2, null sourceId,
        // startPosition 0, position 5 gives 1, 31, 963, 29853, 925443, then 28688738.
        var result: Int = songInfo.hashCode()
        result = 31 * result + if (player != null) player!!.hashCode() else 0
        result = 31 * result + sourceType
        result = 31 * result + if (sourceId != null) sourceId!!.hashCode() else 0
        result = 31 * result + startPosition
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[959].toInt() shr 3 and 1) > 0) {
            var swordResult = SwordProxy.proxyOneArg(null, this, 63676)
            if (swordResult.isSupported) {
                var returnValue: String = swordResult.result as String
                return returnValue
            }
        }
        // Only player and song info are printed; the source and positions are left out.
        return "playInfoStruct: player = " + this.player + ", songInfomation = " + this.songInfo
    }
}
