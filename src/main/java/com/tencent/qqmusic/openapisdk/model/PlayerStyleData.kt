/*
 * Extends StyleData with an isPreview flag and a mutable from value, and passes every other
 * constructor argument to StyleData unchanged and in order. Reads and writes of from go through a
 * SwordSwitches bit test and a SwordProxy hand-off, as in PlayParam. The stored value is kept only
 * when the proxy is not consulted or does not report isSupported.
 */
package com.tencent.qqmusic.openapisdk.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Player style data. [from] is marked transient so that it is not serialized.
 */
class PlayerStyleData(
    id: Long? = 0L,
    name: String? = null,
    vipLevel: Int = 0,
    type: Int = 0,
    blockUrl: String? = null,
    zipUrl: String? = null,
    zipMd5: String? = null,
    zipSize: Long = 0L,
    displaySize: String? = null,
    isAiStyle: Boolean = false,
    previewUrl: Map<String, String>? = null,
    userProfit: UserProfit? = null,
    otherProfit: Map<String, UserProfit>? = null,
    canUse: Boolean? = false,
    statusBarColor: String = "",
    /** Style built locally for previewing, not one of the server's styles */
    @Transient
    val isPreview: Boolean = false,
) : StyleData(
    id,
    name,
    vipLevel,
    type,
    blockUrl,
    zipUrl,
    zipMd5,
    zipSize,
    displaySize,
    isAiStyle,
    previewUrl,
    userProfit,
    otherProfit,
    canUse,
    statusBarColor
) {
    /**
     * 页面来源
     */
    @Transient
    var from: Int = 0
        get() {
            // from has a backing field that starts at 0. The getter returns that field when
            // switches6 is null, when bit 0 of entry 581 is clear, or when the proxy declines.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[581].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60649)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            // The setter tests bit 1 of the same entry. A supported proxy call absorbs the write
            // and leaves the field unchanged.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[581].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 60650).isSupported
            ) {
                return
            }
            field = value
        }
}
