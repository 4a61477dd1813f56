/*
 * Holds a folder's real id and real type, both starting at 0. Each accessor checks its own bit in
 * switches1[491]. When that bit is set and SwordProxy reports the call as supported, a getter
 * returns the proxy's result instead of the stored value. In the same case a setter returns
 * without storing anything.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FolderInfoKey {
    var realFolderId: Long = 0
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[491].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 3931)
                if (result.isSupported) {
                    // The proxy result is cast to Long, so a result of any other type throws
                    // ClassCastException here.
                    return result.result as Long
                }
            }
            return field
        }
        set(realFolderId) {
            val switches1 = SwordSwitches.switches1
            // When this setter is intercepted, the field keeps its old value, so a later read that
            // is not intercepted still returns that old value.
            if (switches1 != null && (switches1[491].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(
                    realFolderId,
                    this,
                    3932
                ).isSupported
            ) return
            field = realFolderId
        }

    var realFolderType = 0
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[491].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 3933)
                if (result.isSupported) {
                    // The proxy result is cast to Int, so any other result type throws here.
                    return result.result as Int
                }
            }
            return field
        }
        set(realFolderType) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[491].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                    realFolderType,
                    this,
                    3934
                ).isSupported
            ) return
            field = realFolderType
        }
}
