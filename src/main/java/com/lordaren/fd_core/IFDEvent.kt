package com.lordaren.fd_core

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Each hook returns a Boolean whose meaning depends on how the page tracker uses it.
 */
interface IFDEvent {
    fun getFragmentEventName(fragment: Fragment): String
    fun onFragmentEvent(fragment: Fragment): Boolean
    fun getActivityEventName(activity: Activity): String
    fun onActivityEvent(activity: Activity): Boolean
}
