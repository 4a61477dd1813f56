/*
 * Callback that opens the given singer through the fragment, ignoring the int type argument.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusic.openapisdk.model.Singer

private class SingerSelectedAction(private val fragment: PlayerFragment2) : Function2<Singer, Int, Unit> {
    override fun invoke(singer: Singer, type: Int) {
        fragment.openSinger(singer)
    }
}
