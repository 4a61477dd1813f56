package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusiccommon.cgi.response.ModuleResp

/**
 * Converts this item's data into [clazz] with the item's own converter. Null when the item has no
 * converter or no data, or when the converter gives nothing.
 */
internal fun <T> ModuleResp.ModuleItemResp.parse(clazz: Class<T>): T? {
    val itemConverter = converter ?: return null
    val itemData = getData<Any>() ?: return null
    return itemConverter.convert(itemData, clazz)
}
