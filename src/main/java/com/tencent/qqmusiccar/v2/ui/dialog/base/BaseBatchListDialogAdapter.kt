/*
 * Base RecyclerView adapter for batch lists of BaseBatchListData items. An AsyncListDiffer
 * compares each submitted list with the current one and replays the differences as notify calls.
 * Its currentList is the one source for item count, binding and click lookup. Subclasses provide
 * createViewHolder and must return a layout resource id from getItemViewType, because
 * onCreateViewHolder inflates the view type directly. Row clicks go through dispatchItemClick to
 * the single optional listener.
 */
package com.tencent.qqmusiccar.v2.ui.dialog.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBatchListDialogAdapter<S : Any, VH : BaseBatchListDialogViewHolder<S>>(
    itemCallback: DiffUtil.ItemCallback<BaseBatchListData<S>>
) : RecyclerView.Adapter<VH>() {

    /**
     * The ListUpdateCallback turns each computed insert, remove, move or change range into the
     * matching notify call, so changes animate per item instead of through a full refresh.
     */
    private val differ: AsyncListDiffer<BaseBatchListData<S>> = AsyncListDiffer(
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                notifyItemRangeChanged(position, count, payload)
            }
        },
        AsyncDifferConfig.Builder(itemCallback).build()
    )

    private var itemClickedListener: OnItemClickedListener<S>? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        val currentData = differ.currentList[position]
        holder.bind(holder, position, currentData)
        // The click listener reads the holder's current position and item at click time, so a
        // row moved without a rebind reports its new position.
        holder.itemView?.setOnClickListener { view: View ->
            val clickedPosition = holder.adapterPosition
            // A holder that has been removed or is waiting for layout reports NO_POSITION, and the
            // click is dropped.
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            dispatchItemClick(
                this,
                clickedPosition,
                differ.currentList.getOrNull(clickedPosition),
                view
            )
        }
    }

    abstract fun createViewHolder(itemView: View): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The view type is used directly as the layout resource id
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return createViewHolder(itemView)
    }

    override fun getItemCount() = differ.currentList.size

    fun setOnItemClickedListener(listener: OnItemClickedListener<S>?) {
        itemClickedListener = listener
    }

    interface OnItemClickedListener<S : Any> {
        fun onItemClicked(position: Int, data: BaseBatchListData<S>?)
    }

    /**
     * Submitting the same list instance again skips the diff, so a checked flag flipped in place
     * is redrawn only when the items arrive in a new list. commitCallback runs once the list is
     * committed.
     */
    fun submitList(list: List<BaseBatchListData<S>>, commitCallback: Runnable) {
        differ.submitList(list, commitCallback)
    }

    companion object {
        private fun <S : Any> dispatchItemClick(
            adapter: BaseBatchListDialogAdapter<S, *>,
            pos: Int,
            data: BaseBatchListData<S>?,
            view: View
        ) {
            // data may be null when the position is no longer in currentList, because the lookup
            // uses getOrNull.
            adapter.itemClickedListener?.onItemClicked(pos, data)
        }
    }
}
