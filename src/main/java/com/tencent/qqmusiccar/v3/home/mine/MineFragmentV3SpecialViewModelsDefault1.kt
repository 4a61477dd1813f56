/*
 * Wraps a fixed Fragment as a no-argument function that returns that same fragment on every call.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.fragment.app.Fragment

class MineFragmentV3SpecialViewModelsDefault1(
    private val fragment: androidx.fragment.app.Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
