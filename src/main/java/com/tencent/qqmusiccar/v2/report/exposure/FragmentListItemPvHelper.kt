/*
 * Ties list-item exposure tracking to the visibility of its fragment. On construction it starts a
 * coroutine in the fragment's lifecycleScope that collects a visibility flow from
 * UIFrameworkHelper. Each emission updates visible and sends a VisibilityEvent to every item
 * currently laid out, either as a notifyItemChanged payload or directly to the view holder. The
 * visible flag also gates the attach and detach callbacks, so rows that scroll in or out while the
 * page is hidden never reach ListItemPvHelper. The collecting job is cancelled on ON_DESTROY.
 */
package com.tencent.qqmusiccar.v2.report.exposure

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.ui.UIFrameworkHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FragmentListItemPvHelper @JvmOverloads constructor(
    baseFragment: BaseFragment,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner = baseFragment
) : ListItemPvHelper(recyclerView, lifecycleOwner) {
    private var fragment: BaseFragment = baseFragment

    /**
     * This starts false, so attach and detach callbacks are ignored until the flow emits a visible
     * pair. If no flow exists, it stays false for the life of the helper.
     */
    private var visible: Boolean = false

    private var job: Job? = null

    init {
        // 跟随页面可见性变化，刷新当前可见列表项的曝光状态
        job = fragment.lifecycleScope.launch {
            // A null flow ends the coroutine at once, which leaves visible false and the job
            // finished.
            val flow = UIFrameworkHelper.isNeedVisibility(fragment.javaClass) ?: return@launch
            flow.collect { pair ->
                visible = pair.first
                val adapter = recyclerView.adapter ?: return@collect
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@collect
                // Only a LinearLayoutManager is handled, because any other layout manager returns
                // from this emission early. With no children, both indices are
                // RecyclerView.NO_POSITION, so the range -1..-1 finds no view and is skipped.
                val startVisibleIndex = layoutManager.findFirstVisibleItemPosition()
                val endVisibleIndex = layoutManager.findLastVisibleItemPosition()
                for (index in startVisibleIndex..endVisibleIndex) {
                    val itemView = layoutManager.findViewByPosition(index) ?: continue
                    val viewHolder = findViewHolder(itemView) ?: continue
                    // contains is read before the add below. A position first seen during this
                    // pass, for example index 5 not yet in the set, therefore gets a hint whose
                    // second flag is true; pair.second forces that flag for all positions.
                    val contains = index in visiblePositions
                    if (pair.first) {
                        visiblePositions.add(index)
                    }
                    val visibilityHint = VisibilityHint(pair.first, !contains || pair.second, false)
                    val visibilityEvent = VisibilityEvent(pair.first, visibilityHint)
                    // An IPvTrackAdapter receives the event as a payload and has to handle it in
                    // its own bind. Otherwise an IPvTrackViewHolder is told directly, and any
                    // other holder gets nothing.
                    if (adapter is IPvTrackAdapter) {
                        adapter.notifyItemChanged(index, visibilityEvent)
                    } else if (viewHolder is IPvTrackViewHolder) {
                        viewHolder.bindVisibility(
                            itemView, index, visibilityEvent, null
                        )
                    }
                }
                // Clearing only after the loop keeps contains correct for every item in the hidden
                // pass, and it makes the next visible emission treat each on-screen item as new.
                if (!pair.first) {
                    visiblePositions.clear()
                }
            }
        }
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[915].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(source, event), this, 18525).isSupported
        ) {
            return
        }
        // The job is cancelled before super runs, so no visibility event reaches the views after
        // destroy.
        if (event == Lifecycle.Event.ON_DESTROY) {
            job?.cancel()
            job = null
        }
        super.onStateChanged(source, event)
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[915].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 18524).isSupported
        ) {
            return
        }
        // While the page is hidden, rows that scroll out are not passed to the base class.
        if (!visible) return
        super.onChildViewDetachedFromWindow(view)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[915].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 18523).isSupported
        ) {
            return
        }
        // Attaches that happen while the page is hidden are dropped, and the next visible emission
        // covers the rows that are on screen at that point.
        if (!visible) return
        super.onChildViewAttachedToWindow(view)
    }
}
