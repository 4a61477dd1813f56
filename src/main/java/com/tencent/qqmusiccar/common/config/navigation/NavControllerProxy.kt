/*
 * Routes the app's page changes through one Jetpack NavController and the child FragmentManager of
 * its host, so callers can open pages by fragment class, by URL or by deep link. init builds the
 * navigation graph from the destination map, registers the destination listener and resets the
 * page counters; release drops the controller, the manager and all listeners, so navigation only
 * happens between these two calls. navigateTo resolves a class to a map entry and then does one of
 * three things: it hands the arguments to a page already on top, pops back to a single-instance
 * page already on the stack, or navigates at once or after a short main-thread delay.
 * onDestinationChanged then records the current and previous destinations and notifies the
 * listeners, and the query helpers read those values back.
 */
package com.tencent.qqmusiccar.common.config.navigation

import android.annotation.SuppressLint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.DispacherActivityForThird
import com.tencent.qqmusiccar.androidx.navigation.fragment.FragmentNavigator
import com.tencent.qqmusiccar.androidx.navigation.fragment.NavHostFragment
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.navigation.QQMusicCarDestinationMap
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.ImmersionLyricStylePreViewFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.StylePreViewFragment
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.data.musichall.singer.MusicHallSingerListTitleFragment
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.appconfig.UIRuntimeConfig
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * A process-wide singleton that holds the controller and fragment manager in static fields;
 * release clears both so the host's views are not kept after it goes away.
 */
@SuppressLint("StaticFieldLeak")
object NavControllerProxy {

    private const val TAG = "NavControllerProxy"

    /**
     * The host fragment's childFragmentManager, set in init; the top-fragment, dialog and
     * argument-delivery helpers all read from it.
     */
    private var fragmentManager: FragmentManager? = null
    private var navController: NavController? = null
    /**
     * Replaced in onDestinationChanged each time the controller reaches a destination found in the
     * navigation map; it is the default argument of the isXxxDestination helpers.
     */
    internal var currentDestination: QQMusicCarDestination? = null
    /**
     * The value currentDestination held just before the last change, passed as the first argument
     * to every navigation listener.
     */
    private var previousDestination: QQMusicCarDestination? = null

    // 最后一次Navigation到Fragment时间
    private var lastNavigateTime: Long = 0

    // 当前delay 毫秒
    private var navigateDelay: Int = 0

    // 是否Navigation.up
    private var isNavigatingUp: Boolean? = null

    /**
     * Copy-on-write lets onDestinationChanged iterate a snapshot while a listener adds or removes
     * itself during the callback, without a ConcurrentModificationException.
     */
    private var navigationListeners =
        CopyOnWriteArrayList<(QQMusicCarDestination?, QQMusicCarDestination, Boolean?) -> Unit>()
    /**
     * Last bounds given to notifyHomePlayerBound; navigateTo copies its four edges into each new
     * page's arguments.
     */
    private val homePlayerRect = Rect()
    private var miniPlayerHidden = false

    /**
     * Opaque pair stored by setFragmentInfo and returned by getFragmentInfo; nothing else here
     * reads it.
     */
    private var fragmentInfo: Pair<String, String> = "" to ""

    /**
     * Count of pages opened above the start page; navigateTo increments it, navigateUp decrements
     * it, and popToExistingDestination corrects it by the number of entries popped.
     */
    private var stackCount = AtomicInteger(0)
    /**
     * Incremented in navigateTo and decremented in navigateUp only for destinations whose
     * isFullScreen flag is false; it is otherwise only logged.
     */
    private var fullScreenCount = AtomicInteger(0)

    /**
     * Kept as a field so that release can remove the same listener instance that init added.
     */
    private val destinationChangedListener = NavController.OnDestinationChangedListener {
            controller,
            destination,
            bundle,
        ->
        onDestinationChanged(controller, destination, bundle)
    }

    /**
     * Opens a page by class with optional arguments and default extras. Most methods here begin
     * with the same gate: when the given bit of SwordSwitches.switches1 is set and SwordProxy
     * reports the call as supported, the method returns at once, or returns the proxy's result,
     * instead of running its body.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : BaseFragment> navigate(clazz: Class<T>, args: Bundle? = null) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[443].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(clazz, null, 3546).isSupported
        ) {
            return
        }
        navigateTo(clazz, args)
    }

    /** Whether navigation is set up: a NavController was given in init and not yet released. */
    @JvmStatic
    fun isNavigationReady(): Boolean = navController != null

    /** Opens the page of the given fragment class with optional arguments (same as navigate). */
    @JvmStatic
    @JvmOverloads
    fun <T : BaseFragment> navigateToFragment(clazz: Class<T>, args: Bundle? = null) {
        navigateTo(clazz, args)
    }

    /**
     * Same as navigate with arguments, behind its own switch bit and proxy id.
     */
    @JvmStatic
    fun <T : BaseFragment> navigateWithArgs(clazz: Class<T>, args: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[443].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(clazz, args), null, 3545).isSupported
        ) {
            return
        }
        navigateTo(clazz, args)
    }

    /**
     * Main entry for class-based navigation. extras go to the fragment navigator unchanged. With
     * checkSameDest false, a request for the class already on top never opens a second copy.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : BaseFragment> navigateTo(
        clazz: Class<T>,
        args: Bundle? = null,
        extras: FragmentNavigator.Extras? = null,
        checkSameDest: Boolean = true,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[437].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(clazz, args, extras, checkSameDest), null, 3504).isSupported
        ) {
            return
        }
        // Only DetailCommonSongListFragment can be replaced by another class here, depending on
        // its "type" argument.
        val realClass = resolveFragmentClass(clazz, args)
        // findDestination never returns null and marks a miss with id -1, so takeIf turns a miss
        // into null and the request ends in the error log below.
        var destination: QQMusicCarDestination? =
            findDestination(realClass).takeIf { it.id != -1 }
        destination?.let {
            val isSingleTaskFlag = args?.getBoolean("KEY_LAUNCH_SINGLE_TASK", false) ?: false
            // lastFragmentDestination is the fragment destination the controller last reported.
            // For example, with a singleTop page A on top, navigateTo(A, args) opens no new copy
            // of A and hands args to the existing A through onNewArguments.
            if (realClass.name == lastFragmentDestination?.className &&
                (it.singleInstance || it.singleTop || isSingleTaskFlag || !checkSameDest)
            ) {
                MLog.e(TAG, "same navigation stop jump")
                sendNewArgument(it, args)
                return
            }
            // 上一个Fragment的View尚未创建时不再跳转
            fragmentManager?.fragments?.lastOrNull { !isGlideFragment(it) }?.let {
                // The last fragment other than a Glide manager fragment is taken as the current
                // page; while its view has not been created, the whole request is dropped rather
                // than queued.
                if (it.view == null) {
                    MLog.e(TAG, "lastFragment(${it.javaClass.name}) View is null")
                    return
                }
            }
            // 与前一次跳转间隔不超过100ms时再累加100ms延迟，否则不延迟
            navigateDelay = if (System.currentTimeMillis() - lastNavigateTime > 100) {
                // Worked example: the first call comes long after lastNavigateTime, so the delay
                // is 0. A call 50 ms later gets 100, and a third one 70 ms after that gets 200.
                // The delay only returns to 0 once more than 100 ms pass between calls.
                0
            } else {
                100 + navigateDelay
            }
            MLog.i(TAG, "navigate to ${clazz.name} mDelay = $navigateDelay")
            val finalDest = it
            // Reports the page's short class name to the monitor on the main thread. This does not
            // wait for the navigation itself to happen.
            runOnMainThread {
                val switches11 = SwordSwitches.switches1
                if (switches11 != null && (switches11[436].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 3492).isSupported
                ) {
                    return@runOnMainThread
                }
                MonitorHelper.reportXpmEvent(1, simpleNameOf(finalDest.className))
            }
            // When the caller passes a bundle, it is that bundle that gets the extra keys below,
            // not a copy of it.
            val argument = args ?: Bundle()
            val options = NavOptions.Builder().apply {
                this.setLaunchSingleTop(it.singleTop)
                addNavTransition(it, this)
                // The counters move while the options are built, before it is known whether the
                // request will end as a pop instead; popToExistingDestination takes that one step
                // back out of stackCount.
                val stackId: Int = stackCount.incrementAndGet()
                var currentFullScreenCount = 0
                currentFullScreenCount = if (!it.isFullScreen) {
                    fullScreenCount.incrementAndGet()
                } else {
                    fullScreenCount.get()
                }
                MLog.i(
                    TAG,
                    "navigate fullScreenCount = $currentFullScreenCount" +
                        ", stackId = $stackId",
                )
                // The new page reads these keys: isShowPlayBar carries the destination's
                // isFullScreen flag, homePlayerRect is [left, top, right, bottom], and stackId is
                // its position in the page count.
                argument.putBoolean("isShowPlayBar", it.isFullScreen)
                argument.putIntArray(
                    "homePlayerRect",
                    intArrayOf(
                        homePlayerRect.left,
                        homePlayerRect.top,
                        homePlayerRect.right,
                        homePlayerRect.bottom,
                    ),
                )
                argument.putBoolean("isFromNavigate", true)
                argument.putInt("stackId", stackId)
                // Set before navigation so that the destination change this request causes reaches
                // listeners as a forward move.
                isNavigatingUp = false
            }.build()
            // A nonzero delay, or a call from a background thread, goes through JobDispatcher on
            // the main thread. The time is recorded when the job is scheduled, which drives the
            // delay of the next call.
            if (navigateDelay != 0 || Looper.myLooper() != Looper.getMainLooper()) {
                JobDispatcher.doOnMainDelay({
                    navigateDelayed(it, argument, options, extras)
                }, navigateDelay)
                lastNavigateTime = System.currentTimeMillis()
            } else {
                // 先判断是否有栈跳转
                if (!popToExistingDestination(it, argument)) {
                    // When navController is null (before init or after release), nothing navigates
                    // and only an error is logged; lastNavigateTime is still updated.
                    navController?.navigate(it.id, argument, options, extras) ?: MLog.e(
                        TAG,
                        "navigate error because navController is null, please check onCreate method is call",
                    )
                    lastNavigateTime = System.currentTimeMillis()
                }
            }
        } ?: MLog.e(TAG, "navigate findDestinationId error")
    }

    /**
     * Runs a deferred navigateTo request on the main thread. It repeats the pop check because the
     * back stack may have changed during the delay.
     */
    private fun navigateDelayed(
        destination: QQMusicCarDestination,
        args: Bundle,
        navOptions: NavOptions,
        extras: FragmentNavigator.Extras?,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[443].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(destination, args, navOptions, extras), null, 3549).isSupported
        ) {
            return
        }
        // 先判断是否有栈跳转
        if (popToExistingDestination(destination, args)) {
            return
        }
        navController?.navigate(destination.id, args, navOptions, extras)
            ?: MLog.e(
                TAG,
                "navigate error because navController is null, please check onCreate method is call",
            )
    }

    /**
     * Returns true when the request was handled by popping back instead of pushing a new entry.
     * This only happens for singleInstance destinations, or when args has KEY_LAUNCH_SINGLE_TASK
     * set to true, and only if that destination is already on the back stack.
     */
    private fun popToExistingDestination(
        destinationId: QQMusicCarDestination?,
        args: Bundle?,
    ): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[438].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(destinationId, args), this, 3505)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        destinationId ?: return false
        val isSingleTaskFlag = args?.getBoolean("KEY_LAUNCH_SINGLE_TASK", false) ?: false

        if ((destinationId.singleInstance || isSingleTaskFlag)) {
            // getBackStackEntry returns null when the id is not on the stack, and the request then
            // falls through to a normal navigate.
            val result = getBackStackEntry(destinationId.id)
            // 栈中有记录
            if (result != null) {
                val sizeBefore = getBackStackSize()
                // 把此之上的Destination都 pop掉
                if (navController?.popBackStack(destinationId.id, false) == true) {
                    // The arguments are only handed over if the pop actually happened;
                    // popBackStack with inclusive false keeps the target entry itself.
                    sendNewArgument(destinationId, args)
                }
                // Worked example: the stack has 5 entries and the target sits third, so 3 remain.
                // stackCount then gets 3 - 5 - 1 = -3: that is -2 for the pages removed and -1 for
                // the increment navigateTo made while building options. Even when no pop happens,
                // -1 is applied and true is returned.
                stackCount.addAndGet(getBackStackSize() - sizeBefore - 1)
                return true
            }
        }
        return false
    }

    @JvmStatic
    /**
     * True when the current page is the first of the back stack (nothing left to go up to), also
     * before the controller is set.
     */
    fun isAtRoot(): Boolean {
        return navController?.previousBackStackEntry == null
    }

    /**
     * Goes back one page. isNavigatingUp becomes true, so the listeners see the coming destination
     * change as a backward move.
     */
    fun navigateUp() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[440].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, null, 3522).isSupported
        ) {
            return
        }
        isNavigatingUp = true
        val currentStackId: Int = stackCount.decrementAndGet()
        var currentFullScreenCount = 0

        // Mirrors the increment in navigateTo: the count drops only when the page being left is
        // known and not full screen. If currentDestination is null, it stays the same.
        currentFullScreenCount = if (currentDestination?.isFullScreen == false) {
            fullScreenCount.decrementAndGet()
        } else {
            fullScreenCount.get()
        }
        MLog.i(
            TAG,
            "navigateUp currentFullScreenCount = $currentFullScreenCount" +
                ", currentStackId = $currentStackId",
        )
        // With no controller, the counters still change but nothing navigates.
        navController?.navigateUp()
    }

    /**
     * Keeps what follows the last dot: "a.b.PageFragment" gives "PageFragment". A name with no dot
     * comes back whole, since lastIndexOf gives -1 and substring starts at 0.
     */
    private fun simpleNameOf(name: String): String {
        return if (SwordSwitches.switches1.let { it != null && (it[437].toInt() shr 5 and 1) > 0 }) {
            val result = SwordProxy.proxyOneArg(name, this, 3502)
            if (result.isSupported) {
                result.result as String
            } else {
                name.substring(name.lastIndexOf(".") + 1)
            }
        } else {
            name.substring(name.lastIndexOf(".") + 1)
        }
    }

    /**
     * Matches the uri against the deep links of the graph and then navigates by the matching
     * fragment class. This lets the class-based path (same-page check, pop, delay) handle URLs
     * too. It returns false on any exception, such as the NullPointerException thrown when nothing
     * matches or the class is not in the map.
     */
    @SuppressLint("RestrictedApi")
    private fun navigateByClassName(uri: Uri, args: Bundle?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[438].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(uri, args), this, 3511)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        try {
            val destination = navController?.graph?.let {
                it.matchDeepLink(NavDeepLinkRequest(uri, null, null))?.destination
            }
            val className = getNavigationMap()[(destination as? FragmentNavigator.Destination)
                ?.className]?.className
            // forName throws ClassNotFoundException for a name that cannot be loaded, which also
            // ends in the catch below.
            val fragment = Class.forName(className!!) as Class<BaseFragment>
            navigateTo(fragment, args)
            return true
        } catch (e: Exception) {
            MLog.e(TAG, "dispatch navigate exception.", e)
        }
        return false
    }

    /**
     * Copies each query parameter of the uri into the bundle as a String. A passed bundle is
     * changed in place and returned; null gives a new bundle.
     */
    private fun addQueryParamsToBundle(uri: Uri, bundle: Bundle?): Bundle {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[439].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(uri, bundle), this, 3513)
            if (result.isSupported) {
                return result.result as Bundle
            }
        }
        val newBundle: Bundle = bundle ?: Bundle()
        // For a repeated parameter, getQueryParameter gives only the first value. A key already in
        // the bundle is overwritten by the query value.
        uri.queryParameterNames.forEach { paramName ->
            newBundle.putString(paramName, uri.getQueryParameter(paramName))
        }
        return newBundle
    }

    /**
     * Hands new arguments to the most recently added fragment of the destination's class, but only
     * while it is added, not state-saved, not detached and not being removed. Otherwise it only
     * logs the fragment's state.
     */
    private fun sendNewArgument(destination: QQMusicCarDestination?, args: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[437].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(destination, args), this, 3503).isSupported
        ) {
            return
        }
        destination ?: return
        val topInstance = fragmentManager?.fragments?.lastOrNull {
            it.javaClass.name == destination.className
        }
        topInstance?.takeIf {
            (
                it.isAdded && !it.isStateSaved && !it.isDetached &&
                    !it.isRemoving
                ) || run { MLog.i(TAG, "frag $it,isAdded:${it.isAdded},isStateSaved:${it.isStateSaved},isDetached:${it.isDetached},isRemoving:${it.isRemoving}");return@takeIf false }
        }?.also { MLog.e(TAG, "top instance is $topInstance");JobDispatcher.doOnMain { sendNewArgument(it, args) } } ?: return
    }

    /**
     * launchWhenStarted holds onNewArguments until the fragment's lifecycle is at least STARTED.
     * Fragments that are not BaseFragment get nothing.
     */
    private fun sendNewArgument(topInstance: Fragment, args: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[443].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(topInstance, args), null, 3548).isSupported
        ) {
            return
        }
        topInstance.lifecycleScope.launchWhenStarted {
            (topInstance as? BaseFragment)?.onNewArguments(args)
        }
    }

    /**
     * NavController.getBackStackEntry throws IllegalArgumentException when the id is not on the
     * back stack; this turns that case, and any other exception, into null.
     */
    private fun getBackStackEntry(id: Int): NavBackStackEntry? {
        return if (SwordSwitches.switches1.let { it != null && (it[438].toInt() shr 1 and 1) > 0 }) {
            val result = SwordProxy.proxyOneArg(id, this, 3506)
            if (result.isSupported) {
                result.result as NavBackStackEntry?
            } else {
                try {
                    navController?.getBackStackEntry(id)
                } catch (e: Exception) {
                    null
                }
            }
        } else {
            try {
                navController?.getBackStackEntry(id)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 绑定账号跳转处理，读取 state 参数
     */
    private fun handleBindAccount(uri: Uri) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[439].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(uri, this, 3518).isSupported
        ) {
            return
        }
        // The state value is only passed on when a binding callback is registered on
        // ThirdManagerProxy; a missing state parameter is logged.
        val state = uri.getQueryParameter("state")
        state?.let { ThirdManagerProxy.mOnBindingAccountInterfaceProxy?.onBindingAccount(it) }
            ?: MLog.e(TAG, "handleBindAccount error param is null")
    }

    /**
     * 弹窗处理，目前仅支持 LoginDialog
     */
    private fun handleShowDialog(uri: Uri) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[439].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(uri, this, 3516).isSupported
        ) {
            return
        }

        val dialogName = uri.getQueryParameter("dialogName")
        // Any other dialogName, including a missing one, is only logged.
        if (dialogName == "LoginDialog") {
            LoginDialog().showInActivity()
        } else {
            MLog.w(TAG, "handleShowDialog ignore dialog = $dialogName")
        }
    }

    /**
     * True only for a destination whose isHome flag is set; null, including no current destination
     * yet, gives false.
     */
    fun isHomeDestination(destination: QQMusicCarDestination? = currentDestination): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[441].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(destination, this, 3531)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return destination?.isHome == true
    }

    /**
     * Like the helpers below, this compares the destination's class name with one fixed fragment
     * class and returns false for null.
     */
    fun isImmersionLyricStylePreview(destination: QQMusicCarDestination? = currentDestination): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[441].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(destination, this, 3535)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return destination?.className == ImmersionLyricStylePreViewFragment::class.java.name
    }

    fun isMusicHallSingerList(destination: QQMusicCarDestination? = currentDestination): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[441].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(destination, this, 3536)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return destination?.className == MusicHallSingerListTitleFragment::class.java.name
    }

    /**
     * True when the destination is the player page.
     */
    fun isPlayerDestination(destination: QQMusicCarDestination? = currentDestination): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[441].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(destination, this, 3532)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val isNameSame = destination?.className == PlayerFragment::class.java.name
        return isNameSame
    }

    /**
     * True when the destination is the style settings page.
     */
    fun isStyleDestination(destination: QQMusicCarDestination? = currentDestination): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[441].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(destination, this, 3533)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return destination?.className == StyleFragment::class.java.name
    }

    /**
     * True when the destination is the style preview page.
     */
    fun isStylePreviewDestination(
        destination: QQMusicCarDestination? = currentDestination,
    ): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[441].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(destination, this, 3534)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return destination?.className == StylePreViewFragment::class.java.name
    }

    /**
     * The fragments of the host's child manager in the order it lists them; null before init or
     * after release.
     */
    fun getFragments(): List<Fragment>? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[442].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3537)
            if (result.isSupported) {
                return result.result as List<Fragment>?
            }
        }
        return fragmentManager?.fragments
    }

    /** Entries on the controller's back stack, the graph's own included; 0 before init. */
    @SuppressLint("RestrictedApi")
    fun getBackStackSize(): Int = navController?.currentBackStack?.value?.size ?: 0

    /** Pages opened above the start page: navigate counts them up, navigateUp down. */
    fun getPageCount(): Int = stackCount.get()

    /** Set by the host that adds the home mini player when it takes it off or puts it back. */
    fun setMiniPlayerHidden(hidden: Boolean) {
        MLog.i(TAG, "setMiniPlayerHidden hidden = $hidden")
        miniPlayerHidden = hidden
    }

    /** Whether the page of this class is an overlay one, drawn over the page below. */
    fun isTransparentFragment(clazz: Class<out Fragment>): Boolean =
        getNavigationMap()[clazz.name]?.isOverlay == true

    /**
     * Reads the map's isFullScreen flag for the class; a class not in the map gives false.
     */
    fun isFullScreenFragment(clazz: Class<out Fragment>): Boolean =
        getNavigationMap()[clazz.name]?.isFullScreen == true

    /**
     * Tries the class-name route first, with the query parameters merged into args, and then a
     * plain deep-link navigate. When both fail, only a log line is left.
     */
    @SuppressLint("RestrictedApi")
    fun navigateByUri(uri: Uri, args: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[438].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(uri, args), this, 3510).isSupported
        ) {
            return
        }
        if (navigateByClassName(uri, addQueryParamsToBundle(uri, args))) {
            return
        }
        if (navigateByDeepLink(uri)) {
            return
        }
        MLog.e(TAG, "navigate fallback to failure")
    }

    /**
     * Same as navigateToUrlWithBundle with a fresh empty bundle.
     */
    fun navigateToUrl(url: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[438].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 3508).isSupported
        ) {
            return
        }
        navigateToUrlWithBundle(url, Bundle())
    }

    /**
     * Adds the query parameters and a resolution entry to the bundle, rebuilds the URL with every
     * bundle entry as a query parameter, then navigates by the result. Null or empty urls do
     * nothing.
     */
    fun navigateToUrlWithBundle(url: String?, bundle: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[438].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(url, bundle), this, 3509).isSupported
        ) {
            return
        }
        url?.takeIf { it.isNotEmpty() }?.let { url ->
            val uri = Uri.parse(url)
            // The returned bundle is the same one passed in, so the result needs no assignment.
            addQueryParamsToBundle(uri, bundle)
            // Decides whether the first appended parameter starts with "&" or "?".
            val hasQuery = url.indexOf("?") != -1
            // This looks for the text "resolution" anywhere in the url, not only as a parameter
            // name; when it is found, no resolution type is added.
            if (url.indexOf("resolution") == -1) {
                bundle.putString("resolution", UIResolutionHandle.getResolutionType().toString())
            }
            StringBuilder().let {
                it.append(url)
                // Every bundle key is appended, including the query parameters just copied in.
                // Values that were already in the url therefore appear twice in the rebuilt url.
                // Values are written with their toString form, encoded for the query.
                bundle.keySet()?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, name ->
                    if (hasQuery) {
                        it.append("&")
                    } else {
                        if (index == 0) {
                            it.append("?")
                        } else {
                            it.append("&")
                        }
                    }
                    it.append("$name=${Uri.encode(bundle.get(name)?.toString())}")
                }
                it.toString()
            }.let {
                // The bundle still holds all the values, so the page gets them both from the args
                // and from the rebuilt uri's query.
                val uri = Uri.parse(it)
                navigateByUri(
                    uri,
                    bundle,
                )
            }
        }
    }

    /**
     * Stores the home player's bounds for later navigateTo calls and pushes them at once to every
     * BasePageFragment now in the host's manager.
     */
    fun notifyHomePlayerBound(homePlayerBound: Rect) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[442].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(homePlayerBound, this, 3539).isSupported
        ) {
            return
        }
        // Rect.set copies the four edges, so later changes to the caller's Rect do not reach this
        // copy.
        this.homePlayerRect.set(homePlayerBound)
        fragmentManager?.fragments?.forEach { fragment ->
            MLog.i(TAG, "notifyHomePlayerBound fragment = $fragment")
            (fragment as? BasePageFragment)?.onHomePlayerBoundChanged(homePlayerBound)
        }
    }

    /**
     * Registers a callback for (previous, current, isNavigatingUp). With invokeNow, it also runs
     * at once with the current values, but only when a current destination is known.
     */
    fun addNavigationListener(
        callback: (QQMusicCarDestination?, QQMusicCarDestination, Boolean?) -> Unit,
        invokeNow: Boolean = true,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[440].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(callback, invokeNow), this, 3525).isSupported
        ) {
            return
        }
        // addIfAbsent compares by equality, so adding the same lambda instance twice leaves one
        // entry and one call per change.
        navigationListeners.addIfAbsent(callback)
        if (invokeNow) {
            currentDestination?.let {
                callback.invoke(previousDestination, it, isNavigatingUp)
            }
        }
    }

    // 初始化
    fun init(hostFragment: NavHostFragment?, starter: Class<out Fragment>) {
        // Expects the NavHostFragment that hosts the pages and the class of the home page to start
        // on. Calling it again installs a new graph and resets both counters to zero.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[440].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(hostFragment, starter), this, 3523).isSupported
        ) {
            return
        }

        // With a null host, the controller is left as it was, but fragmentManager below still
        // becomes null.
        hostFragment?.navController?.let {
            val newNav = setupNavGraph(it, starter)
            newNav.addOnDestinationChangedListener(destinationChangedListener)
            navController = newNav
        } ?: MLog.e(TAG, "init error because navHostFragment is null")

        fragmentManager = hostFragment?.childFragmentManager
        stackCount.set(0)
        fullScreenCount.set(0)
        // Applies the stored global-animation preference now; onDestinationChanged applies it
        // again each time a home destination is reached.
        applyTvPreferences()
    }

    /**
     * Builds a graph with one fragment destination per map entry, using the entry's id, class name
     * and pageUrl deep link, and installs it on the controller. Both branches below do the same
     * work; the first also gives the proxy a chance to take over.
     */
    private fun setupNavGraph(
        navController: NavController,
        cls: Class<out Fragment>,
    ): NavController {
        if (SwordSwitches.switches1.let { it != null && (it[440].toInt() and 1) > 0 }) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(navController, cls), this, 3521)
            if (result.isSupported) {
                return result.result as NavController
            } else {
                val provider = navController.navigatorProvider
                val graph: NavGraph = NavGraphProxy(NavGraphNavigator(provider))
                val fragmentNavigator = provider.getNavigator(FragmentNavigator::class.java)
                getNavigationMap().entries.forEach {
                    graph.addDestination(
                        fragmentNavigator.createDestination().apply {
                            id = it.value.id
                            setClassName(it.value.className)
                            addDeepLink(it.value.pageUrl)
                        },
                    )
                    // The start destination is the map entry flagged isHome whose class matches
                    // the starter; if several match, the last one in map order wins.
                    if (it.value.isHome && it.value.className == cls.name) {
                        graph.setStartDestination(it.value.id)
                    }
                }

                // setGraph with an empty bundle sends the start destination no arguments.
                navController.setGraph(graph, bundleOf())

                return navController
            }
        } else {
            val provider = navController.navigatorProvider
            val graph: NavGraph = NavGraphProxy(NavGraphNavigator(provider))
            val fragmentNavigator = provider.getNavigator(FragmentNavigator::class.java)
            // The same graph construction as the branch above, used when the switch bit is off.
            getNavigationMap().entries.forEach {
                graph.addDestination(
                    fragmentNavigator.createDestination().apply {
                        id = it.value.id
                        setClassName(it.value.className)
                        addDeepLink(it.value.pageUrl)
                    },
                )
                if (it.value.isHome && it.value.className == cls.name) {
                    graph.setStartDestination(it.value.id)
                }
            }

            navController.setGraph(graph, bundleOf())

            return navController
        }
    }

    // 清理
    fun release() {
        // Clears listeners, detaches the destination listener and drops the controller and
        // manager. currentDestination, previousDestination and the counters are left as they are.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[440].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 3524).isSupported
        ) {
            return
        }
        navigationListeners.clear()
        navController?.removeOnDestinationChangedListener(destinationChangedListener)
        navController = null
        fragmentManager = null
    }

    fun removeNavigationListener(
        callback: (QQMusicCarDestination?, QQMusicCarDestination, Boolean?) -> Unit,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[440].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(callback, this, 3526).isSupported
        ) {
            return
        }
        // Removal compares by equality, so the same lambda instance given to addNavigationListener
        // must be passed.
        navigationListeners.remove(callback)
    }

    fun setFragmentInfo(fragment: Pair<String, String>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[441].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(fragment, this, 3529).isSupported
        ) {
            return
        }
        // The pair is stored as given and returned by getFragmentInfo.
        fragmentInfo = fragment
    }

    /**
     * Resolve real fragmentClass by args
     * @param fragmentClass
     * @param args
     * @return resolved Real Fragment class
     */
    private fun <T : BaseFragment> resolveFragmentClass(
        fragmentClass: Class<T>,
        args: Bundle?,
    ): Class<out BaseFragment> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[438].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(fragmentClass, args), this, 3507)
            if (result.isSupported) {
                return result.result as Class<out BaseFragment>
            }
        }
        // Worked example: DetailCommonSongListFragment with args type "x" becomes whatever class
        // getFragmentClass("x") returns; a null result, or no args, keeps
        // DetailCommonSongListFragment.
        return when (fragmentClass) {
            DetailCommonSongListFragment::class.java -> {
                val detailType = args?.getString("type", "")
                DetailCommonSongListFragment.getFragmentClass(detailType ?: "") ?: fragmentClass
            }
            else -> {
                fragmentClass
            }
        }
    }

    /**
     * Find destination by fragmentClass, preferring the entry with the same pageUrl
     * that best fits the current resolution
     * @param clazz destination's fragmentClass
     * @return QQMusicCarDestination of navigationMap, id is -1 when not found
     */
    fun findDestination(clazz: Class<out BaseFragment>): QQMusicCarDestination {
        // The key used for the map lookup is the class's canonical name, which is null for
        // anonymous and local classes; that case gives an id -1 destination.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[437].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(clazz, this, 3501)
            if (result.isSupported) {
                return result.result as QQMusicCarDestination
            }
        }
        val canonicalName = clazz.canonicalName
        return if (canonicalName != null) {
            // A class that is not in the map gives a placeholder destination with id -1. The
            // resolution search below still runs, using that placeholder's pageUrl.
            val r = getNavigationMap()[canonicalName] ?: run {
                MLog.e(
                    TAG,
                    "findDestinationId canonicalName = $canonicalName can not found in navigationMap",
                )
                QQMusicCarDestination().apply {
                    id = -1
                }
            }
            val resolution = UIResolutionHandle.getResolutionType()
            // Collects every map entry that shares the found entry's pageUrl and supports the
            // current resolution type. These are the candidates for the same page at different
            // screen sizes.
            val matched = getNavigationMap().filter {
                it.value.pageUrl == r.pageUrl &&
                    UIResolutionHandle.isSupportedResolution(resolution, it.value.supportResolutions)
            }
            // The candidate with the lowest resolution score wins; with no candidates the directly
            // found entry r is returned.
            matched.keys.minByOrNull {
                UIResolutionHandle.calcResolutionScore(
                    resolution,
                    matched[it]?.supportResolutions,
                )
            }?.let {
                // The key comes from matched itself, so this lookup cannot miss.
                matched[it]!!
            } ?: r
        } else {
            MLog.e(TAG, "findDestinationId canonicalName is null")
            QQMusicCarDestination().apply {
                this.id = -1
            }
        }
    }

    fun getFragmentInfo(): Pair<String, String> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[441].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3530)
            if (result.isSupported) {
                return result.result as Pair<String, String>
            }
        }
        return fragmentInfo
    }

    /**
     * Whether a dialog is on screen: a dialog fragment of the navigation host, or of the activity
     * holding it, whose dialog is showing.
     */
    fun isShowingDialog(): Boolean {
        // Before init, or after release, there is no manager and so no dialog is reported.
        val hostManager = fragmentManager ?: return false
        // The activity is reached through the first child fragment, so with no child fragments
        // only the host's own manager is checked.
        val managers = listOfNotNull(hostManager, hostManager.fragments.firstOrNull()?.activity?.supportFragmentManager)
        return managers.any { manager ->
            manager.fragments.any { it is androidx.fragment.app.DialogFragment && it.dialog?.isShowing == true }
        }
    }

    /**
     * The last fragment in the host's list. Unlike the check in navigateTo, Glide manager
     * fragments are not skipped.
     */
    fun getTopFragment(): Fragment? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[442].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3543)
            if (result.isSupported) {
                return result.result as Fragment?
            }
        }
        return fragmentManager?.fragments?.lastOrNull()
    }

    /**
     * The destination map, keyed by fragment class name. It is fetched from
     * QQMusicCarDestinationMap on every call unless the proxy supplies one.
     */
    fun getNavigationMap(): Map<String, QQMusicCarDestination> {
        return if (SwordSwitches.switches1.let { it != null && (it[437].toInt() shr 2 and 1) > 0 }) {
            val result = SwordProxy.proxyOneArg(null, this, 3499)
            if (result.isSupported) {
                result.result as Map<String, QQMusicCarDestination>
            } else {
                QQMusicCarDestinationMap.getDestinations()
            }
        } else {
            QQMusicCarDestinationMap.getDestinations()
        }
    }

    /**
     * Set in onDestinationChanged to the destination that was current before the last change.
     */
    fun getPreviousDestination(): QQMusicCarDestination? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[440].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3528)
            if (result.isSupported) {
                return result.result as QQMusicCarDestination?
            }
        }
        return previousDestination
    }

    /**
     * The last mapped fragment destination the controller reached; null until the first such
     * change.
     */
    fun getCurrentDestination(): QQMusicCarDestination? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[440].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3527)
            if (result.isSupported) {
                return result.result as QQMusicCarDestination?
            }
        }
        return currentDestination
    }

    /**
     * 处理DeepLink：弹窗与绑定账号交由 invokeWhenResume 执行，其余按 Uri 跳转
     * @param uri
     */
    fun handleDeepLink(uri: Uri, invokeWhenResume: (Uri.() -> Unit) -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[439].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(uri, invokeWhenResume), this, 3517).isSupported
        ) {
            return
        }

        // Links with another scheme or host are ignored completely. Only "qqmusiccar" with host
        // DispacherActivityForThird.QQ_MUSIC_HOST (the host of every route in the navigation map) is
        // handled.
        if (!isMatchSchemeAndHost(uri.scheme, uri.host)) return
        // The dialog handler reads the Uri that invokeWhenResume passes as receiver, while the
        // bind handler uses the uri captured here.
        if (isShowDialogDeepLink(uri)) {
            invokeWhenResume { handleShowDialog(uri = this) }
        } else if (isBindAccountUri(uri)) {
            invokeWhenResume { handleBindAccount(uri = uri) }
        } else {
            // Every other path of a matching link is treated as a page route with no extra
            // arguments.
            navigateByUri(uri, Bundle())
        }
    }

    /**
     * A uri whose path is exactly "/showDialog" is a dialog request.
     */
    private fun isShowDialogDeepLink(uri: Uri): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[439].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(uri, this, 3514)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return isShowDialogPath(uri)
    }

    /**
     * uri.path是否匹配绑定账号的路径：/bindAccount
     */
    private fun isBindAccountUri(uri: Uri): Boolean = if (
        SwordSwitches.switches1.let { it != null && (it[439].toInt() shr 6 and 1) > 0 }
    ) {
        // The path must equal "/bindAccount" exactly; a trailing slash or a different case does
        // not match.
        val result = SwordProxy.proxyOneArg(uri, this, 3519)
        if (result.isSupported) {
            result.result as Boolean
        } else {
            uri.path == "/bindAccount"
        }
    } else {
        uri.path == "/bindAccount"
    }

    /**
     * 是否符合Uri规则
     */
    private fun isMatchSchemeAndHost(scheme: String?, host: String?): Boolean {
        // The scheme is compared with case, and a null scheme or host never matches. Each check is
        // logged.
        return run {
            if (SwordSwitches.switches1.let { it != null && (it[439].toInt() shr 7 and 1) > 0 }) {
                val result = SwordProxy.proxyMoreArgs(arrayOf(scheme, host), this, 3520)
                if (result.isSupported) {
                    result.result as Boolean
                } else {
                    MLog.i(TAG, "isMatchSchemeAndHost scheme = $scheme, host = $host")
                    "qqmusiccar" == scheme && host == DispacherActivityForThird.QQ_MUSIC_HOST
                }
            } else {
                MLog.i(TAG, "isMatchSchemeAndHost scheme = $scheme, host = $host")
                "qqmusiccar" == scheme && host == DispacherActivityForThird.QQ_MUSIC_HOST
            }
        }
    }

    /**
     * uri.path是否匹配弹窗的路径：/showDialog
     */
    private fun isShowDialogPath(uri: Uri): Boolean = if (
        SwordSwitches.switches1.let { it != null && (it[439].toInt() shr 2 and 1) > 0 }
    ) {
        // An exact match on "/showDialog" is needed here as well.
        val result = SwordProxy.proxyOneArg(uri, this, 3515)
        if (result.isSupported) {
            result.result as Boolean
        } else {
            uri.path == "/showDialog"
        }
    } else {
        uri.path == "/showDialog"
    }

    /**
     * Called by the controller after each destination change. Only fragment destinations that are
     * also in the navigation map update state and reach listeners; graph destinations and unmapped
     * classes are only reported to the monitor or ignored.
     */
    private fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        bundle: Bundle?,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[443].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(controller, destination, bundle), null, 3547).isSupported
        ) {
            return
        }
        MLog.i(TAG, "new $destination has ${navigationListeners.size} listeners")
        if (destination is FragmentNavigator.Destination) {
            MonitorHelper.reportEvent(destination.className)
            toQQMusicDestination(destination)?.also { newDestination ->
                previousDestination = currentDestination
                // previousDestination takes the old current value before the listeners run, so
                // every listener sees the same pair.
                currentDestination = newDestination
                // isNavigatingUp is true after navigateUp, false after navigateTo, and null if
                // neither has run yet.
                navigationListeners.forEach {
                    it.invoke(previousDestination, newDestination, isNavigatingUp)
                }
                // Arriving at a home page refreshes the global animation setting from
                // TvPreferences.
                if (newDestination.isHome) {
                    applyTvPreferences()
                }
            }
        }
    }

    private fun applyTvPreferences() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[437].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 3497).isSupported
        ) {
            return
        }
        // Copies the saved global-animation preference into UIRuntimeConfig, which
        // addNavTransition checks before adding any animation.
        UIRuntimeConfig.updateEnableGlobalAnimation(TvPreferences.getInstance().isGlobalAnimation)
    }

    /**
     * The raw fragment destination last seen by toQQMusicDestination. navigateTo uses it to detect
     * the same page, and navigateByDeepLink uses it to skip repeat links.
     */
    private var lastFragmentDestination: FragmentNavigator.Destination? = null

    /**
     * Records the destination, with null for anything that is not a fragment destination, and
     * looks up its map entry by class name. An unmapped class gives null, but
     * lastFragmentDestination is still replaced.
     */
    private fun toQQMusicDestination(destination: NavDestination): QQMusicCarDestination? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[437].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(destination, this, 3498)
            if (result.isSupported) {
                return result.result as QQMusicCarDestination?
            }
        }
        // This is written on every change, even when the map lookup below finds nothing.
        lastFragmentDestination = destination as? FragmentNavigator.Destination
        return getNavigationMap()[lastFragmentDestination?.className]
    }

    @SuppressLint("RestrictedApi")
    private fun navigateByDeepLink(uri: Uri): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[438].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(uri, this, 3512)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        try {
            // Resolves the same graph deep-link match as navigateByClassName, to compare it with
            // the page now shown.
            val destination =
                navController?.graph?.let {
                    it.matchDeepLink(NavDeepLinkRequest(uri, null, null))?.destination
                }
            // 最后一次Navigation 是匹配DeepLink
            if (lastFragmentDestination != null && lastFragmentDestination == destination &&
                destination?.arguments == lastFragmentDestination?.arguments
            ) {
                // The link points at the page already shown, with equal arguments, so nothing is
                // pushed; the method still returns true.
                MLog.e(TAG, "last navigate is match DeepLink")
            } else {
                // A null destination means the default slide transitions, unless global animation
                // is off.
                val navOptions = NavOptions.Builder().apply {
                    addNavTransition(null, this)
                }.build()
                // NavController.navigate(Uri) throws IllegalArgumentException when no destination
                // matches, which makes this method return false.
                navController?.navigate(uri, navOptions)
            }
        } catch (e: Exception) {
            MLog.e(TAG, "dispatch navigate exception.", e)
            return false
        }
        return true
    }

    /**
     * True only when the class carries QQMusicCarNavDestination with isShowPlayBar set to false;
     * `true.not()` is false. A class without the annotation gives false.
     */
    @JvmStatic
    fun isPlayBarHidden(clazz: Class<out Fragment>): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[442].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(clazz, null, 3541)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return try {
            // The safe call makes a missing annotation compare null with false, which is false.
            clazz.getAnnotation(QQMusicCarNavDestination::class.java)?.isShowPlayBar == true.not()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Glide adds its own headless manager fragments; they are recognised by their package prefix
     * so they are not taken as pages.
     */
    @JvmStatic
    fun isGlideFragment(fragment: Fragment): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[442].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(fragment, null, 3540)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return try {
            fragment.javaClass.name.startsWith("com.bumptech.glide.manager")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Reads isStarter from the class's QQMusicCarNavDestination annotation; a class without the
     * annotation gives false.
     */
    @JvmStatic
    fun isStarterFragment(clazz: Class<out Fragment>): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[442].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(clazz, null, 3542)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return try {
            clazz.getAnnotation(QQMusicCarNavDestination::class.java)?.isStarter == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Adds enter and exit animations to the builder. Nothing is added while global animation is
     * off or when the destination disables page animation.
     */
    private fun addNavTransition(destination: QQMusicCarDestination?, builder: NavOptions.Builder) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[442].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(destination, builder), this, 3538).isSupported
        ) {
            return
        }
        if (!UIRuntimeConfig.isEnableGlobalAnimation2()) {
            return
        }
        if (destination?.disablePageAnimation == true) {
            MLog.i(TAG, "addNavTransition disablePageAnimation name = ${destination.className}")
            return
        }
        // animation
        val exitAnimId = destination?.exitAnim ?: -1
        // A null destination or unset animations give -1, which sends the code to the default
        // slide pair.
        val popExitAnimId = destination?.popExitAnim ?: -1
        // Worked example: exitAnim 7 and popExitAnim 9 make 9 the enter and pop-enter animation
        // and 7 the exit and pop-exit animation. So the pair is used crosswise, and both ids must
        // be above 0.
        if (exitAnimId > 0 && popExitAnimId > 0) {
            builder.setPopEnterAnim(popExitAnimId)
            builder.setEnterAnim(popExitAnimId)
            builder.setPopExitAnim(exitAnimId)
            builder.setExitAnim(exitAnimId)
        } else {
            // Only the entering and pop-exiting sides are animated by default; the page underneath
            // gets no exit animation.
            builder.setEnterAnim(R.anim.slide_in_left)
            builder.setPopExitAnim(R.anim.slide_out_right)
        }
    }
}
