package com.tencent.tme.platform.permission.util

import android.content.Intent
import androidx.fragment.app.Fragment
import dispatch.EventDispatcher2

/**
 * A fragment without a view, added to a screen only to start activities and ask for permissions
 * from it: the results the system hands back to it go to every registered [ResultCallback].
 */
class RouterFragment : Fragment() {

    /** Told of each result this fragment receives. */
    interface ResultCallback {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    }

    val resultCallbacks = EventDispatcher2<ResultCallback>()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallbacks.fire { onActivityResult(requestCode, resultCode, data) }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        resultCallbacks.fire { onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
