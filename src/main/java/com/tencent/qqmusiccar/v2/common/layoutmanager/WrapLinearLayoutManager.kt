/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException from the superclass
 * and logs it under its TAG. That exception ends the pass quietly instead of propagating.
 */
package com.tencent.qqmusiccar.v2.common.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog

class WrapLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // 布局时的越界异常只打日志
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            MLog.e(TAG, "IndexOutOfBoundsException.", e)
        }
    }

    companion object {
        private const val TAG = "WrapLinearLayoutManager"
    }
}
