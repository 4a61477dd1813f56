package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.v3.heal.HealPlayHistoryItem
import java.util.LinkedList

// Orders therapy items by their last play time in the history, most recent first.
class ResetRecyclerViewDataComparator2<T>(
    private val history: LinkedList<HealPlayHistoryItem>
) : Comparator<T> {
    /**
     * Arguments are swapped for descending time. A null time compares lowest, so unplayed items go
     * to the end; only the first matching history entry counts.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as TherapyItem).let { item ->
            history.firstOrNull { it.item == item.id }
        }?.time, (o1 as TherapyItem).let {item ->
            history.firstOrNull { it.item == item.id }
        }?.time)
    }
}
