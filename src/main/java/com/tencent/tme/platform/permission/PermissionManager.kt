/*
 * Requests groups of runtime permissions one after another for a FragmentActivity and reports the
 * result as a Completable. For each missing permission, request may first show a guide screen
 * (when overlays cannot be drawn) or a rationale view over the window (when they can). It then
 * calls the permission's own requestPermission with a PermissionRequester. That requester attaches
 * a headless RouterFragment, starts the system screen and parks the result emitter in
 * mPendingEmitters under the request code; the fragment's callbacks route back here, where the
 * permission is looked up by code and checked again. onCreate must run before request, since
 * request reads the stored context at once.
 */
package com.tencent.tme.platform.permission

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.tme.platform.permission.guide.PermissionGuideOverlayActivity
import com.tencent.tme.platform.permission.util.RouterFragment
import com.zdf.activitylauncher.ActivityLauncher
import dispatch.EventDispatcher2 as EventDispatcher
import callback.FragmentCallbacks
import config.PermissionConfig
import configloader.PermissionConfigLoader
import overlay.OverlayParams
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

@Suppress("unused", "NAME_SHADOWING")
class PermissionManager : IManager {

    /**
     * Notified through permissionEvent once for each permission that request obtains.
     */
    interface PermissionGrantedListener {
        fun onPermissionGranted(permission: IPermission)
    }

    private lateinit var mContext: AppContext
    private lateinit var mConfig: PermissionConfig
    /**
     * Emitters waiting on a system result, keyed by request code; an entry is removed when its
     * result arrives or its subscriber cancels.
     */
    private val mPendingEmitters = mutableMapOf<Int, SingleEmitter<Boolean>>()

    private val requestCodeGenerator = AtomicInteger(1)
    /**
     * Filled when a permission request is subscribed; the result handlers read it with !!, so a
     * result must not arrive for a code that was never subscribed.
     */
    private val mPermissionRequestCodeMapping = mutableMapOf<Int, IPermission>()

    private val permissionEvent = EventDispatcher<PermissionGrantedListener>()

    /**
     * Ignores codes with no waiting emitter, such as a repeated delivery. The emitted value is a
     * fresh hasPermission check, not the activity's result code.
     */
    private fun onActivityResult(requestCode: Int) {
        val emitter = mPendingEmitters.remove(requestCode) ?: return
        val permission = mPermissionRequestCodeMapping[requestCode]!!
        emitter.onSuccess(permission.hasPermission(mContext.androidContext()))
    }

    /**
     * Same lookup as onActivityResult; returns false when nothing waits on the code, though
     * PermissionRequester discards the value.
     */
    private fun onRequestPermissionsResult(requestCode: Int): Boolean {
        val emitter = mPendingEmitters.remove(requestCode) ?: return false
        val permission = mPermissionRequestCodeMapping[requestCode]!!
        emitter.onSuccess(permission.hasPermission(mContext.androidContext()))
        return true
    }

    /**
     * One instance per permission request; it owns a RouterFragment and forwards that fragment's
     * result callbacks to the manager.
     */
    private inner class PermissionRequester(
        private val activity: FragmentActivity,
        private val requestCode: Int
    ) : FragmentCallbacks, RouterFragment.ResultCallback {
        private val routerFragment = RouterFragment()

        init {
            routerFragment.resultCallbacks.register(this)
        }

        private var requested = false
        /**
         * The requested flag keeps the fragment from being added twice on a repeated subscribe;
         * executePendingTransactions attaches it before startActivityForResult is called on it.
         */
        private fun attachFragment() {
            if (requested) return
            activity.supportFragmentManager.beginTransaction()
                .add(routerFragment, "PermissionFragment_$requestCode").commitAllowingStateLoss()
            activity.supportFragmentManager.executePendingTransactions()
            requested = true
        }

        /**
         * Forwards the code reported by the fragment, not this requester's own requestCode field.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            this@PermissionManager.onActivityResult(requestCode)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            this@PermissionManager.onRequestPermissionsResult(requestCode)
        }

        /**
         * doOnSubscribe runs before the create block, so the fragment is attached before the
         * activity starts; doFinally removes it on success, error or dispose.
         */
        override fun startForResult(intent: Intent): Single<Boolean> {
            return Single.create<Boolean> {
                mPendingEmitters[requestCode] = it
                val emitter = it
                // Removes the entry only if it still holds this emitter, so cancelling does not
                // drop a later emitter stored under the same code.
                it.setCancellable { if (mPendingEmitters[requestCode] === emitter) mPendingEmitters.remove(requestCode) }
                try {
                    routerFragment.startActivityForResult(intent, requestCode)
                } catch (e: Throwable) {
                    it.tryOnError(e)
                }
            }.doOnSubscribe {
                attachFragment()
            }.doFinally {
                activity.supportFragmentManager.beginTransaction().remove(routerFragment).commitAllowingStateLoss()
            }
        }
    }

    class PermissionGroup(private val displayName: String, vararg permissions: IPermission) {
        /**
         * Keeps only permissions whose permissionId is at most SDK_INT; on SDK 29, a permission
         * with permissionId 30 is dropped.
         */
        val permissions = permissions.filter {
            Build.VERSION.SDK_INT >= it.permissionId
        }

        /**
         * True for an empty group, since all holds on no elements.
         */
        fun isAllGranted(context: Context) = permissions.all { it.hasPermission(context) }

    }

    /**
     * Permissions are handled strictly one at a time through concat, so after the first failure
     * later ones are never requested. All permissions of one call share one request code, which
     * works because only one is pending at a time.
     */
    fun request(activity: FragmentActivity, permissionGroup: PermissionGroup): Completable {
        val notGranted = permissionGroup.permissions.filterNot { it.hasPermission(mContext.androidContext()) }
        if (notGranted.isEmpty()) {
            return Completable.complete()
        }
        // After Int.MAX_VALUE the counter wraps to a negative value, so the code falls back to 1.
        var code = requestCodeGenerator.andIncrement
        if (code < 0) {
            requestCodeGenerator.set(1)
            code = 1
        }

        val requestCode = code
        return Observable.concat(notGranted.map { perm ->
            Single.just(perm).flatMapObservable { permission ->
                if (permission.hasPermission(activity)) {
                    Observable.just(true)
                } else {
                    var guideView: View? = null

                    val windowManager =
                        mContext.androidContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

                    // 无悬浮窗权限时，先打开引导页展示说明
                    val overlayGuide = if (SpecialPermissions.SystemOverlay.hasPermission(mContext.androidContext())) {
                        Completable.complete()
                    } else {
                        // The rationale view is built here only to test whether one exists; its
                        // dismiss callback does nothing and the view is never shown.
                        Single.fromCallable {
                            permission.createRationaleView(activity) {} != null
                        }.subscribeOn(AndroidSchedulers.mainThread())
                            .flatMapCompletable { hasRationale ->
                                if (hasRationale) {
                                    Completable.create {
                                        val myActivity = ActivityLauncher.from(activity)

                                        val startIntent = Intent(
                                            activity,
                                            PermissionGuideOverlayActivity::class.java
                                        ).apply {
                                            putExtra(
                                                "ARG_PERMISSION",
                                                permission
                                            )
                                        }
                                        // The guide screen's result is ignored; leaving it in any
                                        // way lets the request go on.
                                        myActivity.startActivityForResult(startIntent) { resultCode, data ->
                                            it.onComplete()
                                        }
                                    }
                                } else {
                                    Completable.complete()
                                }
                            }
                    }

                    //  权限申请完成后 doFinally 整个 Overlay 即可关闭清除
                    val requestSingle = permission.requestPermission(
                        activity,
                        PermissionRequester(activity, requestCode)
                    )
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Must happen before the system result arrives, because the manager's
                            // handlers look the permission up by this code.
                            mPermissionRequestCodeMapping[requestCode] = permission
                        }
                        .doOnSubscribe {
                            activity.runOnUiThread {
                                // 有悬浮窗权限时，在窗口上叠加引导视图
                                if (SpecialPermissions.SystemOverlay.hasPermission(mContext.androidContext())) {
                                    // The dismiss callback removes the view and clears guideView,
                                    // so the doFinally below does not remove it a second time.
                                    guideView = permission.createRationaleView(activity) {
                                        if (guideView != null) {
                                            windowManager.removeView(guideView)
                                        }
                                        guideView = null
                                    }?.apply {
                                        windowManager.addView(this, OverlayParams.create().apply {
                                            format = PixelFormat.TRANSLUCENT
                                        })
                                    }
                                }
                            }
                        }
                        .doFinally {
                            // Removes any overlay still on screen once the request finishes or is
                            // disposed.
                            if (guideView != null) {
                                windowManager.removeView(guideView)
                            }
                        }

                    val rationale = permission.checkRationale(activity)
                    val checkedSingle = if (rationale != null) {
                        // With a rationale check, the request's own boolean is dropped and the
                        // rationale single's result is used instead.
                        requestSingle.observeOn(AndroidSchedulers.mainThread()).flatMap { rationale }
                    } else {
                        requestSingle
                    }
                    overlayGuide.andThen(checkedSingle.doOnSuccess {
                        // A false result becomes an error, which ends the concat so later
                        // permissions are not requested.
                        if (!it) throw RuntimeException("权限获取失败")
                        permissionEvent.fire { onPermissionGranted(permission) }
                    }.doOnError {
                        if (it is PermissionForbiddenException) {
                            // Lets the permission react when it is reported as forbidden; the
                            // error still propagates.
                            permission.onForbidden(activity, it)
                        }
                    }.toObservable())
                }
            }
        }).toList().doOnSuccess {
            // 任一权限未授予则整体失败
            if (it.any { !it }) throw RuntimeException("权限获取失败")
        }.ignoreElement()
    }

    fun getPermissionEvent(): EventDispatcher<PermissionGrantedListener> = permissionEvent

    override fun onCreate(context: AppContext) {
        mContext = context
        // Must run before request, since mContext is lateinit and request reads it at once.
        mConfig = PermissionConfigLoader.load(context.androidContext())
    }

    override fun onDestroy(context: AppContext) {
    }
}
