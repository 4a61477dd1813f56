/*
 * Asks the system for runtime permissions through a platform android.app.Fragment and reports the
 * outcome as three lists. setPermissions and setCallback must run before attachment, because
 * onAttach starts the request at once. onRequestPermissionsResult sorts each permission into
 * granted, denied with rationale and denied without, hands the lists to the callback, then removes
 * the fragment. Each method except onDestroyView may first be diverted to SwordProxy by a bit in
 * SwordSwitches.switches6.
 */
package com.lordaren.nftsdk.permission

import android.app.Fragment
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.ArrayList
import java.util.HashMap

class CompatiblePermissionFragment : Fragment() {
    private var permissions: Array<String>? = null
    private var callback: PermissionHelper.RequestPermissionCallback? = null
    private var callbackMap: HashMap<*, *>? = null
    /**
     * Runs after the callback. commitAllowingStateLoss lets the removal go through after the
     * activity has saved its state, where a plain commit would throw. A null fragmentManager, as
     * when detached, skips the removal.
     */
    private fun removeFragment() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[97].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 56777).isSupported) {
            return
        }
        val fm = fragmentManager
        if (fm != null) {
            val transaction = fm.beginTransaction()
            transaction.remove(this).commitAllowingStateLoss()
        }
    }

    fun clearCallbackMap() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[98].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 56790).isSupported) {
            return
        }
        callbackMap?.clear()
    }

    fun setCallback(callback: PermissionHelper.RequestPermissionCallback?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[95].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(callback, this, 56765).isSupported) {
            return
        }
        this.callback = callback
    }

    fun setPermissions(permissions: Array<String>) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[95].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(permissions, this, 56764).isSupported) {
            return
        }
        this.permissions = permissions
    }

    @RequiresApi
    override fun onAttach(context: Context) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[95].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyOneArg(context, this, 56766).isSupported) {
            return
        }
        super.onAttach(context)
        // If no permissions are set or the array is empty, no request is made, so no result
        // arrives and the fragment is not removed here.
        if (permissions == null || permissions!!.size == 0) {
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
        if (switches6 != null && (switches6[95].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(requestCode, permissions, grantResults), this, 56767).isSupported) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return
        }
        // A missing, finishing or destroyed activity ends the method before the callback and
        // before removal, since the rationale check below needs the activity.
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val permissionList: MutableList<String> = ArrayList()
        val shouldShowRationale: MutableList<String> = ArrayList()
        val doNotShowRationale: MutableList<String> = ArrayList()
        // grantResults pairs with permissions by index. Example: [CAMERA, RECORD_AUDIO] answered
        // [GRANTED, DENIED], with a rationale flag of true for RECORD_AUDIO, gives granted
        // [CAMERA], shouldShowRationale [RECORD_AUDIO] and doNotShowRationale []. An interrupted
        // request arrives with empty arrays and yields three empty lists.
        for (i in permissions.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i])
            } else {
                val shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])
                if (!shouldShowRequestPermissionRationale) {
                    doNotShowRationale.add(permissions[i])
                } else {
                    shouldShowRationale.add(permissions[i])
                }
            }
        }
        // A null callback skips notification, but the fragment is still removed.
        callback?.onPermissionResult(permissionList,shouldShowRationale,doNotShowRationale)
        removeFragment()
    }

    /**
     * Unlike the other methods, this one is not diverted to SwordProxy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCallbackMap()
    }

    companion object {
        private const val REQUEST_CODE_PERMISSION = 10001
    }
}
