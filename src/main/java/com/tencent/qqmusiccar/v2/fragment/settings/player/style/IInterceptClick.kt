/*
 * Lets an adapter hand a holder a StyleData callback, as PlayerStyleCleanAdapter does.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import com.tencent.qqmusic.openapisdk.model.StyleData

interface IInterceptClick {
    fun setClickIntercept(interceptClick: (StyleData) -> Unit)
}
