package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.mine.MoreActionData

/**
 * The "more actions" row of the mine page (settings, day/night, sound quality, about, exit...):
 * one entry per [MoreActionData] of the row's data, in list order, each showing its icon and
 * name; tapping an entry runs its onClick.
 */
class MoreActionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IMineBaseViewHolder {

    override fun bind(holder: RecyclerView.ViewHolder, postion: Int, data: Any) {
        val actions = (data as? List<*>)?.filterIsInstance<MoreActionData>() ?: return
        val container = itemView as? ViewGroup ?: return
        container.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        actions.forEach { action ->
            val entry = inflater.inflate(R.layout.item_more_action, container, false)
            entry.findViewById<AppCompatImageView>(R.id.item_more_action_icon)?.setImageResource(action.icon)
            entry.findViewById<AppCompatTextView>(R.id.item_more_action_text)?.text = action.name
            entry.setOnClickListener { action.onClick() }
            container.addView(entry)
        }
    }
}
