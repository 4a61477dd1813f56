/*
 * Keeps the user's VIP flag string both in memory and in SimpleMMKV under KEY_USER_VIP_FLAG.
 * updateVipFlag is the only writer: it builds the string, stores it, then sets the in-memory
 * value. The getter loads the stored value on its first read.
 */
package com.tencent.qqmusic.openapisdk.business_common.login

import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

object UserInfoHelper {
    /**
     * 用户VIP标志，多个以逗号分隔，无VIP时为0；"-1"表示尚未从缓存读取
     */
    var vipFlag: String = "-1"
        private set
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[372].toInt() shr 4 and 1) > 0) {
                val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47781)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            // The sentinel means nothing has been loaded yet. A missing key or a null read yields
            // "0", and caching the result here lets later reads skip storage.
            if (field == "-1") {
                return (SimpleMMKV.mmkv.getString("KEY_USER_VIP_FLAG", "0") ?: "0")
                    .also {
                        field = it
                    }
            }
            return field
        }

    fun updateVipFlag(userInfo: VipInfo?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[371].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(userInfo, this, 47776).isSupported
        ) {
            return
        }
        // Codes are appended in the fixed order 1 to 6, one for each flag equal to 1. For example,
        // hugeVipFlag 1 and eightFlag 1 give "1,3". A null userInfo, or one with no flag set,
        // gives "0".
        val vipFlagList = ArrayList<String>()
        (userInfo?.run { if (hugeVipFlag == 1) "1" else null }?.let {
            vipFlagList.add(it)
        })
        (userInfo?.run { if (greenVipFlag == 1) "2" else null }?.let {
            vipFlagList.add(it)
        })
        (userInfo?.run { if (eightFlag == 1) "3" else null }?.let {
            vipFlagList.add(it)
        })
        (userInfo?.run { if (twelveFlag == 1) "4" else null }?.let {
            vipFlagList.add(it)
        })
        (userInfo?.run { if (yearGreenVipFlag == 1) "5" else null }?.let {
            vipFlagList.add(it)
        })
        (userInfo?.run { if (superGreenVipFlag == 1) "6" else null }?.let {
            vipFlagList.add(it)
        })
        if (vipFlagList.isEmpty()) {
            vipFlagList.add("0")
        }
        val flags = vipFlagList.joinToString(",")
        // Storage is written before the field, so the persisted and cached values match once this
        // returns.
        SimpleMMKV.mmkv.putString("KEY_USER_VIP_FLAG", flags)
        vipFlag = flags
    }

}
