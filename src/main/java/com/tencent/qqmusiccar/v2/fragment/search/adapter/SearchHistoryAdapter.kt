/*
 * Shows search-history strings in a RecyclerView, each row with its text and a delete icon.
 * setHistoryList replaces the whole list and redraws every row. A tap on a row or on its delete
 * icon passes that row's string to the listener set through setItemClickListener.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple

class SearchHistoryAdapter : RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>() {

    /**
     * Null until setItemClickListener is called, and taps before that do nothing.
     */
    private var itemClickListener: OnSearchItemClickListener? = null

    private val historyList = ArrayList<String>()

    @SuppressLint("NotifyDataSetChanged")
    fun setHistoryList(historyList: ArrayList<String>) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not shown until this is called again.
        this.historyList.clear()
        this.historyList.addAll(historyList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryViewHolder {
        val itemView = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_search, parent, false)

        return SearchHistoryViewHolder(itemView).apply {
            // The ripple and scale effects are set once when the holder is made, not on each bind.
            itemView.setRoundRectRipple()
            deleteButton.setRoundRectRipple().setIconScaleEffect()
        }
    }

    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {
        holder.historyText.text = historyList[position]
        // The string is read by index at tap time, not at bind time.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(historyList[position])
        }
        holder.deleteButton.setOnClickListener {
            itemClickListener?.onItemDelete(historyList[position])
        }
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    fun setItemClickListener(onSearchItemClickListener: OnSearchItemClickListener) {
        itemClickListener = onSearchItemClickListener
    }

    inner class SearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val historyText: AppCompatTextView = itemView.findViewById(R.id.tvHistory)
        val deleteButton: AppCompatImageView = itemView.findViewById(R.id.ivDelete)
    }
}
