/*
 * Local item type codes 0 to 3, exposed to Java as static getters.
 */
package com.tencent.qqmusiccar.v2.model.mine

object LocalItemType {
    @JvmStatic
    val TYPE_ALL = 0

    @JvmStatic
    val TYPE_DOWNLOAD = 1

    @JvmStatic
    val TYPE_SCAN = 2

    @JvmStatic
    val TYPE_CACHE = 3
}
