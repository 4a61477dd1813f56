package io.listener

import android.view.animation.Animation
import com.tencent.qqmusicpad.fragment.ui.FindSingerListAdapter

/**
 * What the find page hears from its parts: a singer clicked on its home page, its animation
 * starting, and the suggestion list being left.
 */
interface SearchListener : FindSingerListAdapter.IOnFindSingerItemClickListener {
    fun onAnimationStart(animation: Animation?)

    fun onAutoSearchExit()
}
