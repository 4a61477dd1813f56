/*
 * Drives page-view tracking from activity and fragment lifecycles. Between each FragmentActivity's
 * creation and destruction, a shared fragment callback is hooked into its fragment manager, and
 * visibility is reported to any IPvTracker activity or fragment on resume and pause. Activities
 * count as a first exposure on every resume. Fragments count as first only until their current
 * root view carries a marker tag.
 */
package com.tencent.qqmusiccar.v2.report.exposure

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class PvLifeCycleCallback : Application.ActivityLifecycleCallbacks {
    /**
     * Created once on the first activity creation and shared by every activity's fragment manager;
     * the lazy has no synchronization.
     */
    private val mFragmentLifeCycleCallback by lazy(
        mode = LazyThreadSafetyMode.NONE
    ) {
        object : FragmentManager.FragmentLifecycleCallbacks() {
            /**
             * Key of the marker tag; any Boolean stored under it means this view was already
             * resumed or paused while tracked.
             */
            private val tagKey = -208931566

            override fun onFragmentViewCreated(
                fm: FragmentManager,
                fragment: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentViewCreated(fm, fragment, v, savedInstanceState)
            }

            // 上报可见，View 上未打标记时视为首次
            override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
                super.onFragmentResumed(fm, fragment)
                if (fragment is IPvTracker) {
                    val isTracking = fragment.isTracking()
                    if (isTracking) {
                        // The marker lives on the view, so a recreated view counts as first again;
                        // resume, pause, resume on one view gives first true, then false.
                        val first = fragment.view?.getTag(tagKey) !is Boolean
                        fragment.view?.setTag(tagKey, false)
                        fragment.updateTracking(true, first)
                    }
                }
            }

            // 上报不可见
            override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
                super.onFragmentPaused(fm, fragment)
                if (fragment is IPvTracker) {
                    val isTracking = fragment.isTracking()
                    if (isTracking) {
                        // Marking here too means a later resume of the same view is never reported
                        // as first.
                        fragment.view?.setTag(tagKey, false)
                        fragment.updateTracking(false, false)
                    }
                }
            }
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        if (activity is FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            // Passing true also delivers callbacks for child fragments nested at any depth.
            fragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifeCycleCallback, true)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            fragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifeCycleCallback)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is IPvTracker) {
            activity.updateTracking(false, false)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is IPvTracker) {
            // Activities keep no marker, so every resume is reported as first.
            activity.updateTracking(true, true)
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
