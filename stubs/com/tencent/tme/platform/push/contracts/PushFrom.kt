// Stand-in for the TME push platform (com.tencent.tme.platform.push): the channel a push came
// through, the app's own (WNS) or a phone maker's.
package com.tencent.tme.platform.push.contracts

enum class PushFrom {
    UnknownOEM, XiaoMi, Oppo, Vivo, Huawei, WNS;

    companion object {
        /** The maker channel for the third-party push type code (1 Xiaomi, 2 Huawei, 4 Oppo, 8 Vivo). */
        @JvmStatic
        fun fromThirdPartyPush(type: Int): PushFrom = when (type) {
            1 -> XiaoMi
            2 -> Huawei
            4 -> Oppo
            8 -> Vivo
            else -> UnknownOEM
        }
    }
}
