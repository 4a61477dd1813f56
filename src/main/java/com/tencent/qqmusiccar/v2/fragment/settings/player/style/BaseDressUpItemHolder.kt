package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

/**
 * Shared holder of the dress-up (player and app style) items. A click on the item hands its
 * StyleData to the adapter's click handler. Download progress of an item is sent to the adapter
 * as a payload string: [startState], [successState], [failState], [cancelState], or
 * "[progressState]:N" with N the percentage.
 */
open class BaseDressUpItemHolder<T : StyleData>(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<T?>(itemView, cleanAdapter), IInterceptClick {

    companion object {
        const val startState = "dress_up_start"
        const val progressState = "dress_up_progress"
        const val successState = "dress_up_success"
        const val failState = "dress_up_fail"
        const val cancelState = "dress_up_cancel"

        @JvmStatic
        fun getStartState(): String = startState

        @JvmStatic
        fun getProgressState(): String = progressState

        @JvmStatic
        fun getSuccessState(): String = successState

        @JvmStatic
        fun getFailState(): String = failState

        @JvmStatic
        fun getCancelState(): String = cancelState
    }

    private var interceptClick: ((StyleData) -> Unit)? = null

    private var boundData: T? = null

    override fun setClickIntercept(interceptClick: (StyleData) -> Unit) {
        this.interceptClick = interceptClick
    }

    override fun onHolderCreated(itemView: View) {
        itemView.setOnClickListener {
            boundData?.let { data -> interceptClick?.invoke(data) }
        }
    }

    /** A download state payload (startState to cancelState) binds the item again. */
    override fun updateItem(data: T?, position: Int, payloads: List<Any>) {
        updateItem(data, position)
    }

    override fun updateItem(data: T?, position: Int) {
        boundData = data
        itemView.contentDescription = data?.name
        itemView.findViewById<TextView>(R.id.style_item_name)?.text = data?.name
        if (data != null) {
            refreshChoice(data)
        }
    }

    /**
     * Shows whether [data] is chosen; items without a choice box show nothing.
     */
    open fun refreshChoice(data: StyleData) {
    }
}
