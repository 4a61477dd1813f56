/*
 * Lets an implementer name each Activity and Fragment and decide, per instance, whether it counts.
 */
package com.lordaren.fd_core

import android.app.Activity
import androidx.fragment.app.Fragment

interface IFDEvent {
    fun getFragmentName(fragment: Fragment): String
    fun isFragmentEnabled(fragment: Fragment): Boolean
    fun getActivityName(activity: Activity): String
    fun isActivityEnabled(activity: Activity): Boolean
}
