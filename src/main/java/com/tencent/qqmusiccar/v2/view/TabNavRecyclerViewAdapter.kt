/*
 * Keeps one list of tab items and shows it through two RecyclerView adapters that read the same
 * items by index: a header strip of tabs and a content list. setupRecyclerViews attaches both
 * adapters and links them. Clicking a tab reports the item and smooth-scrolls the content list to
 * that item's own position value. Each content scroll-state change picks a new selected tab.
 * setItems replaces the list and refreshes both adapters, and notifyPlayStateChanged sends a
 * payload to every content row so items can update in place.
 */
package com.tencent.qqmusiccar.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class TabNavRecyclerViewAdapter<T : TabNavItem>(
    val context: Context,
    items: List<T>
) {
    private val headerAdapter = TabNavHeaderAdapter()
    private val contentAdapter = TabNavContentAdapter()
    /**
     * Both inner adapters read this list directly, so any change to it must be followed by notify
     * calls on both adapters, as setItems does.
     */
    val items = mutableListOf<TabNavItem>()

    init {
        this.items.clear()
        this.items.addAll(items)
    }

    interface OnTabItemClickListener {
        fun onTabItemClick(item: TabNavItem)
    }

    /**
     * 头部适配器
     */
    inner class TabNavHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var onTabItemClickListener: OnTabItemClickListener? = null
        /**
         * Passed to every item's bindAt so each tab can draw itself as selected or not; starts on
         * the first tab.
         */
        private var selectedPosition: Int = 0

        fun setOnTabItemClickListener(click: (TabNavItem) -> Unit) {
            onTabItemClickListener = object : OnTabItemClickListener {
                override fun onTabItemClick(item: TabNavItem) {
                    click.invoke(item)
                }
            }
        }

        /**
         * Repeats are ignored; otherwise only the new and old rows rebind, e.g. moving from 0 to 3
         * refreshes rows 3 and 0.
         */
        fun setSelectedPosition(position: Int) {
            if (position == selectedPosition) {
                return
            }
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            notifyItemChanged(oldPosition)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // The layout resource id is used as the view type, so onCreateViewHolder can inflate
            // viewType directly.
            return items[position].getLayoutResId()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            items[position].bindAt(holder.itemView, selectedPosition)
            // The listener is set again on each bind; selection uses the item's position value
            // rather than the adapter index.
            holder.itemView.setOnClickListener { v ->
                setSelectedPosition(items[position].position)
                onTabItemClickListener?.onTabItemClick(items[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(context).inflate(viewType, parent, false)
            return object : RecyclerView.ViewHolder(inflate) {}
        }
    }

    /**
     * 内容adapter
     */
    inner class TabNavContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // Like the header, the view type must be a layout resource id because
            // onCreateViewHolder inflates it.
            return items[position].getViewType()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            items[position].onBindContentViewHolder(holder.itemView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(viewType, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Empty payloads mean a full rebind: super falls through to the two-argument
            // onBindViewHolder. Non-empty payloads such as "playStateChange" go to bindPayloads,
            // and getOrNull skips positions outside the list.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                items.getOrNull(position)?.bindPayloads(holder.itemView, payloads)
            }
        }
    }

    fun setupRecyclerViews(
        tabRv: RecyclerView,
        tabLm: LinearLayoutManager,
        contentRv: RecyclerView,
        contentLm: LinearLayoutManager,
        tabClick: (TabNavItem) -> Unit
    ) {
        tabRv.adapter = headerAdapter
        tabRv.layoutManager = tabLm

        contentRv.adapter = contentAdapter
        contentRv.layoutManager = contentLm

        val context = this@TabNavRecyclerViewAdapter.context

        headerAdapter.setOnTabItemClickListener { item ->
            tabClick.invoke(item)
            val linearSmoothScroller = object : LinearSmoothScroller(context) {
                override fun calculateDtToFit(
                    viewStart: Int,
                    viewEnd: Int,
                    boundsStart: Int,
                    boundsEnd: Int,
                    snapPreference: Int
                ): Int {
                    // Ignores the snap preference and always aligns the target's start with the
                    // list's start; a view starting at 400 with bounds starting at 0 gives -400.
                    return boundsStart - viewStart
                }
            }
            linearSmoothScroller.targetPosition = item.position
            contentLm.startSmoothScroll(linearSmoothScroller)
        }

        contentRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This is -1 when no item fits fully, such as a row taller than the viewport, so
                // the first partly visible row is used instead.
                if (contentLm.findFirstCompletelyVisibleItemPosition() == -1) {
                    headerAdapter.setSelectedPosition(contentLm.findFirstVisibleItemPosition())
                } else {
                    headerAdapter.setSelectedPosition(contentLm.findFirstCompletelyVisibleItemPosition())
                }
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<TabNavItem>) {
        items.clear()
        items.addAll(newItems)
        headerAdapter.notifyDataSetChanged()
        contentAdapter.notifyDataSetChanged()
    }

    fun notifyPlayStateChanged() {
        // The range covers every row, and the payload string is passed on to each item's
        // bindPayloads.
        contentAdapter.notifyItemRangeChanged(0, contentAdapter.itemCount, "playStateChange")
    }

}
