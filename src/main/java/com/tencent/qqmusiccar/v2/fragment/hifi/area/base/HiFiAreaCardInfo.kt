/*
 * Pairs one shelf with its card view type and area id.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.base

import com.tencent.qqmusiccar.v2.model.hifi.VShelf

data class HiFiAreaCardInfo(
    val type: Int,
    val areaId: Int,
    val shelf: VShelf
) {
    companion object
}
