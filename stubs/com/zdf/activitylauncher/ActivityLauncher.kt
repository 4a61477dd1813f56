package com.zdf.activitylauncher

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Stand-in for the ActivityLauncher library (not to be had here): starts an activity for a result
 * from a screen and hands the result to a callback instead of the screen's onActivityResult. A
 * fragment without a view is added to the screen to receive the result.
 */
class ActivityLauncher private constructor(private val activity: FragmentActivity) {

    fun interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?)
    }

    fun startActivityForResult(intent: Intent, callback: Callback) {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? RouterFragment
            ?: RouterFragment().also {
                manager.beginTransaction().add(it, TAG).commitAllowingStateLoss()
                manager.executePendingTransactions()
            }
        fragment.start(intent, callback)
    }

    /** Holds the callbacks of the requests it started, by request code, until their results come. */
    class RouterFragment : Fragment() {
        private val callbacks = HashMap<Int, Callback>()
        private var nextRequestCode = 1

        fun start(intent: Intent, callback: Callback) {
            val requestCode = nextRequestCode
            // Request codes of a fragment must fit in the lower 16 bits.
            nextRequestCode = if (nextRequestCode >= 0xFFFF) 1 else nextRequestCode + 1
            callbacks[requestCode] = callback
            @Suppress("DEPRECATION")
            startActivityForResult(intent, requestCode)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            callbacks.remove(requestCode)?.onActivityResult(resultCode, data)
        }
    }

    companion object {
        private const val TAG = "ActivityLauncher"

        @JvmStatic
        fun from(activity: FragmentActivity): ActivityLauncher = ActivityLauncher(activity)
    }
}
