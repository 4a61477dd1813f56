/*
 * Tracks whether a fragment is actually visible to the user by folding resume/pause, hidden
 * changes and the user-visible hint into one flag. onVisible and onInvisible fire only when that
 * flag flips. Visibility is gained only when the fragment is resumed, not hidden and hinted
 * visible, and its BaseVisibleFragment parent (if any) is visible. On gaining visibility it calls
 * onVisibleFirst the first time and onVisibleExceptFirst afterwards. Each gain or loss then
 * cascades down to child BaseVisibleFragments, parent first.
 */
package com.tencent.qqmusiccar.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.ui.utitl.LocalDrawableChecker

/**
 * @desc 作为所有其他Fragment的基类 统一处理
 *
 * Fragment可见或者不可见的处理方式
 */
open class BaseVisibleFragment : Fragment(),
    IFragmentVisibility {
    private val TAG = "BaseVisibleFragment"
    /**
     * Single visibility state returned by isVisibleToUser; it stops onVisible or onInvisible from
     * firing twice in a row.
     */
    private var mIsFragmentVisible = false
    /**
     * Cleared on the first visible transition, so onVisibleFirst runs once per instance and every
     * later transition goes to onVisibleExceptFirst.
     */
    private var mIsFragmentVisibleFirst = true

    private fun checkAllImageViews(view: View) {
        if (view is ImageView) {
            view.post {
                val result = LocalDrawableChecker.checkImage(view)
                if (!result.isOptimal) {
                    LocalDrawableChecker.logResult(javaClass.simpleName, result)
                }
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                checkAllImageViews(view.getChildAt(i))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MLog.i(TAG, "$this onViewCreated")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            determineFragmentInvisible()
        } else {
            determineFragmentVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing always drops visibility; onResume re-checks, and the fragment can still stay
        // invisible if it is hidden or its hint is false.
        determineFragmentInvisible()
    }

    override fun onResume() {
        super.onResume()
        determineFragmentVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // A hint that arrives before resume is a no-op because of the isResumed check; onResume
        // does the work later.
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            determineFragmentVisible()
        } else {
            determineFragmentInvisible()
        }
    }

    /**
     * 当前Fragment可见
     */
    override fun onVisible() {
        super.onVisible()
        MLog.i(TAG, "$this onVisible")
    }

    /**
     * 当前Fragment不可见
     */
    override fun onInvisible() {
        super.onInvisible()
        MLog.i(TAG, "$this onInvisible")
    }

    /**
     * 判断当前Fragment是否可见
     */
    open fun isVisibleToUser(): Boolean {
        return mIsFragmentVisible
    }

    /**
     * 判断当前Fragment是否可见
     */
    private fun determineFragmentVisible() {
        // 父类不可见，那么子类肯定不可见
        val parentFragment = parentFragment
        // A child under an invisible BaseVisibleFragment parent stays invisible; when the parent
        // becomes visible, determineChildFragmentVisible retries this check.
        if (parentFragment != null
            && parentFragment is BaseVisibleFragment
            && !parentFragment.isVisibleToUser()
        ) {
            return
        }

        // !isHidden() 默认为可视状态
        // getUserVisibleHint() 默认为可见状态
        if (isResumed && !isHidden && userVisibleHint && !mIsFragmentVisible) {
            mIsFragmentVisible = true
            onVisible()
            // 判断是否是第一次可见
            if (mIsFragmentVisibleFirst) {
                mIsFragmentVisibleFirst = false
                onVisibleFirst()
            } else {
                onVisibleExceptFirst()
            }
            // Children are notified after the flag is set, so their parent check sees this
            // fragment as visible.
            determineChildFragmentVisible()
        }
    }

    /**
     * 通知子Fragment可见
     */
    private fun determineChildFragmentVisible() {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is BaseVisibleFragment) {
                fragment.determineFragmentVisible()
            }
        }
    }

    /**
     * 判断当前Fragment不可见
     */
    private fun determineFragmentInvisible() {
        // Already invisible, so return early; onInvisible and the child cascade run once per
        // visible period.
        if (!mIsFragmentVisible) {
            return
        }
        mIsFragmentVisible = false
        onInvisible()
        // Children lose visibility after the parent, mirroring the top-down order of the visible
        // cascade.
        determineChildFragmentInvisible()
    }

    /**
     * 通知子Fragment不可见
     */
    private fun determineChildFragmentInvisible() {
        val childFragments = childFragmentManager.fragments
        for (fragment in childFragments) {
            if (fragment is BaseVisibleFragment) {
                fragment.determineFragmentInvisible()
            }
        }
    }
}
