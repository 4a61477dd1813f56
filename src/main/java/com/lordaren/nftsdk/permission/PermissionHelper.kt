/*
 * Checks runtime permissions for an activity and reports them through RequestPermissionCallback,
 * trying several paths in a fixed order. Below API 23 every requested permission is reported
 * granted. Otherwise a host UI service from ServiceInjector may claim the request, and if every
 * permission is already held the callback fires at once. Only when at least one permission is
 * missing does it add a fragment, of the support or platform kind to match the activity, that
 * carries the permissions and callback. ShowPermissionDialogCallback is the positive/negative
 * interface that the click listener classes call.
 */
package com.lordaren.nftsdk.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.service.ServiceInjector

object PermissionHelper {

    interface RequestPermissionCallback {

        /**
         * Any list may be null; the helper's own shortcut paths pass every permission as granted
         * and null for the other two lists.
         */
        fun onPermissionResult(
            granted: List<String>?,
            denied: List<String>?,
            deniedPermanently: List<String>?
        )
    }

    interface ShowPermissionDialogCallback {
        fun onPositive()
        fun onNegative()
    }

    /**
     * Camera only. getDefaultPermissions returns this array itself, not a copy.
     */
    private val defaultPermissions = arrayOf(Manifest.permission.CAMERA)

    fun getDefaultPermissions(): Array<String> {
        val switches6 = SwordSwitches.switches6
        // When bit 4 of switches6[103] is set and the proxy supports the call, the proxy's result
        // replaces the default array.
        if (switches6 != null && ((switches6[103].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56829)
            if (result.isSupported)
                return result.result as Array<String>
        }
        return defaultPermissions
    }

    fun requestPermissions(
        activity: Activity,
        scene: String,
        permissions: Array<String>,
        callback: RequestPermissionCallback,
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[104].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    activity,
                    scene,
                    permissions,
                    callback
                ), this, 56837
            ).isSupported
        )
            return
        // Runtime permissions start at API 23 (M); on earlier versions all requested permissions
        // are reported granted immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionResult(permissions.toList(), null, null)
            return
        }

        // The host UI service may take over the request
        if (ServiceInjector.uiService != null) {
            // Only a true return ends the request here; a false return or a null service falls
            // through to the local check.
            if (ServiceInjector.uiService?.requestPermission(activity, scene, permissions, callback) == true)
                return
        }

        // Becomes true as soon as one permission is not granted. For example, a denied CAMERA sets
        // it to true and stops the loop.
        var result = false
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                result = true
                break
            }
        }
        // Everything is already granted, so no fragment is needed, and the callback runs
        // synchronously on the calling thread.
        if (!result) {
            callback.onPermissionResult(permissions.toList(), null, null)
            return
        }
        // Any earlier fragment under the shared tag is removed in the same transaction, so at most
        // one such fragment stays attached. It is added by tag with no container view.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (activity is FragmentActivity) {
            val fragment = PermissionFragment()
            fragment.setPermissions(permissions)
            fragment.setCallback(callback)
            val fragmentManager = activity.supportFragmentManager
            val root = fragmentManager.findFragmentByTag("TME_NFT_PERMISSION_ROOT_FRAGMENT_TAG")
            val transaction = fragmentManager.beginTransaction()
            root?.let { transaction.remove(it) }
            transaction.add(fragment, "TME_NFT_PERMISSION_ROOT_FRAGMENT_TAG")
            transaction.commitAllowingStateLoss()
        } else {
            // A plain Activity uses the platform fragment manager, with the same tag and the same
            // remove-then-add steps.
            val fragment = CompatiblePermissionFragment()
            fragment.setPermissions(permissions)
            fragment.setCallback(callback)
            val fragmentManager = activity.fragmentManager
            val root = fragmentManager.findFragmentByTag("TME_NFT_PERMISSION_ROOT_FRAGMENT_TAG")
            val transaction = fragmentManager.beginTransaction()
            root?.let { transaction.remove(it) }
            transaction.add(fragment, "TME_NFT_PERMISSION_ROOT_FRAGMENT_TAG")
            transaction.commitAllowingStateLoss()
        }
    }

}
