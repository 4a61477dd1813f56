/*
 * Turns an integer pay-model bit mask into a PayAccessInfo, with one boolean flag for each
 * permission bit. The companion holds the mask constants, and new tests each bit against the mask.
 * Every flag starts false, so a zero mask gives an object with all flags false.
 */
package com.tencent.qqmusic.openapisdk.model

class PayAccessInfo {

    companion object {

        const val PAY_MODEL_GENERAL_MASK = 0x01 // 普通
        const val PAY_MODEL_VIP_MASK = 0x02 // vip
        const val PAY_MODEL_VIP_LONG_AUDIO_MASK = 0x04 // 长音频
        const val PAY_MODEL_PAY_M12_MASK = 0x10
        const val PAY_MODEL_PAY_M8_MASK = 0x08
        const val PAY_MODEL_PAY_TRACK_MASK = 0x20
        const val PAY_MODEL_PAY_ALBUM_MASK = 0x40
        const val PAY_MODEL_HUGE_VIP_MASK = 0x80
        const val PAY_MODEL_IOT_VIP_MASK = 0x100
        const val PAY_MODEL_UNION_VIP_MASK = 0x200

        // 按位掩码解析各付费权限
        fun new(mask: Int): PayAccessInfo {
            // Each flag is true when its bit is set in the mask. For example, mask 0x82 sets vip
            // (0x02) and hugeVip (0x80) and leaves every other flag false.
            return PayAccessInfo().apply {
                general = (mask and PAY_MODEL_GENERAL_MASK) != 0
                vip = (mask and PAY_MODEL_VIP_MASK) != 0
                vipLongAudio = (mask and PAY_MODEL_VIP_LONG_AUDIO_MASK) != 0
                payTrack = (mask and PAY_MODEL_PAY_TRACK_MASK) != 0
                payAlbum = (mask and PAY_MODEL_PAY_ALBUM_MASK) != 0
                hugeVip = (mask and PAY_MODEL_HUGE_VIP_MASK) != 0
                iotVip = (mask and PAY_MODEL_IOT_VIP_MASK) != 0
                unionVip = (mask and PAY_MODEL_UNION_VIP_MASK) != 0
            }
        }
    }

    // 普通
    var general = false

    // vip
    var vip = false

    // 长音频
    var vipLongAudio = false

    // 付费单曲
    var payTrack = false

    // 付费专辑
    var payAlbum = false

    // 超级大会员
    var hugeVip = false

    // 基于IOT的VIP
    var iotVip = false

    // 联合会员
    var unionVip = false
}
