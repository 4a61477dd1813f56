/*
 * Tracks item exposure in a RecyclerView by listening for children attaching and detaching. Each
 * child is resolved to a view holder past the header rows, and a visibility event is forwarded
 * either as a change payload to an IPvTrackAdapter or directly to an IPvTrackViewHolder. The set
 * of positions already seen decides whether an attach is a first exposure, and only a first
 * exposure is flagged for reporting. Nothing is heard until register() runs, which happens on
 * ON_CREATE.
 */
package com.tencent.qqmusiccar.v2.report.exposure

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表曝光特殊实现
 */
open class ListItemPvHelper(
    private val recyclerView: RecyclerView,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.OnChildAttachStateChangeListener,
    LifecycleEventObserver {
    /**
     * Binding adapter positions that have attached at least once, stored without subtracting the
     * header count; entries are never removed, so each position is first only once per helper.
     */
    val visiblePositions: MutableSet<Int> = mutableSetOf()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> register()
            Lifecycle.Event.ON_DESTROY -> {
                unregister()
                // Also stops observing, so this helper stays inert for the owner after destroy.
                lifecycleOwner.lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }

    /**
     * Subclasses return the number of leading header rows; holders at positions below this count
     * are ignored.
     */
    open fun getHeaderCount(): Int {
        return 0
    }

    fun isBoundToAdapter(viewHolder: RecyclerView.ViewHolder?): Boolean {
        return viewHolder?.bindingAdapter != null
    }

    fun findViewHolder(view: View): RecyclerView.ViewHolder? {
        val viewHolder = recyclerView.findContainingViewHolder(view) ?: return null

        // Both positions are shifted past the headers: with getHeaderCount() of 2, binding
        // position 1 gives -1 and is rejected, as is NO_POSITION or a lookup that throws and
        // leaves -1.
        var bindingAdapterPosition = -1
        try {
            bindingAdapterPosition = viewHolder.bindingAdapterPosition - getHeaderCount()
        } catch (_: Exception) {
        }

        var absoluteAdapterPosition = -1
        try {
            absoluteAdapterPosition = viewHolder.absoluteAdapterPosition - getHeaderCount()
        } catch (_: Exception) {
        }

        if (bindingAdapterPosition < 0
            || absoluteAdapterPosition < 0
            || !isBoundToAdapter(viewHolder)
        ) {
            return null
        }

        return viewHolder
    }

    // 子 View 挂载：上报可见，位置首次出现时记为首次曝光
    override fun onChildViewAttachedToWindow(view: View) {
        val viewHolder = findViewHolder(view) ?: return
        val position = viewHolder.bindingAdapterPosition
        if (position < 0) return
        val first = !visiblePositions.contains(position)
        visiblePositions.add(position)
        notifyVisibilityChanged(view, viewHolder, visible = true, first = first)
    }

    // 子 View 移除：上报不可见
    override fun onChildViewDetachedFromWindow(view: View) {
        val viewHolder = findViewHolder(view) ?: return
        notifyVisibilityChanged(view, viewHolder, visible = false, first = false)
    }

    private fun notifyVisibilityChanged(
        view: View,
        viewHolder: RecyclerView.ViewHolder,
        visible: Boolean,
        first: Boolean
    ) {
        val adapter = recyclerView.adapter ?: return

        // Only an attach of a position not yet in visiblePositions is flagged for reporting;
        // detaches always carry first=false.
        val firstExposure = visible && first
        val event = VisibilityEvent(
            needReport = firstExposure,
            hint = VisibilityHint(
                visible = visible,
                first = first,
                local = true
            )
        )

        if (adapter is IPvTrackAdapter) {
            // Posted so the change runs after the current attach and layout pass, since
            // RecyclerView rejects notifyItemChanged while computing a layout; the position is
            // read again because it may be NO_POSITION by then.
            recyclerView.post {
                val position = viewHolder.bindingAdapterPosition
                if (position < 0) return@post
                // The event travels as the change payload, for the adapter's payload-aware bind.
                adapter.notifyItemChanged(position, event)
            }
        } else if (viewHolder is IPvTrackViewHolder) {
            recyclerView.post {
                val position = viewHolder.bindingAdapterPosition
                if (position < 0) return@post
                (viewHolder as IPvTrackViewHolder).bindVisibility(view, position, event, null)
            }
        }
    }

    fun register() {
        recyclerView.addOnChildAttachStateChangeListener(this)
    }

    fun unregister() {
        recyclerView.removeOnChildAttachStateChangeListener(this)
    }
}
