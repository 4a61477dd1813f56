/*
 * Scales an activity's UI to the size of its content view. Layout, configuration and multi-window
 * changes all go through a throttled check that posts a refresh task on the content view. The task
 * measures the content and publishes the size to a view model. When the resolution type changes,
 * or the size changes enough, it resets the densities and recreates the activity. getResources
 * wraps the platform resources in ScaleResources and caches them until the asset manager changes.
 * onPostCreate registers the layout listener and runs the first check, and onDestroy removes that
 * listener.
 */
package com.tencent.qqmusiccar.v2.activity

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.storage.activityresult.ActivityResultHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.search.InputTools
import com.tencent.qqmusiccar.v2.ext.isFullScreenWindow
import com.tencent.qqmusiccar.v2.ext.updateWindowFullFlag
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.appconfig.UIRuntimeConfig
import com.tencent.qqmusiccommon.util.ScaleResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlin.math.abs

open class BaseScreenAdapterActivity : AppCompatActivity(), SkinCompatSupportable {

    /**
     * Holds the last published viewport size; the refresh task compares against it to skip sizes
     * it has already handled.
     */
    private val uiViewModel: UIViewModel by viewModels()

    /** 
     * 处理分辨率变化前的分辨率类型
     */
    private var lastResolutionType: Int? = null

    /**
     * 当前的分辨率类型
     */
    private var mLastResolutionType = 3

    /**
     * Backing store for resource; getResources fills it with a ScaleResources and rebuilds it when
     * it is null or its assets differ from the platform's.
     */
    private var resourceField :Resources? = null

    /**
     * Set only the first time getResources builds resources, then compared in
     * onConfigurationChanged to detect a rotation.
     */
    private var lastOrientation = 0

    /**
     * Elapsed realtime when the refresh task last started; checkActivityViewportSize uses it for
     * its 500 ms throttle.
     */
    private var mLastRefreshViewTime = 0L

    private var mContentView : View? = null

    /**
     * Set by orientation and multi-window changes so the next layout callback runs the check even
     * while the search keyboard is up; the callback clears it before checking.
     */
    private var forceCheckViewport = false

    /**
     * While the keyboard is active on SearchFragment, layout passes are ignored so the keyboard
     * resizing the window does not rescale or recreate the activity.
     */
    private val mLayoutCallback = OnGlobalLayoutListener {
        if (InputTools.isKeyboardActive()) {
            val currentDestination = NavControllerProxy.currentDestination
            if ((currentDestination?.className == SearchFragment::class.java.name)
                &&!forceCheckViewport) {
                MLog.d(TAG, " mSearchFragmentIsKeyboardShowing")
                return@OnGlobalLayoutListener
            }
        }
        forceCheckViewport = false
        checkActivityViewportSize()
    }

    /**
     * Returning false stops setDecorPadding from replacing the content view padding with the inset
     * rect.
     */
    open fun isShowContentViewPadding(): Boolean {
        return true
    }
    
    /**
     * Returning true makes getResources return platform resources, skipping ScaleResources and the
     * metric updates.
     */
    open fun useSystemResource(): Boolean {
        return false
    }

    /**
     * Called by the LiveData observer for each non-null viewport size published, while the
     * activity's lifecycle is active.
     */
    open fun viewportSizeChange(size: ViewportSize) {
        
    }

    private val mRefreshViewportSizeTask = Runnable {
        // The timestamp is taken before any early return, so runs that abort still count toward
        // the throttle.
        mLastRefreshViewTime = SystemClock.elapsedRealtime()
        val content = contentView ?: return@Runnable
        setDecorPadding()
        val windowFullFlag = isFullScreenWindow()
        val contentWidth = content.width
        // On a car with a full-screen window the status bar height is subtracted; e.g. content 720
        // with a 48 px bar gives 672.
        val contentHeight = if (FeatureUtils.probeCarState) {
            // 监测到车机且为全屏显示
            if (windowFullFlag) {
                content.height - QQMusicUIConfig.getStatusBarHeight()
            } else {
                content.height
            }
        } else {
            content.height
        }
        // A zero size means the view has not been laid out yet.
        if (contentWidth == 0 || contentHeight == 0) {
            return@Runnable
        }
        if (contentWidth == uiViewModel.getViewportSizeLiveData().value?.width
            && contentHeight == uiViewModel.getViewportSizeLiveData().value?.height
        ) {
            return@Runnable
        }
        MLog.i(TAG, "activity: ${this.javaClass.name}, isWindowFullFlag: $windowFullFlag")
        MLog.d(TAG, "refresh view ($contentWidth, $contentHeight)")
        val oldViewportSize = uiViewModel.getViewportSizeLiveData().value
        uiViewModel.setViewportSize(ViewportSize(contentWidth, contentHeight))

        // The viewport size from before this refresh is compared with the new width and height.
        if (!UIResolutionHandle.notifyResolutionChanged(
                oldViewportSize,
                ViewportSize(contentWidth, contentHeight)
            )
        ) {
            MLog.d(TAG, "no need handle resolution")
            return@Runnable
        }
        // Records the type from before this change, once, for the comparison below.
        if (lastResolutionType == null) {
            lastResolutionType = mLastResolutionType
        }
        // Here the status bar height is added instead, e.g. 720 + 48 = 768, and this becomes the
        // available height.
        val content2 = if (FeatureUtils.probeCarState) {
            // 监测到车机且为全屏显示
            if (windowFullFlag) {
                content.height + QQMusicUIConfig.getStatusBarHeight()
            } else {
                content.height
            }
        } else {
            content.height
        }
        val oldWidth = QQMusicUIConfig.getContentWidth()
        val oldHeight = QQMusicUIConfig.getContentHeight()
        QQMusicUIConfig.setAvailableWidth(contentWidth)
        QQMusicUIConfig.setAvailableHeight(content2)
        mLastResolutionType = UIResolutionHandle.getResolutionType()
        val newHeight = QQMusicUIConfig.getContentHeight()
        val newWidth = QQMusicUIConfig.getContentWidth()
        val isNeedReset: Boolean
        // Reset when both old sizes are known and a side changes by more than 20% or 200 px; e.g.
        // width 1920 to 1280 gives 1920/1280 - 1 = 0.5, so reset, while 1920 to 1800 gives 0.067
        // and 120 px, so no reset.
        isNeedReset = if (oldWidth > 0 && oldHeight > 0) {
            !(abs(oldWidth * 1.0f / newWidth - 1) <= 0.2 &&
                abs(oldHeight * 1.0f / newHeight - 1) <= 0.2 && abs(oldWidth - newWidth) <= 200 &&
                abs(oldHeight - newHeight) <= 200)
        } else {
            false
        }
        MLog.d(TAG, "javaClass:${this.javaClass.name}, lastResolutionType = $lastResolutionType, mLastResolutionType=$mLastResolutionType, " +
                "oldWh=($oldWidth, $oldHeight), " +
                "newWh=($newWidth, $newHeight) is reset=$isNeedReset")
        MLog.d(TAG, "setShowWidth: $contentWidth, setShowHeight: $content2, activity: ${this.javaClass.simpleName}")
        Log.d("ScreenAdapter", "window size: ($contentWidth, $contentHeight), show size: ($contentWidth, $content2)")

        if (lastResolutionType == null || lastResolutionType!= mLastResolutionType || isNeedReset) {
            // The third-party manager can decline; if it accepts, both the activity's and the
            // application's ScaleResources are reset before recreating.
            if (ThirdManagerProxy.manager.needHandleResolutionChange(lastResolutionType ?: -1, mLastResolutionType)) {
                (resource as? ScaleResources)?.resetDensity()
                updateApplicationDensity()
                autoFitViewport()
            }
        }
    }

    /**
     * Sets the global animation flag before recreate, so onSaveInstanceState stores
     * KEY_NEED_RECREATE; onPostCreate clears the flag again.
     */
    open fun autoFitViewport() {
        MLog.d(TAG, "begin recreate")
        UIRuntimeConfig.setGlobalAnimationFlag(true)
        recreate()

    }

    /**
     * Runs the task on the calling thread right away, with no throttle or posting.
     */
    fun checkActivityViewportSizeImmediately() {
        mRefreshViewportSizeTask.run()
    }

    private fun checkActivityViewportSize() {
        val nowTime = SystemClock.elapsedRealtime()
        val content = contentView
        if (content == null) {
            MLog.e(TAG, "no root view")
            return
        }
        // 添加0.5秒的节流阀，0.5秒内的重复刷新合并为延迟100ms执行
        if (nowTime - mLastRefreshViewTime > 500) {
            content.post(mRefreshViewportSizeTask)
        } else {
            // Removing first keeps a single pending task; e.g. after a run at t=1000, a call at
            // 1200 schedules 1300, and another at 1250 moves it to 1350.
            content.removeCallbacks(mRefreshViewportSizeTask)
            content.postDelayed(mRefreshViewportSizeTask, 100)
        }
    }

    private fun observeViewportSizeChange() {
        uiViewModel.getViewportSizeLiveData().observe(this) {
            if (it != null) {
                viewportSizeChange(it)
            }
        }
    }

    private fun setDecorPadding() {
        // 统一设置内容View的Padding
        if (!isShowContentViewPadding()) {
            return
        }
        // Padding is written only when it differs from the inset rect.
        val rootView = this@BaseScreenAdapterActivity.contentView ?: return
        val insetRect = FeatureUtils.insetRect ?: return
        if (rootView.paddingLeft != insetRect.left || rootView.paddingTop != insetRect.top ||
            rootView.paddingRight != insetRect.right || rootView.paddingBottom != insetRect.bottom
        ) {
            rootView.setPadding(insetRect.left, insetRect.top, insetRect.right, insetRect.bottom)
        }
    }

    /**
     * Caches android.R.id.content once found; a null result is not cached, so later calls look it
     * up again.
     */
    private val contentView: View?
        private get() {
            return mContentView ?: findViewById<View>(android.R.id.content).also {
                mContentView = it
            }
        }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mActivityResultHelper: ActivityResultHelper

    var resource: Resources?
        get() = resourceField
        set(value) { resourceField = value }

    /**
     * The rebuild also refreshes QQMusicUIConfig screen metrics and hands the new resources to
     * DensityUtils.
     */
    override fun getResources(): Resources {
        if (useSystemResource()) {
            return super.getResources()
        }
        var resource=resource
        val superResource = super.getResources()
        if (resource == null || superResource.assets != resource.assets) {
            QQMusicUIConfig.updateScreenMetrics(true, superResource.displayMetrics, superResource.configuration)
            // Runs only on the first build, so later rebuilds keep the recorded orientation and
            // resolution type.
            if (resource == null) { // 第一次获取resource，将全局信息也更新一次
                mLastResolutionType = UIResolutionHandle.getResolutionType()
                lastOrientation = superResource.configuration.orientation
            }
            MLog.d(TAG, "refreshResource, last=$mLastResolutionType")
            resource = ScaleResources(
                superResource.assets, superResource.displayMetrics,
                superResource.configuration
            )
            this.resource = resource
            DensityUtils.instance.setResources(resource)
        }
        return resource
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MLog.i(TAG, "[onConfigurationChanged] $newConfig, javaClass:${this.javaClass.name}")
        super.onConfigurationChanged(newConfig)

        // A rotation forces the check past the search keyboard suppression in the layout listener.
        if (lastOrientation != newConfig.orientation) {
            MLog.d(TAG, "orientation change so force check")
            forceCheckViewport = true
        }
        checkActivityViewportSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before any subclass code after super.onCreate can use it.
        mActivityResultHelper = ActivityResultHelper(this);

        observeViewportSizeChange()
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.i(TAG, "[onDestroy]")
        // Removes the listener that onPostCreate added, so the destroyed activity no longer
        // receives layout callbacks.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(mLayoutCallback)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        forceCheckViewport = true
        checkActivityViewportSize()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        MLog.i(TAG, "[onPostCreate]")
        setDecorPadding()
        UIRuntimeConfig.setGlobalAnimationFlag(false)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(mLayoutCallback)
        // First check once the content view exists.
        checkActivityViewportSize()
    }

    override fun onResume() {
        super.onResume()
        // Applies the full-screen preference on every resume.
        updateWindowFullFlag(TvPreferences.getInstance().isFullScreen)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is true only between autoFitViewport and the next onPostCreate, so only that
        // recreate stores the key.
        if (UIRuntimeConfig.isGlobalAnimationEnabled()) {
            outState.putBoolean(KEY_NEED_RECREATE, true)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Publishing (0, 0) makes the next refresh see a size different from the stored one and go
     * through the resolution handling again.
     */
    fun resetAdapterType() {
        mLastResolutionType = 0
        lastResolutionType = null
        uiViewModel.setViewportSize(ViewportSize(0, 0))
    }

    /**
     * Resets the application-level ScaleResources, which are separate from this activity's
     * resources.
     */
    fun updateApplicationDensity() {
        val globalResource = MusicApplication.getContext().resources
        if (globalResource is ScaleResources) {
            MLog.d(TAG, "updateDisplayMetrics")
            globalResource.resetDensity()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        // 带Configuration的父类方法仅在API 26及以上可用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        }
        forceCheckViewport = true
        checkActivityViewportSize()
    }

    override fun applySkin() {
        
    }
    
    companion object {
        const val KEY_NEED_RECREATE = "key_need_recreate"
        private const val TAG = "BaseScreenAdapterActivity"
    }
}
