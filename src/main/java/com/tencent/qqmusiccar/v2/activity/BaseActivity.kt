/*
 * Base activity that combines player-widget hosting, lifecycle logging, launch arguments and
 * per-request result callbacks. Widget calls go to one IViewWidgetOwner, which onStart resumes,
 * onStop pauses and onDestroy destroys. onCreate tags that owner with the activity, fills mUIArgs
 * from the intent extras and attaches an upgrade lifecycle callback. startActivityForResult stores
 * a callback under its request code. onActivityResult runs that callback once and then removes it.
 */
package com.tencent.qqmusiccar.v2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.view.BaseViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusiccar.business.upgrade.UpgradeLifeCycleCallback
import com.tencent.qqmusiccar.utils.UiUtils
import com.tencent.qqmusiccar.v2.activity.base.BasePlayFromActivity
import com.tencent.qqmusiccar.v2.ext.notifyUserInteraction
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageLaunchSpeedReporter
import com.tencent.qqmusiccar.v2.ui.dialog.base.IBaseDialog

/**
 * Each instance gets its own ViewWidgetOwner unless one is passed in. The `by` delegation and the
 * explicit overrides below both forward to this same object.
 */
abstract class BaseActivity(
    private val widgetOwner: IViewWidgetOwner = ViewWidgetOwner()
) : BasePlayFromActivity(), IViewWidgetOwner by widgetOwner {
    /**
     * Called from onActivityResult only for the request code it was registered under, and at most
     * once per registration.
     */
    interface ActivityResultCallback {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    private var mBeforeStatusBarsVisible: Boolean? = null

    /**
     * 标签
     */
    val tag: String
        get() = javaClass.simpleName

    /**
     * Keeps its default values when the extras are null or parsing throws in onCreate.
     */
    var mUIArgs = UIArgs()

    /**
     * 当前展示的fragment对象
     */
    fun currentFragment(): Fragment? {
        // Returns the last fragment in the manager's list, or null when no fragment is attached.
        return supportFragmentManager.fragments.lastOrNull()
    }

    /**
     * 获取皮肤框架
     */
    override fun getDelegate(): AppCompatDelegate {
        // When a subclass returns false from supportSwitchSkin, it gets the standard AppCompat
        // delegate and the skin delegate is skipped.
        return if (supportSwitchSkin()) {
            SkinAppCompatDelegateImpl.get(this, this)
        } else super.getDelegate()
    }

    /**
     * 启动页耗时统计
     */
    val pageLaunchSpeedReporter = PageLaunchSpeedReporter(tag)

    /**
     * 懒加载findViewById函数
     */
    fun <T : View> lazyFindView(@IdRes id: Int) = lazy {
        // The lookup is deferred until first access and the result is cached. Because of this, the
        // property can be declared before setContentView but must only be read after the layout is
        // set.
        findViewById<T>(id)
    }


    /**
     * 过滤不需要换肤的功能
     */
    open fun supportSwitchSkin() = true


    //activitiesforresult的回调结果抽离单独处理
    private val mActivityResultCallbacks = HashMap<Int, ActivityResultCallback>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An unregistered request code finds nothing, so only super handles it.
        val callback = mActivityResultCallbacks[requestCode]
        callback?.onResult(requestCode, resultCode, data)
        // Removing the entry after delivery makes each registration fire once; a later result with
        // the same code finds no callback.
        mActivityResultCallbacks.remove(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.i(tag, "onCreate")
        widgetOwner.setTag(this)
        //加载UIArgs
        try {
            // Any exception is logged rather than rethrown, so a malformed bundle cannot stop the
            // activity from being created.
            mUIArgs.loadFromBundle(intent?.extras)
        } catch (e: Exception) {
            MLog.e(tag, "[onCreate] parse UIArgs error.", e)
        }
        // A new UpgradeLifeCycleCallback instance is attached on every onCreate call.
        UpgradeLifeCycleCallback().attachToActivity(this)
    }

    override fun onRestart() {
        super.onRestart()
        MLog.i(tag, "onRestart")
    }

    override fun onStart() {
        super.onStart()
        // Widgets follow start/stop rather than resume/pause, so they stay active while the
        // activity is visible but not focused.
        widgetOwner.onWidgetResume()
        MLog.i(tag, "onStart")
    }

    override fun onResume() {
        super.onResume()
        MLog.i(tag, "onResume")
        // Gives IBaseDialog a chance to show its next queued dialog every time this activity
        // resumes.
        IBaseDialog.showNextQueued(this)
    }

    override fun onPause() {
        super.onPause()
        MLog.i(tag, "onPause")
    }

    override fun onStop() {
        super.onStop()
        widgetOwner.onWidgetPause()
        MLog.i(tag, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        widgetOwner.onWidgetDestroy()
        UiUtils.fixInputMethodLeak(this)
        MLog.i(tag, "onDestroy")
    }

    override fun viewportSizeChange(size: ViewportSize) {
        super.viewportSizeChange(size)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        MLog.i(tag, "onNewIntent")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 不保存Fragment状态，避免重建时恢复Fragment
        outState.remove("android:fragments")
        MLog.i(tag, "onSaveInstanceState")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        MLog.i(tag, "onRestoreInstanceState")
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        notifyUserInteraction()
    }

    /**
     * These overrides forward to the same widgetOwner as the class-level delegation, so behavior
     * is unchanged.
     */
    override fun onWidgetDestroy() {
        widgetOwner.onWidgetDestroy()
    }

    override fun onWidgetPause() {
        widgetOwner.onWidgetPause()
    }

    override fun onWidgetResume() {
        widgetOwner.onWidgetResume()
    }

    override fun setTag(tag: Any) {
        widgetOwner.setTag(tag)
    }

    override fun bindWidget(vararg widget: BaseViewWidget) {
        widgetOwner.bindWidget(*widget)
    }

    override fun unbindWidget(vararg widget: BaseViewWidget) {
        widgetOwner.unbindWidget(*widget)
    }

    override fun bindViewWidgetOwner(owner: LifecycleOwner) {
        widgetOwner.bindViewWidgetOwner(owner)
    }

    override fun bindPlayerViewModel(model: PlayerViewModel) {
        widgetOwner.bindPlayerViewModel(model)
    }

    override fun getViewModel(): PlayerViewModel {
        return widgetOwner.getViewModel()
    }

    override fun getViewContext(): Context? {
        return widgetOwner.getViewContext()
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return widgetOwner.getViewModelStoreOwner()
    }

    override fun isResume(): Boolean {
        return widgetOwner.isResume()
    }

    override fun getFromId(): Int {
        // Returns 0 unless a subclass overrides it.
        return 0
    }

    fun startActivityForResult(intent: Intent, requestCode: Int, callback: ActivityResultCallback) {
        startActivityForResult(intent, requestCode, null, callback)
    }

    fun startActivityForResult(
        intent: Intent,
        requestCode: Int,
        options: Bundle?,
        callback: ActivityResultCallback
    ) {
        // Registering a request code that is already pending replaces the earlier callback. The
        // map lives only in this instance, so a recreated activity has no pending callbacks.
        super.startActivityForResult(intent, requestCode, options)
        mActivityResultCallbacks[requestCode] = callback
    }

    /**
     * Bundle keys of the local-music pages: the folder path and the singer id of the list to load.
     */
    object ARGU {
        const val KEY_DIRPATH = "data_folder_path"
        const val SPECIAL_ID = "data_singer_id"
    }
}
