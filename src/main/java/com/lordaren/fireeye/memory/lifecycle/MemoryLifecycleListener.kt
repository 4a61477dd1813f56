/*
 * Declares the six callbacks that MemoryLifecycleOwner forwards, in registration order, to each
 * added listener. Activity creation and destruction arrive for every activity. The four fragment
 * callbacks (created, view created, view destroyed, destroyed) arrive only for fragments hosted by
 * a FragmentActivity.
 */
package com.lordaren.fireeye.memory.lifecycle

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Receives the activity and fragment lifecycle events dispatched by [MemoryLifecycleOwner].
 */
interface MemoryLifecycleListener {
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

    fun onActivityDestroyed(activity: Activity)

    fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?)

    fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, view:View, savedInstanceState: Bundle?)

    fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment)

    fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment)
}
