/*
 * Keeps a RecyclerView in step with submitted lists and reports each change through a
 * ListUpdateCallback. The first submission is reported as one insertion, and a null submission is
 * reported as one removal. Any other submission builds a diff callback of the caller's class by
 * reflection, and DiffUtil runs it on Dispatchers.Default. The result is applied on
 * Dispatchers.Main only if no newer submission arrived in the meantime.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * D needs a public constructor taking (List, List, DiffDataItemCallback), because submitList looks
 * it up by exactly those parameter types.
 */
class AsyncDataListDiffer<T, D : AsyncDataListDiffer.DiffDataCallback<T>>(
    private val listUpdateCallback: ListUpdateCallback,
    private val diffCalc: Class<D>,
    private val itemCallback: DiffDataItemCallback<Any>,
) {
    constructor(
        adapter: RecyclerView.Adapter<*>,
        diffCalc: Class<D>,
        itemCallback: DiffDataItemCallback<Any>
    ) : this(AdapterListUpdateCallback(adapter), diffCalc, itemCallback)

    /**
     * Null means nothing is shown, so the next non-null submission is inserted whole instead of
     * diffed.
     */
    private var currentList: List<Any>? = null
    private var readOnlyList: List<Any> = listOf()

    // Incremented on every submission; diff results of older submissions are dropped.
    @Volatile
    private var submitGeneration = 0

    suspend fun submitList(list: List<Any>?, commitCallback: Runnable?) {
        val switches1 = SwordSwitches.switches1
        // When this switch bit is set and SwordProxy reports the call supported, the submission is
        // skipped entirely, with no generation bump and no callback.
        if (switches1 != null && ((switches1[845].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(list, commitCallback), this, 6762).isSupported
        ) {
            return
        }
        // Bumped before any early return, so even an unchanged or null submission invalidates a
        // diff still in flight.
        val generation = ++submitGeneration
        // Lists compare with equals, so a new instance with equal contents also counts as
        // unchanged.
        if (list == currentList) {
            commitCallback?.run()
            return
        }
        if (list == null) {
            // For example, clearing a shown list of 5 items dispatches onRemoved(0, 5).
            val previousSize = currentList?.size ?: 0
            currentList = null
            readOnlyList = listOf()
            listUpdateCallback.onRemoved(0, previousSize)
            commitCallback?.run()
            return
        }
        val oldList = currentList
        if (oldList == null) {
            currentList = list
            readOnlyList = Collections.unmodifiableList(list)
            listUpdateCallback.onInserted(0, list.size)
            commitCallback?.run()
            return
        }
        // A missing constructor or a failure inside the diff is logged and turned into null rather
        // than thrown.
        val diffResult: DiffUtil.DiffResult? = withContext(Dispatchers.Default) {
            try {
                DiffUtil.calculateDiff(
                    diffCalc.getConstructor(
                        List::class.java,
                        List::class.java,
                        DiffDataItemCallback::class.java
                    ).newInstance(oldList, list, itemCallback)
                )
            } catch (e: Exception) {
                MLog.e(TAG_CALCULATE_DIFF, "create diff failed")
                null
            }
        }
        withContext(Dispatchers.Main) {
            // For example, submission A takes generation 1 and is still diffing when B takes
            // generation 2. A's result then fails this check and is dropped, and A's commit
            // callback never runs.
            if (submitGeneration != generation) return@withContext
            if (diffResult != null) {
                applyDiffResult(list, diffResult, commitCallback)
            } else {
                // The diff failed, so the displayed list stays as it was and only the callback
                // runs.
                commitCallback?.run()
            }
        }
    }

    private fun applyDiffResult(list: List<Any>, result: DiffUtil.DiffResult, runnable: Runnable?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[845].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(list, result, runnable), this, 6763).isSupported
        ) {
            return
        }
        currentList = list
        readOnlyList = Collections.unmodifiableList(list)
        result.dispatchUpdatesTo(listUpdateCallback)
        runnable?.run()
    }

    /**
     * Base for D, holding both lists and the item callback passed in by submitList. Each getter
     * returns its field unless SwordProxy supplies a result.
     */
    abstract class DiffDataCallback<T>(
        internal var oldList: List<T>,
        internal var newList: List<T>,
        internal var itemCallback: DiffDataItemCallback<Any>,
    ) : DiffUtil.Callback() {

        fun getOldList(): List<T> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[848].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6786)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<T>
                }
            }
            return oldList
        }

        fun getNewList(): List<T> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[848].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6787)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<T>
                }
            }
            return newList
        }

        fun getItemCallback(): DiffDataItemCallback<Any> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[848].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6788)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as DiffDataItemCallback<Any>
                }
            }
            return itemCallback
        }
    }

    abstract class DiffDataItemCallback<T> : DiffUtil.ItemCallback<T>() {
        /**
         * Works like areItemsTheSame but also receives both positions, so subclasses can take
         * position into account.
         */
        abstract fun isSameItem(oldItem: T, newItem: T, oldPosition: Int, newPosition: Int): Boolean
    }

    companion object {
        private const val TAG_CALCULATE_DIFF = "calculateDiff"
    }
}
