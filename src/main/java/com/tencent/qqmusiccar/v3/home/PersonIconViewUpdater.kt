/*
 * Refreshes the person icon from the VIP info and ignores the paired code.
 */
package com.tencent.qqmusiccar.v3.home

import com.tencent.qqmusic.openapisdk.model.VipInfo

internal fun HomeV3Fragment.updatePersonIcon(pair: Pair<VipInfo?, Int>) {
    personIconView?.updateView(pair.first)
}
