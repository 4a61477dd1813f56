/*
 * Ties upgrade checks and APK download callbacks to the lifecycle of one BaseActivity.
 * attachToActivity stores the activity weakly and registers mLifecycleObserver. onCreate then
 * installs mDownloadApkCallback on UpdateDownload and registers the Upgrade model, onStart asks
 * for an upgrade check when a network is present, and onDestroy undoes each registration. The
 * Upgrade model is built lazily from the stored activity, so attachToActivity must run before
 * anything reads it. Each method with a body first tests a bit of SwordSwitches.switches3 and
 * returns SwordProxy's result when the proxy reports the call supported.
 */
package com.tencent.qqmusiccar.business.upgrade

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.activity.BaseActivity
import com.tencent.qqmusiccommon.util.ApnManager
import java.lang.ref.WeakReference

class UpgradeLifeCycleCallback {

    /**
     * Held weakly so this object does not keep a finished activity alive; get() returns null until
     * attachToActivity replaces the empty reference.
     */
    private var activityRef: WeakReference<BaseActivity> = WeakReference(null)

    /**
     * Kotlin's lazy runs this block once and caches the result, null included. If it is first read
     * while activityRef is still empty, null is kept for good, and later getUpgrade calls return
     * null even after an activity is attached.
     */
    private val upgradeModel: Upgrade? by lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[161].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23689)
            if (proxyResult.isSupported) {
                return@lazy proxyResult.result as Upgrade?
            }
        }
        activityRef.get()?.let {
            Upgrade(it)
        }
    }

    /**
     * Every path to the Upgrade model goes through here, so the proxy check applies before the
     * lazy value is touched.
     */
    private fun getUpgrade(): Upgrade? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[165].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23722)
            if (proxyResult.isSupported) {
                return proxyResult.result as Upgrade?
            }
        }
        return upgradeModel
    }

    fun attachToActivity(activity: BaseActivity) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[165].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(activity, this, 23723)
            if (proxyResult.isSupported) {
                return
            }
        }
        // The reference must be set before addObserver. Adding an observer to a lifecycle that is
        // already created replays onCreate at once, and that replay reads activityRef through
        // upgradeModel.
        activityRef = WeakReference(activity)
        activity.lifecycle.addObserver(mLifecycleObserver)
    }

    /**
     * Each callback only logs, except onCancel, which also dismisses the Upgrade dialog. The
     * percent and message passed to onError are only logged.
     */
    private val mDownloadApkCallback = object : DownloadApkInterface {
        override fun onError(percent: Int, message: String?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[166].toInt() shr 3 and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyMoreArgs(arrayOf(percent, message), this, 23732)
                if (proxyResult.isSupported) {
                    return
                }
            }
            MLog.d(TAG, "[refreshDownloadPersent] percent: $percent.")
        }

        override fun onStart() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[166].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 23734)
                if (proxyResult.isSupported) {
                    return
                }
            }
            MLog.d(TAG, "[downloadFailed] .")
        }

        override fun onFinish() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[166].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 23731)
                if (proxyResult.isSupported) {
                    return
                }
            }
            MLog.d(TAG, "[startDownloadApk] .")
        }

        override fun onCancel() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[166].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 23733)
                if (proxyResult.isSupported) {
                    return
                }
            }
            MLog.d(TAG, "[finishDownloadApk] .")
            // When the model is null, because no activity was attached when it was first read, no
            // dialog is dismissed.
            getUpgrade()?.dismissDialog()
        }
    }

    private val mLifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[165].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(owner, this, 23728)
                if (proxyResult.isSupported) {
                    return
                }
            }
            super.onCreate(owner)
            // The callback is installed here and reset to null in onDestroy, so download events
            // reach this object only between those two lifecycle events.
            UpdateDownload.setDownloadApkInterface(mDownloadApkCallback)
            getUpgrade()?.register()
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[166].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(owner, this, 23730)
                if (proxyResult.isSupported) {
                    return
                }
            }
            super.onDestroy(owner)
            // The observer is removed through the activity's own lifecycle; if the weak reference
            // has already been cleared, the removal is skipped.
            activityRef.get()?.lifecycle?.removeObserver(this)
            UpdateDownload.setDownloadApkInterface(null)
            getUpgrade()?.unregister()
        }

        override fun onStart(owner: LifecycleOwner) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[166].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(owner, this, 23729)
                if (proxyResult.isSupported) {
                    return
                }
            }
            super.onStart(owner)

            // takeIf yields null when there is no network, and the safe call yields null when the
            // activity is gone; in either case the let block and the upgrade check do not run.
            activityRef.get()?.takeIf {
                ApnManager.hasNetwork()
            }?.let {
                ThirdManagerProxy.checkUpgrade(false, it)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)

        }
    }

    companion object {
        private const val TAG = "UpgradeLifeCycleCallback"
    }

}
