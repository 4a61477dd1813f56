/*
 * Assigns voucher lifecycle states private integer codes from zero through four.
 */
package com.tencent.qqmusic.ai.entity

enum class VoucherStatus(private val value: Int) {
    Voucher_Invalid(0),
    Voucher_Issued(1),
    Voucher_Claimed(2),
    Voucher_Redeemed(3),
    Voucher_Deleted(4)
}
