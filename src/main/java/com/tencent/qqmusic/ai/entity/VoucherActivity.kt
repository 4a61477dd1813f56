package com.tencent.qqmusic.ai.entity

/**
 * One entry of the AI cover voucher activity list ("activity_list"); no caller reads its fields
 * yet, so Gson keeps none of them.
 */
class VoucherActivity
