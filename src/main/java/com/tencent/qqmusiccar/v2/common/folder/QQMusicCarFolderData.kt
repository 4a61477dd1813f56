/*
 * Holds one local folder entry (its path, display name and song count), with Gson keys from
 * SerializedName and constructor defaults of empty strings and zero. Each getter first tests one
 * bit of the shared SwordSwitches.switches1 array. If that bit is set and the SwordProxy call
 * reports support, the proxy's result is returned instead of the stored field.
 */
package com.tencent.qqmusiccar.v2.common.folder

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class QQMusicCarFolderData(
    @SerializedName("folderPath") private val folderPath: String = "",
    @SerializedName("folderName") private val folderName: String = "",
    @SerializedName("songCount") private val songCount: Int = 0
) {

    fun getFolderName(): String {
        // Bit 7 of entry 612 gates this getter; the proxy result is cast to String, so a supported
        // proxy must return one.
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[612].toInt() shr 7 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 4904)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return folderName
    }

    fun getFolderPath(): String {
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[612].toInt() shr 6 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 4903)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return folderPath
    }

    fun getSongCount(): Int {
        // Unlike the two string getters, this tests bit 0 of entry 613 and casts the proxy result
        // to Int.
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1[613].toInt() and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 4905)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return songCount
    }
}
