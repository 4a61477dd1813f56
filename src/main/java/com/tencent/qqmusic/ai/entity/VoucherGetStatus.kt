/*
 * Assigns voucher claim statuses integer codes from one to three, with no zero entry.
 */
package com.tencent.qqmusic.ai.entity

enum class VoucherGetStatus(val value: Int) {
    NOT_USE(1),
    USED_EXPIRED(2),
    INVALID(3)
}
