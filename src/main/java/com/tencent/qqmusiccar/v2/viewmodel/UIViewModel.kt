/*
 * Tracks the activity's viewport size, status bar height, navigation bar height and soft keyboard
 * height, and exposes each to observers as LiveData or a StateFlow. Callers push the bar heights
 * and viewport size in through setters, while the keyboard height is measured by the view model
 * itself once observeSoftKeyBoardState is called. On API 30 and above it comes from a window
 * insets animation callback. Below that it comes from a global layout listener comparing the decor
 * view with the visible display frame. unObserveSoftKeyBoardState detaches both mechanisms. Every
 * method first checks a bit in SwordSwitches.switches2, and if that bit is set and SwordProxy
 * reports the call as supported, it returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusiccar.v2.viewmodel

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

class UIViewModel : ViewModel() {
    /**
     * Last height published by the layout-listener path; set to -1 before each new observation so
     * the first measurement, even 0, passes the change check.
     */
    private var lastKeyboardHeight: Int = 0
    /**
     * Navigation bar height captured when the layout listener is installed, subtracted from every
     * measured gap so a closed keyboard reads about 0.
     */
    private var initialContentOffset: Int = 0
    /**
     * Held so the same listener instance can be removed later; null when none is registered.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Written with postValue, so it may be set from any thread; if several values arrive before
     * the main thread dispatches, only the last is delivered.
     */
    private val viewportSizeLiveData = MutableLiveData<ViewportSize>()

    private val _statusBarHeight = MutableStateFlow(0)

    /**
     * Read-only view of _statusBarHeight, started eagerly in viewModelScope so it shares the
     * current value at once and stops when the view model is cleared.
     */
    private val statusBarHeight: StateFlow<Int> =
        _statusBarHeight.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = _statusBarHeight.value
        )

    private val _navBarHeight = MutableStateFlow(0)

    private val navBarHeight: StateFlow<Int> =
        _navBarHeight.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = _navBarHeight.value
        )

    private val _keyboardHeight = MutableStateFlow(0)

    private val keyboardHeight: StateFlow<Int> =
        _keyboardHeight.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = _keyboardHeight.value
        )

    /**
     * The proxy check below appears in every method: when the given switch bit is set and the
     * proxy result is supported, the normal body is skipped.
     */
    fun setViewportSize(viewportSize: ViewportSize) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[42].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(viewportSize, this, 11538)
            if (result.isSupported) {
                return
            }
        }
        viewportSizeLiveData.postValue(viewportSize)
    }

    fun getViewportSizeLiveData(): LiveData<ViewportSize> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[42].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 11537)
            if (result.isSupported) {
                return result.result as LiveData<ViewportSize>
            }
        }
        return viewportSizeLiveData
    }

    fun getStatusBarHeightFlow(): StateFlow<Int> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[42].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 11539)
            if (result.isSupported) {
                return result.result as StateFlow<Int>
            }
        }
        return statusBarHeight
    }

    /**
     * update with a constant replaces the value outright; StateFlow drops assignments equal to the
     * current value, so collectors see only changes.
     */
    fun setStatusBarHeight(height: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[42].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(height, this, 11540)
            if (result.isSupported) {
                return
            }
        }
        _statusBarHeight.update { height }
    }

    fun getNavBarHeightFlow(): StateFlow<Int> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[42].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 11541)
            if (result.isSupported) {
                return result.result as StateFlow<Int>
            }
        }
        return navBarHeight
    }

    fun setNavBarHeight(height: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[42].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(height, this, 11542)
            if (result.isSupported) {
                return
            }
        }
        _navBarHeight.update { height }
    }

    fun getKeyboardHeightFlow(): StateFlow<Int> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[42].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 11543)
            if (result.isSupported) {
                return result.result as StateFlow<Int>
            }
        }
        return keyboardHeight
    }

    // Part of the decor view not covered by the visible display frame, minus the initial offset.
    private fun getDecorViewInvisibleHeight(window: android.app.Activity): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[42].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(window, this, 11544)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val decorView = window.window.decorView ?: return 0
        val outRect = Rect()
        try {
            decorView.getWindowVisibleDisplayFrame(outRect)
        } catch (e: Exception) {
            MLog.e(TAG, "[getDecorViewInvisibleHeight] exception.", e)
            return 0
        }
        val diff = abs((decorView.bottom - outRect.bottom).toDouble()).toInt()
        return diff - initialContentOffset
    }

    /**
     * Only onProgress is overridden, so the keyboard height is recomputed on each frame of a
     * running insets animation. DISPATCH_MODE_STOP keeps the animation from being dispatched to
     * child views.
     */
    @RequiresApi(30)
    private fun observeWindowInsetsAnimation(window: android.app.Activity) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[43].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(window, this, 11545)
            if (result.isSupported) {
                return
            }
        }
        window.window.decorView
            .setWindowInsetsAnimationCallback(object : WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
                override fun onProgress(insets: WindowInsets, runningAnimations: List<WindowInsetsAnimation>): WindowInsets {
                    val callbackSwitches = SwordSwitches.switches2
                    if (callbackSwitches != null && ((callbackSwitches[8].toInt() shr 5) and 1) > 0) {
                        val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(insets, runningAnimations), this, 11270)
                        if (result.isSupported) {
                            return result.result as WindowInsets
                        }
                    }
                    // The insets are copied before being handed to the coroutine, and the original
                    // is returned unchanged so the system's insets pass through untouched.
                    updateKeyboardHeightByWindowInsets(WindowInsets(insets))
                    return insets
                }
            })
    }

    /**
     * Example: an IME inset of 400 with a visible 48 px navigation bar gives 352. With translucent
     * bars or no visible bar it gives 400. An IME inset of 0 with the bar present gives max(-48,
     * 0) = 0.
     */
    private fun updateKeyboardHeightByWindowInsets(insets: WindowInsets) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[43].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(insets, this, 11548)
            if (result.isSupported) {
                return
            }
        }
        // The height is computed in a coroutine started immediately on the main thread, so flow
        // updates land in the same order as the frames.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            val launchSwitches = SwordSwitches.switches2
            if (launchSwitches != null && ((launchSwitches[123].toInt() shr 5) and 1) > 0) {
                val launchResult = SwordProxy.proxyOneArg(Unit, this, 12190)
                if (launchResult.isSupported) {
                    return@launch
                }
            }
            val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
            val imeHeight = insetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navHeight = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // A bar counts only if it is visible and also has a positive bottom inset; otherwise
            // the navigation inset is not subtracted.
            val hasNavigationBar = insetsCompat.isVisible(WindowInsetsCompat.Type.navigationBars()) &&
                    insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0
            val keyboardHeight = if (FeatureUtils.isTranslucentBars || !hasNavigationBar) {
                imeHeight
            } else {
                max(imeHeight - navHeight, 0)
            }
            MLog.i(TAG, "[updateKeyboardHeightByWindowInsets] " +
                    "imeHeight: $imeHeight, " +
                    "navHeight: $navHeight, " +
                    "hasNavigationBar: $hasNavigationBar, " +
                    "keyboardHeight: $keyboardHeight"
            )
            _keyboardHeight.update { keyboardHeight }
        }
    }

    @Suppress("DEPRECATION")
    private fun observeBelowApi30(activity: android.app.Activity) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[43].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(activity, this, 11549)
            if (result.isSupported) {
                return
            }
        }
        // Clears FLAG_LAYOUT_NO_LIMITS when it is set, before any measuring, since the measurement
        // relies on the visible display frame.
        if (WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS and activity.window.attributes.flags != 0) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        // Removes any earlier listener first so repeated calls do not stack several listeners on
        // the content view.
        removeGlobalLayoutListener(activity)
        val contentView: View? = activity.findViewById(android.R.id.content)
        lastKeyboardHeight = -1
        // Measured once here; every later measurement from getDecorViewInvisibleHeight is relative
        // to this offset.
        initialContentOffset = QQMusicUIConfig.getNavigationBarHeight(activity, true)
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val listenerSwitches = SwordSwitches.switches2
            if (listenerSwitches != null && (listenerSwitches[44].toInt() and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyMoreArgs(arrayOf<Any>(this, activity), null, 11553)
                if (proxyResult.isSupported) {
                    return@OnGlobalLayoutListener
                }
            }
            // Each layout pass launches a measurement; only a height different from
            // lastKeyboardHeight is written to the flow.
            viewModelScope.launch(Dispatchers.Main.immediate) {
                val launchSwitches = SwordSwitches.switches2
                if (launchSwitches != null && ((launchSwitches[65].toInt() shr 1) and 1) > 0) {
                    val launchResult =
                        SwordProxy.proxyOneArg(Unit, this, 11722)
                    if (launchResult.isSupported) {
                        return@launch
                    }
                }
                val adjustHeight = getDecorViewInvisibleHeight(activity)
                if (lastKeyboardHeight != adjustHeight) {
                    lastKeyboardHeight = adjustHeight
                    _keyboardHeight.update { adjustHeight }
                }
            }
        }
        // Runs the listener once by hand so a first height is published before the next layout
        // pass.
        globalLayoutListener?.onGlobalLayout()
        // If the content view is missing, the initial measurement above still happened but no
        // further updates will arrive.
        if (contentView != null) {
            contentView.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        } else {
            MLog.i(TAG, "observeBelowApi30 contentView is null.")
        }
    }

    /**
     * Picks the insets-animation path on API 30 (R) and above and the layout-listener path below
     * it; pair each call with unObserveSoftKeyBoardState.
     */
    fun observeSoftKeyBoardState(activity: android.app.Activity) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[43].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(activity, this, 11550)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "observeSoftKeyBoardState activity = $activity")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            observeWindowInsetsAnimation(activity)
        } else {
            observeBelowApi30(activity)
        }
    }

    /**
     * Returns early, leaving the field set, when no listener is held or the content view cannot be
     * found; otherwise the field is cleared in finally even if removal throws, and that exception
     * is ignored.
     */
    @Suppress("DEPRECATION")
    private fun removeGlobalLayoutListener(window: Activity) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[43].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(window, this, 11546)
            if (result.isSupported) {
                return
            }
        }
        val listenerRemove = globalLayoutListener ?: return
        val contentView = window.window
            .decorView.findViewById<View>(android.R.id.content) ?: return
        try {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(listenerRemove)
        } catch (ignore: Exception) {
        } finally {
            globalLayoutListener = null
        }
    }

    /**
     * Removal of the layout listener is attempted on every API level; when none is held it does
     * nothing. The insets animation callback is cleared only where it could have been set.
     */
    fun unObserveSoftKeyBoardState(activity: android.app.Activity) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[43].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(activity, this, 11551)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "unObserveSoftKeyBoardState activity = $activity")
        removeGlobalLayoutListener(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.decorView.setWindowInsetsAnimationCallback(null)
        }
    }
}

/**
 * File-level tag used for every MLog call in this view model.
 */
private const val TAG: String = "UIViewModel"
