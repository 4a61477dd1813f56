/*
 * Supplies the pixel size of 10 dp, converting again on every call.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import com.tencent.qqmusiccar.v2.ext.dpToPxInt

object Dp10Provider : () -> Int {
    override fun invoke(): Int = 10.dpToPxInt()
}
