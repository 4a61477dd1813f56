/*
 * Runs the same permission flow as CompatiblePermissionFragment, built on
 * androidx.fragment.app.Fragment. Permissions and callback are set before attachment, onAttach
 * requests them under code 10001, and onRequestPermissionsResult splits the answer into granted,
 * denied-with-rationale and denied-without lists for the callback before the fragment removes
 * itself. State lives in the three fields, and every method other than onDestroyView can be taken
 * over by SwordProxy when its SwordSwitches.switches6 bit is set.
 */
package com.lordaren.nftsdk.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.ArrayList
import java.util.HashMap

class PermissionFragment : Fragment() {
    private var permissions: Array<String>? = null
    private var callback: PermissionHelper.RequestPermissionCallback? = null
    /**
     * Untyped map that clearCallbackMap empties when the view is torn down. While it is null,
     * clearing does nothing.
     */
    private var callbackMap: HashMap<*, *>? = null
    /**
     * Called after the callback fires. Without a fragmentManager it returns; otherwise
     * commitAllowingStateLoss removes the fragment even after state is saved, where commit would
     * throw IllegalStateException.
     */
    private fun removeFragment() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[100].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 56808).isSupported) {
            return
        }
        val fm: FragmentManager? = fragmentManager
        if (fm == null) {
            return
        }
        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.remove(this).commitAllowingStateLoss()
    }

    fun clearCallbackMap() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[102].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 56822).isSupported) {
            return
        }
            callbackMap?.clear()
    }

    fun setCallback(callback: PermissionHelper.RequestPermissionCallback?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[99].toInt() and 1) > 0 && SwordProxy.proxyOneArg(callback, this, 56793).isSupported) {
            return
        }
        this.callback = callback
    }

    fun setPermissions(permissions: Array<String>) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[98].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(permissions, this, 56792).isSupported) {
            return
        }
        this.permissions = permissions
    }

    override fun onAttach(context: Context) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[99].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(context, this, 56794).isSupported) {
            return
        }
        super.onAttach(context)
        // A null or empty array skips the request, so no result comes back and the fragment stays
        // attached.
        if (permissions == null || permissions!!.isEmpty()) {
            return
        }
        requestPermissions(permissions!!, REQUEST_CODE_PERMISSION)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[99].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(requestCode, permissions, grantResults), this, 56796).isSupported) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A different request code returns without a callback or removal.
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return
        }
        // With no activity, or one that is finishing or destroyed, the callback is skipped and the
        // fragment is not removed. The rationale query below needs the activity.
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val permissionList: MutableList<String> = ArrayList()
        val shouldShowRationale: MutableList<String> = ArrayList()
        val doNotShowRationale: MutableList<String> = ArrayList()
        // Indices of permissions and grantResults match. For [CAMERA, LOCATION] answered [DENIED,
        // DENIED], where only CAMERA still shows a rationale, CAMERA lands in shouldShowRationale
        // and LOCATION in doNotShowRationale; on Android, the latter includes permissions the user
        // refused permanently.
        for (i in permissions.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i])
            } else {
                val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])
                if (!shouldShowRequestPermissionRationale) {
                    doNotShowRationale.add(permissions[i])
                } else {
                    shouldShowRationale.add(permissions[i])
                }
            }
        }
        // The callback runs first, then removal; removal happens even when no callback was set.
        callback?.onPermissionResult(permissionList, shouldShowRationale, doNotShowRationale)
        removeFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCallbackMap()
    }

    companion object {
        private const val REQUEST_CODE_PERMISSION = 10001
    }
}
