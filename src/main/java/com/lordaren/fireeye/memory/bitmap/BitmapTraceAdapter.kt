/*
 * Shows BitmapTrace rows in a RecyclerView list through the shared diff callback below, which
 * decides when rows are rebound. A row click opens the trace's details through the owning
 * activity, and a click on the row's image opens its preview.
 */
package com.lordaren.fireeye.memory.bitmap

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Every adapter gets the same single callback instance.
 */
internal fun getDiffCallback(): DiffUtil.ItemCallback<BitmapTrace> = diffCallback

private val diffCallback = object : DiffUtil.ItemCallback<BitmapTrace>() {
    // Identity is the trace object itself; content compares the referents. Two collected traces
    // both hold null, so their contents match.
    override fun areItemsTheSame(oldItem: BitmapTrace , newItem: BitmapTrace): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: BitmapTrace , newItem: BitmapTrace): Boolean {
        // Compares the current referents, so a trace whose bitmap was collected since the last
        // submit counts as changed and its row is rebound.
        return oldItem.get() == newItem.get()
    }
}

internal class BitmapTraceAdapter(private val activity:BitmapTraceListActivity):
        ListAdapter<BitmapTrace , MyViewHolder>(getDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup , viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_bitmap_trace, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder , postion: Int) {
        val item = getItem(postion)
        viewHolder.bind(item)
        viewHolder.itemView.setOnClickListener {
            // The position is read at click time rather than captured from binding, since the list
            // may have shifted; NO_POSITION, for example while the row is being removed, ignores
            // the click.
            val itemPosition = viewHolder.adapterPosition
            if (RecyclerView.NO_POSITION != itemPosition) {
                this.activity.showDetail(getItem(itemPosition))
            }
        }
        // With the safe call, a row layout that has no imageView simply gets no preview click.
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView)?.setOnClickListener {
            val itemPosition = viewHolder.adapterPosition
            if (RecyclerView.NO_POSITION != itemPosition) {
                this.activity.showPreview(getItem(itemPosition))
            }
        }
    }
}
