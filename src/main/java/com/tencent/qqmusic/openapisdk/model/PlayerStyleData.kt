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
    type: Int = 0,
    sort: Int = 0,
    picUrl: String? = null,
    bigPicUrl: String? = null,
    smallPicUrl: String? = null,
    price: Long = 0L,
    url: String? = null,
    isFree: Boolean = false,
    attrs: Map<String, String>? = null,
    profit: UserProfit? = null,
    tags: Map<String, UserProfit>? = null,
    isVip: Boolean? = false,
    extra: String? = null,
) : StyleData(
    id,
    name,
    type,
    sort,
    picUrl,
    bigPicUrl,
    smallPicUrl,
    price,
    url,
    isFree,
    attrs,
    profit,
    tags,
    isVip
) {
    /**
     * 页面来源
     */
    @Transient
    var from: Int = 0
        get() {
            val switches6 = SwordSwitches.switches6
            // Reads return the stored field unless this bit is set and the proxy handles the call.
            if (switches6 != null && (switches6[581].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60649)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // After deserialization this is 0, since the transient field is not restored.
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            // A handled call skips the store, so the field keeps its previous value, 0 if never
            // set.
            if (switches6 != null && (switches6[581].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 60650).isSupported
            ) {
                return
            }
            field = value
        }
}
