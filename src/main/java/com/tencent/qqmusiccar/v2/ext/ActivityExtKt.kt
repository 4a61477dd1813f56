/*
 * Extension functions that drive the status bar and fullscreen state of an Activity's window, pick
 * orientation- or suffix-specific resource ids, and check whether an Activity or Fragment is still
 * usable. The status bar logic splits on FeatureUtils.isTranslucentBars: when it is set, bars are
 * shown or hidden through the insets controller over a transparent, edge-to-edge window; otherwise
 * FLAG_FULLSCREEN is toggled and setStatusBarColor2 gives the bar an opaque color. showStatusBar
 * and updateWindowFullFlag call each other, but each does so only from the branch of that same
 * flag, so a single call does not loop. Per-destination hide and fullscreen rules come from
 * ThirdManagerProxy.
 */
package com.tencent.qqmusiccar.v2.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.annotation.HostLayoutParamsConfig
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

private const val TAG = "ActivityExt"

/**
 *
 * 通过context查找Activity即可
 */
fun Context?.findActivity(): Activity? {
    // Walks down the ContextWrapper chain through baseContext until an Activity turns up; a null
    // receiver or a chain ending in a non-wrapper context yields null.
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.findActivity()
        else -> null
    }
}

/**
 * Returns null for a null class name or for a class without HostLayoutParamsConfig; a name that
 * Class.forName cannot load throws out of this function.
 */
private fun loadAnnotation(className: String?): Annotation? {
    if (className == null) {
        return null
    }
    return Class.forName(className).getAnnotation(
        HostLayoutParamsConfig::class.java
    )
}

//如果找不到对应的_portrait后缀的资源，就用原资源
fun Context.getRealResId(targetResId: Int): Int {
    return try {
        if (UIResolutionHandle.isCurrentPortrait()) {
            // Example: in portrait, a drawable entry named "bg" is looked up as drawable
            // "bg_portrait"; getIdentifier returns 0 when that entry is missing, so the original
            // id is returned.
            val name = resources.getResourceEntryName(targetResId) + "_portrait"
            val type = resources.getResourceTypeName(targetResId)
            val resId = resources.getIdentifier(name, type, packageName)
            resId.takeIf { it != 0 } ?: targetResId
        } else {
            targetResId
        }
    } catch (e: Exception) {
        MLog.e(TAG, "getTargetResId error e = ${e.message}")
        targetResId
    }
}

/**
 * 将原始resId拼上后缀suffix得到新的resId
 */
fun Context.getSuffixedResId(orignResId: Int, suffix: String): Int {
    // Unlike getRealResId, a missing suffixed resource or a lookup error returns 0 rather than the
    // original id, so callers must check for 0.
    return try {
        val name = resources.getResourceEntryName(orignResId) + "_$suffix"
        val type = resources.getResourceTypeName(orignResId)
        val resId = resources.getIdentifier(name, type, packageName)
        resId
    } catch (e: Exception) {
        MLog.e(TAG, "getTargetResId error e = ${e.message}")
        0
    }
}

/*
* 设置状态栏样式
* @param flag true:显示，false:隐藏
* */
fun Activity.showStatusBar(
    flag: Boolean,
    targetDestination: QQMusicCarDestination? = NavControllerProxy.getCurrentDestination()
) {
    if (FeatureUtils.isTranslucentBars) {
        // 透明沉浸式状态栏
        val shouldHide = targetDestination.shouldHideStatusBar()
        if (shouldHide) {
            updateWindowFullFlag(false)
        } else {
            updateWindowFullFlag(flag)
        }
        MLog.e(
            TAG, "showStatusBar:" + flag + "  " + DayNightFragment.isDarkMode() + "  " + shouldHide
                    + " "
        )
        return
    }

    // 实体bar 旧逻辑
    val isFullScreen = targetDestination.isFullScreenDestination()
    // The inset computed below feeds only the log line; the solid-bar path then just reapplies the
    // bar color.
    val configAnnotation = loadAnnotation(targetDestination?.className)
    var newInsetTop = DensityUtils.getDimenPixelSize(R.dimen.force_top_margin)
    if (!isFullScreen) {
        newInsetTop = if (configAnnotation != null) {
            DensityUtils.getDimenPixelSize(R.dimen.main_top_margin)
        } else if (newInsetTop >= 0) {
            newInsetTop
        } else if (flag) {
            DensityUtils.getDimenPixelSize(R.dimen.main_top_margin)
        } else {
            DensityUtils.getDimenPixelSize(R.dimen.dp_10)
        }
    } else {
        newInsetTop = 0
    }
    MLog.e(
        TAG,
        "showStatusBar:" + flag + "  " + DayNightFragment.isDarkMode() + "  " + isFullScreen
                + " " + newInsetTop
    )
    try {
        setStatusBarColor2()
    } catch (e: Exception) {
    }

}

fun Activity.isFullScreenWindow(): Boolean {
    // This channel check comes first, so it returns false even when the window carries
    // FLAG_FULLSCREEN; the two channel checks below return true even without the flag.
    if (Util4Car.isChannel10049419()) {
        return false
    }
    val activityFullScreenFlag = window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN
    if (activityFullScreenFlag == WindowManager.LayoutParams.FLAG_FULLSCREEN || Util4Car.isChannel10049409() || Util4Car.isChannel10030838Alt()) {
        return true
    }
    return false
}



fun Activity.notifyUserInteraction() {
    // Iterates the shared listener set directly, so a listener must not add or remove listeners
    // from inside onUserInteraction.
    ActivityExt.getListeners().forEach {
        it.onUserInteraction()
    }
}

//设置状态栏文字黑色/白色（true：黑色；false：白色）
fun Activity.setLightStatusBar(dark: Boolean) {
    val decorView = window?.decorView ?: return
    // Only the light-status-bar bit is set or cleared; every other visibility bit is kept.
    var vis = decorView.systemUiVisibility
    vis = if (dark) {
        //黑色
        vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        //白色
        vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    decorView.systemUiVisibility = vis
}

//判断Fragment是否存活，可以做一些提前拦截，确保资源安全
fun Fragment.isFragmentAlive(): Boolean {
    // True only when the fragment is added and still has a context.
    return this.context?.takeIf { this.isAdded } != null
}

//判断Activity是否存活，可以做一些提前拦截，确保资源安全
fun Activity.isActivityAlive(): Boolean {
    return this.takeIf { !isFinishing && !isDestroyed } != null
}

fun Fragment.getFragmentString(@StringRes resId: Int): String {
    // Fragment.resources needs an attached context, so a detached fragment reads the string from
    // the application context instead.
    return if (isFragmentAlive()) {
        resources.getString(resId)
    } else {
        MusicApplication.getContext().getString(resId)
    }
}

private fun Activity.setContentFitsSystemWindows() {
    val content = try {
        // Takes the first child of the content frame; a missing child or one that is not a
        // ViewGroup fails the cast, is logged, and the function returns without change.
        findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
    } catch (e: Exception) {
        MLog.e(TAG, "setFitsSystemWindow content error:" + e.message)
        null
    } ?: return
    try {
        // Only ever turns fitsSystemWindows on; it never turns it off.
        if (content.fitsSystemWindows) {
            return
        }
        content.fitsSystemWindows = true
    } catch (e: Exception) {
        MLog.e(TAG, "setFitsSystemWindow error: " + e.message)
    }
}

fun Activity.setStatusBarColor2(trackBgTheme: String? = null) {
    val trackStyle = trackBgTheme
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var statusBgColor: Int
        // A non-null theme picks a fixed color, "dark" giving bg1 and any other value bg1_light; a
        // null theme reads bg1 through the skin resources so the current skin applies.
        statusBgColor = if (trackStyle != null) {
            val resId = if (trackStyle == "dark") R.color.bg1 else R.color.bg1_light
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getColor(resId)
            } else {
                resources.getColor(resId)
            }
        } else {
            SkinCompatResources.getColor(this, R.color.bg1)
        }
        window.statusBarColor = statusBgColor

    } else {
        window.attributes.apply {
            flags = flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
    }
    // Runs in every case, so the status bar icon appearance always follows the day/night setting,
    // whatever background color was chosen above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val isDark = DayNightFragment.isDarkMode()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =  isDark
    }
}

/**
 * 设置状态bar中的文字颜色
 */
fun Activity.updateStatusBarTextColor(textColorFlag: String?) {
    // "dark" and "light" name the wanted text color; with translucent bars only the icon
    // appearance flag changes, otherwise the bar background is switched to a contrasting color.
    if (textColorFlag == "dark") {
        // 需要黑字
        MLog.d(TAG, "updateStatusBarTextColor dark")
        if (FeatureUtils.isTranslucentBars) {
            setLightStatusBar(true)
        } else {
            setStatusBarColor2(trackBgTheme = "light") //背景设置亮色方便显示黑色文字
        }
    } else if (textColorFlag == "light") {
        // 需要白字
        MLog.d(TAG, "updateStatusBarTextColor light")
        if (FeatureUtils.isTranslucentBars) {
            setLightStatusBar(false)
        } else {
            setStatusBarColor2(trackBgTheme = "dark")  //背景设置黑色色方便显示白色文字
        }
    } else {
        // 使用默认的
        if (!FeatureUtils.isTranslucentBars) {
            setStatusBarColor2()
        }
    }
}


/**
 * 同步设置统一bar控制逻辑，先于实体bar逻辑
 * @param showBar true 显示 false 隐藏
 */
fun Activity.updateWindowFullFlag(showBar: Boolean) {
    val a18Privacy = ImportantPreferences.isPrivacyAgreed()
    // The && short-circuits, so the device model is only read after privacy has been agreed; when
    // it matches, neither the bar nor the window flags are touched.
    if (a18Privacy && PrivacyInfoUtils.getModel().contains("Midrive")) {
        MLog.e(TAG, "no status bar, return.")
        return
    }

    if (FeatureUtils.isTranslucentBars) {
        // 透明沉浸式bar
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        if (showBar) {
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
        } else {
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        }
        // 设置透明沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // FLAG_LAYOUT_NO_LIMITS and the layout flags below let content draw under the
            // transparent bar, and the flags are ORed in so existing visibility bits stay.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            //设置窗体颜色透明
            window.statusBarColor = Color.TRANSPARENT

            // 内容布局延伸到系统栏下方
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or
                        (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // Passes the dark-mode result straight in as the dark-text argument.
            setLightStatusBar(DayNightFragment.isDarkMode())
        }

    } else {
        // 实体bar 旧逻辑
        if (showBar) {
            val attr = window.attributes
            attr.flags = attr.flags and (WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
            // Window flags take effect only when the attributes are assigned back to the window.
            window.attributes = attr
            resetFullScreenLayout()
        } else {
            val attr = window.attributes
            attr.flags = attr.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attr
            applyFullScreenLayout()
        }
        // Called with translucent bars off, so showStatusBar stays on its solid-bar path and does
        // not call back into this function.
        showStatusBar(showBar)
        setContentFitsSystemWindows()
    }
    MLog.i(TAG, "updateWindowFullFlag showStatusBar: $showBar")
}

//沉浸式 进入全屏
fun Activity.applyFullScreenLayout() {
    // Replaces the whole visibility value, clearing any bit not listed, including the
    // light-status-bar bit set by setLightStatusBar.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
}

//沉浸式 退出全屏
fun Activity.resetFullScreenLayout() {
    // Also replaces the whole visibility value with these two layout flags, dropping every other
    // bit.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
}

//目标页面是否隐藏状态栏
fun QQMusicCarDestination?.shouldHideStatusBar(): Boolean {
    // A null destination is passed through to ThirdManagerProxy as is.
    return ThirdManagerProxy.isHideStatusBar(this)
}

//目标页面是否全屏
fun QQMusicCarDestination?.isFullScreenDestination(): Boolean {
    return ThirdManagerProxy.isFullScreen(this)
}
