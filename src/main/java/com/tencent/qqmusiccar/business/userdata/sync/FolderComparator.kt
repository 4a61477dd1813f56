/*
 * Orders folders by ascending total count, with null folders placed after all others.
 */
package com.tencent.qqmusiccar.business.userdata.sync

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FolderComparator : Comparator<FolderInfo> {
    override fun compare(first: FolderInfo?, second: FolderInfo?): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[188].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(first, second), this, 23907)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        if (first == null && second == null) {
            return 0
        }
        // A null first argument counts as the larger one, which pushes nulls to the end.
        if (first == null) {
            return 1
        }
        if (second == null) {
            return -1
        }
        // Only the sign of the difference is returned, so counts 10 and 3 give 1 and the folder
        // with 3 sorts first, while equal counts give 0.
        val diff = first.getTotalCount() - second.getTotalCount()
        return if (diff > 0) {
            1
        } else if (diff == 0L) {
            0
        } else {
            -1
        }
    }
}
