/*
 * Declares the eight callbacks FdLifecycleOwner forwards to registered listeners, four for
 * fragments and four for activities. Start, stop and instance-state saving are not among them, and
 * every implementer must supply all eight methods.
 */
package com.lordaren.fd_core.lifecycle

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface FdLifecycleListener {

    fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?)

    fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment)

    fun onFragmentResumed(fm: FragmentManager, f: Fragment)

    fun onFragmentPaused(fm: FragmentManager, f: Fragment)

    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

    fun onActivityDestroyed(activity: Activity)

    fun onActivityPaused(activity: Activity)

    fun onActivityResumed(activity: Activity)
}
