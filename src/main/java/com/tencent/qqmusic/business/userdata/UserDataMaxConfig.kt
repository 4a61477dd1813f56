/*
 * Keeps one process-wide limits config, holding only the batch favourite-song count, which
 * defaults to 200. updateConfig turns a JSON string into a new UserDataMaxConfigData through
 * GsonHelper and replaces the held instance; getConfig returns whatever instance is current. Each
 * method first reads one bit of a SwordSwitches array. When that bit is set and SwordProxy reports
 * the call as supported, the proxy's result (or an early return) takes the place of the normal
 * body. The nested class gives value semantics over its single field.
 */
package com.tencent.qqmusic.business.userdata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object UserDataMaxConfig {

    /**
     * Starts with defaults, so getConfig has a usable value before any update arrives.
     */
    private var config = UserDataMaxConfigData()

    fun getConfig(): UserDataMaxConfigData {
        val switches4 = SwordSwitches.switches4
        // Bit 0 of switches4[989] routes this call to the proxy; bit 1 of the same entry routes
        // updateConfig.
        if (switches4 != null && (switches4[989].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41513)
            if (proxyOneArg.isSupported) return proxyOneArg.result as UserDataMaxConfigData
        }
        return config
    }

    fun updateConfig(data: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[989].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 41514)
            if (proxyOneArg.isSupported) return
        }
        // Null or empty input leaves the current config as it is.
        if (data.isNullOrEmpty()) {
            return
        }
        val newConfig =
            GsonHelper.safeFromJsonString(data, UserDataMaxConfigData::class.java)
        MLog.i("UserDataMaxConfig", "[update] new userMaxDataConfig: $newConfig")
        // A parse failure yields null and keeps the previous config; the log line above still
        // records it as null.
        if (newConfig != null) {
            this.config = newConfig
        }
    }

    @Keep
    class UserDataMaxConfigData @JvmOverloads constructor(
        @SerializedName("BATCH_FAV_SONG_NUM") private val batchFavSongNumValue: Int = 200,
    ) {
        val batchFavSongNum: Int
            get() {
                val switches4 = SwordSwitches.switches4
                if (switches4 != null && (switches4[988].toInt() shr 1 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41506)
                    if (proxyOneArg.isSupported) return proxyOneArg.result as Int
                }
                return batchFavSongNumValue
            }

        operator fun component1(): Int {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[988].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41507)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            return batchFavSongNumValue
        }

        /**
         * With no argument the copy keeps the current value.
         */
        fun copy(batchFavSongNum: Int = batchFavSongNumValue): UserDataMaxConfigData {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[988].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(batchFavSongNum, this, 41508)
                if (proxyOneArg.isSupported) return proxyOneArg.result as UserDataMaxConfigData
            }
            return UserDataMaxConfigData(batchFavSongNum)
        }

        override fun equals(other: Any?): Boolean {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[988].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(other, this, 41512)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
            }
            if (this === other) {
                return true
            }
            if (other !is UserDataMaxConfigData) {
                return false
            }
            // Equality depends only on the one field, so two parses of the same number are equal.
            return batchFavSongNumValue == other.batchFavSongNumValue
        }

        override fun hashCode(): Int {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[988].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41511)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            // The hash is the value itself, which stays consistent with equals.
            return batchFavSongNumValue
        }

        override fun toString(): String {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[988].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41509)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return "UserDataMaxConfigData(batchFavSongNum=$batchFavSongNumValue)"
        }
    }
}
