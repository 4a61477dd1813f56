package com.tencent.qqmusiccar.v2.model.hifi

/**
 * 单个 vcard 的分页状态封装
 */
data class VPagingItem<T>(
    val value   : T,
    val vcard   : VCard,
    val shelf  : VShelf
)
