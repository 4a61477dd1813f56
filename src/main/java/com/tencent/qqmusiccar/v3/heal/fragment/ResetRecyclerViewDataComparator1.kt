package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.v3.heal.HealPlayHistoryItem
import java.util.LinkedList

// Orders therapy items by their last play time in the history, most recent first.
class ResetRecyclerViewDataComparator1<T>(
    private val history: LinkedList<HealPlayHistoryItem>
) : Comparator<T> {
    /**
     * Arguments are swapped so larger times sort first. compareValues puts null before non-null,
     * so items absent from history sort last. Only the first history match is used.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as TherapyItem).let {
            history.firstOrNull {healItem -> healItem.item == it.id }
        }?.time, (o1 as TherapyItem).let {
            history.firstOrNull { healItem -> healItem.item == it.id }
        }?.time)
    }
}
