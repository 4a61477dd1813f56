/*
 * Lazily builds an asynchronous list differ for a CleanAdapter, together with the item callback it
 * compares with. The callback treats any two load-more markers, or any two footer markers, as the
 * same unchanged item. It reports items of different classes as different and passes items of one
 * class to the caller's typed callback. An item also only counts as the same when it keeps its
 * position.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.FootDataInternal
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusiccar.v2.fragment.search.adapter.AsyncDataListDiffer.DiffDataItemCallback

class AsyncCleanDecoration<T : Any>(
    private val adapter: CleanAdapter, // 数据适配器
    private val itemDiffCallback: DiffUtil.ItemCallback<T>
) {

    /**
     * A generic class literal cannot be written directly, so the class is taken as the raw type of
     * a parameterized AsyncDataDiffCalc. The differ gets the callback below through
     * resolveDiffDataItemCallback.
     */
    private val differLazy: Lazy<AsyncDataListDiffer<Any, AsyncDataDiffCalc<Any>>> = lazy {
        AsyncDataListDiffer(
            adapter,
            TypeToken.getParameterized(
                AsyncDataDiffCalc::class.java,
                Any::class.java
            ).rawType as Class<AsyncDataDiffCalc<Any>>,
            resolveDiffDataItemCallback()
        )
    }

    private val itemCallbackLazy: Lazy<DiffDataItemCallback<Any>> = lazy {
        object : DiffDataItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is LoadMoreInternal && newItem is LoadMoreInternal)
                    return true
                if (oldItem is FootDataInternal && newItem is FootDataInternal)
                    return true
                // This check comes after the marker checks so the typed callback is only handed
                // two items of one class.
                if (oldItem.javaClass != newItem.javaClass)
                    return false
                return itemDiffCallback.areItemsTheSame(
                    oldItem as T,
                    newItem as T
                )
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is LoadMoreInternal && newItem is LoadMoreInternal)
                    return true
                if (oldItem is FootDataInternal && newItem is FootDataInternal)
                    return true
                if (oldItem.javaClass != newItem.javaClass)
                    return false
                return itemDiffCallback.areContentsTheSame(
                    oldItem as T,
                    newItem as T
                )
            }

            // Items only count as the same when they keep their position
            override fun isSameItem(oldItem: Any, newItem: Any, oldItemPosition: Int, newItemPosition: Int): Boolean {
                // For example, an item moved from position 2 to 3 gives false here even when its
                // contents match.
                return oldItemPosition == newItemPosition
            }
        }
    }

    /**
     * Returns the single lazily built callback, so every caller shares one instance.
     */
    private fun resolveDiffDataItemCallback(): DiffDataItemCallback<Any> {
        return itemCallbackLazy.value
    }
}
