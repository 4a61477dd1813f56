/*
 * Forwards each clicked Int unchanged to the fragment's navigateTo.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

private class MineFavMusicClickListener(private val fragment: MineFragment) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        fragment.navigateTo(p1)
    }
}
