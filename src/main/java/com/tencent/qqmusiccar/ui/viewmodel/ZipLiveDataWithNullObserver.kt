/*
 * Stores one source's latest value in a shared array. When every received flag is true, it
 * publishes a snapshot list to result and clears all flags, so each emission waits for a fresh
 * value from every source.
 */
package com.tencent.qqmusiccar.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Stores the value of one source and emits all values once every source has reported.
 */
internal class ZipLiveDataWithNullObserver(
    private val index: Int,
    private val sources: Array<LiveData<*>>,
    private val received: BooleanArray,
    private val values: Array<Any?>,
    private val result: MediatorLiveData<ArrayList<Any?>>,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[113].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(value, this, 23309).isSupported) {
            return
        }
        // A null value still counts as received, so a source that holds null does not block
        // emission.
        values[index] = value
        received[index] = true

        if (received.contains(false).not()) {
            // With two sources, A reporting alone emits nothing. Once B reports, the list [a, b]
            // is emitted and both flags reset.
            result.value = ArrayList(values.toList())

            for (i in sources.indices) {
                received[i] = false
            }
        }
    }
}
