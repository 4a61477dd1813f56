/*
 * Orders elements by size, each cast to a list, so shorter lists sort first.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

class HueGroupDefinedComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as List<T?>
        o2 as List<T?>
        return compareValues(o1.size, o2.size)
    }
}
