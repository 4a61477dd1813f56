/*
 * Serves bridge calls from a hybrid web page. handleJsRequest takes a callback id from the request
 * URL and uses the method name to pick a private handler for login, logout, header, title, action
 * buttons, toasts, status bar, opening pages or going back. Most handlers read their settings from
 * args[0] as a JSONObject and reach the host through runtime: its fragment, activity, container
 * and navigate. Replies go back through respond, mostly by way of sendSuccess and sendCallback,
 * which add a numeric code. The plugin adds itself to ViewRegistry in onRegister and removes
 * itself in onDestroy.
 */
package com.tencent.qqmusicpad.mobileqq.plugins

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.tencent.blackkey.backend.frameworks.login.LoginStatus
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.backend.frameworks.login.persistence.User
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.activity.LoginActivity
import com.tencent.qqmusicpad.hybrid.HybridFragment
import com.tencent.qqmusicpad.hybrid.HybridViewEntry
import com.tencent.qqmusicpad.mobileqq.CustomWebView
import com.tencent.qqmusicpad.mobileqq.WebActionBtn
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.util.toast.ToastUtil
import io.reactivex.BackpressureStrategy
import common.ResourceUtil
import com.tencent.qqmusicpad.BuildConfig
import kotlinx.coroutines.launch
import services.ServiceLocator
import com.tencent.qqmusic.login.manager.UserManager as AccountManager
import org.json.JSONException
import org.json.JSONObject
import rl.ViewRegistry
import ug.Logger
import xo.HybridPlugin
import yp.BackgroundExecutor

class UIPlugin : HybridPlugin() {
    private val TAG = "UIPlugin"

    /**
     * Holds the callback id from the most recent getKeyboardHeight request; each new request
     * overwrites the previous one.
     */
    private var keyboardCallback: String? = null

    private var pendingMessage = ""

    /**
     * The page enters with push_left_in and the old one leaves with push_right_out; the pop pair
     * is the mirror image, so going back reverses the forward slide.
     */
    private val leftInRightOutOptions = navOptions {
        anim {
            enter = R.anim.push_left_in
            exit = R.anim.push_right_out
            popEnter = R.anim.push_right_in
            popExit = R.anim.push_left_out
        }
    }
    /**
     * openRN and the default branch of openUrl navigate with these options: the new page slides in
     * from the right, and back navigation plays the mirrored pair.
     */
    private val rightInLeftOutOptions = navOptions {
        anim {
            enter = R.anim.push_right_in
            exit = R.anim.push_left_out
            popEnter = R.anim.push_left_in
            popExit = R.anim.push_right_out
        }
    }

    companion object {
        const val MAX_BUTTONS = 8

        private var KEYBOARD_RESULT_KEY = "showKeyboardResult"
    }

    /**
     * Shows a toast only when a host view exists and the message equals the post_comment_success
     * string, using duration 0. Any other message returns false, so showTopTips picks the duration
     * itself.
     */
    private fun tryShowToast(message: String): Boolean {
        if (runtime?.hostView() != null) {
            if (ResourceUtil.getString(R.string.post_comment_success) != message) {
                return false
            }
            ToastUtil.show(runtime.context, 0, message)
            return true
        }
        return false
    }

    /**
     * Parses args[0] as JSON, and a force value of 1 opens the login screen even when a user is
     * already logged in. The work runs in the host fragment's lifecycleScope. A logged-in user is
     * answered at once with the user JSON, or with code -1 if no user object exists. Otherwise
     * LoginActivity starts and the reply waits for a LOGIN status. Bad JSON answers code 1. The
     * method returns false in every case, even when the request was handled.
     */
    private fun handleLogin(callback: String, vararg args: String): Boolean {
        try {
            Logger.i("${TAG}_login", "handleLogin")
            val loginConfig: JSONObject = JSONObject(args[0])
            val forceLogin = loginConfig.optInt("force")
            val fragment = runtime.hostFragment()
            fragment.lifecycleScope.launch {
                val userManager = ServiceLocator.getInstance().get(UserManager::class.java)
                if (userManager.isLogin() && forceLogin != 1) {
                    if (userManager.user() != null) {
                        sendSuccess(callback, buildUserJson(userManager.user()))
                    } else {
                        sendCallback(callback, -1, "", JSONObject())
                    }
                } else {
                    val intent = Intent()
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run whatever kind of context
                    // requireContext returns.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.setClass(fragment.requireContext(), LoginActivity::class.java)
                    fragment.requireContext().startActivity(intent)
                    // LATEST backpressure keeps only the newest status when statuses arrive faster
                    // than they are handled. Only a LOGIN status leads to a reply, and that reply
                    // work runs on BackgroundExecutor, off the coroutine.
                    ServiceLocator.getInstance().get(UserManager::class.java).sourceSticky.toFlowable(BackpressureStrategy.LATEST).subscribe {
                        it?.run {
                            BackgroundExecutor.execute {
                                if (it == LoginStatus.LOGIN) {
                                    // The as? cast gives null for any container that is not a
                                    // CustomWebView, so the keyboard is hidden only for that type.
                                    runtime.container().let {
                                        (it as? CustomWebView)?.hideKeyboard()
                                    }
                                    if (userManager.user() != null) {
                                        sendSuccess(callback, buildUserJson(userManager.user()))
                                    } else {
                                        sendCallback(callback, -1, "", JSONObject())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            sendCallback(callback, 1, "", JSONObject())
        }
        return false
    }

    /**
     * Logs off through the account manager and answers code 0 with true.
     */
    private fun handleLogout(callback: String, vararg args: String): Boolean {
        try {
            Logger.i("${TAG}_login_out", "handleLoginOut")
            AccountManager.getInstance(UtilContext.getApp()).logoff()
            sendCallback(callback, 0, "", JSONObject())
            return true
        } catch (e: JSONException) {
            sendCallback(callback, -1, "", JSONObject())
        }
        return false
    }

    /**
     * Only hide == 1 hides the status bar; any other value shows it. colorType is passed on
     * unchanged.
     */
    private fun setStatusBarHidden(hide: Int, colorType: Int) {
        val fragment: HybridFragment = runtime.hostFragment()
        fragment.hideStatusBar(hide == 1, colorType)
    }

    /**
     * Builds a HybridViewEntry from args[0], puts it in a Bundle with the top-bar flags, and
     * navigates to hybridFragment with the right-in animation, then answers code 0. Any Throwable,
     * including a missing args[0], answers code 1 and returns false.
     */
    private fun openRN(callback: String, vararg args: String): Boolean {
        try {
            JSONObject(args[0]).also { obj ->
                val key = obj.optString("key")
                // params goes on as a JSON string. It is an empty string when the key is missing
                // or its value is not an object.
                val params = obj.optJSONObject("params")?.run {
                    toString()
                } ?: ""
                val failoverUrl = obj.optString("failoverUrl")
                obj.optString("container")
                var localBundle = obj.optString("localBundle", "")
                // In release builds localBundle is always cleared, so there the key alone decides
                // whether the page can open.
                if (!BuildConfig.DEBUG || localBundle.isEmpty()) { //localbundle非空时视为可用rn
                    localBundle = ""
                }
                val version = obj.optLong("version", -1)
                // allowUsingLocal defaults to "1", so only an explicit "0" turns it off. debug is
                // the opposite: it is true only for an explicit "1".
                val allowLocal = obj.optString("allowUsingLocal", "1") != "0"
                val debug = obj.optString("debug", "0") == "1"
                val hideKey = obj.optString("hide", "0")
                val buttonType = obj.optString("buttonType", "0");

                // Either a key or a localBundle is required; without both the reply is code 1 and
                // nothing is navigated.
                if (TextUtils.isEmpty(key) && TextUtils.isEmpty(localBundle)) {
                    sendCallback(callback, 1, "", JSONObject())
                    // Because also is inline, this return leaves openRN itself and not just the
                    // lambda.
                    return false
                }
                val entry = HybridViewEntry().key(key).params(params).debug(debug).allowUsingLocal(allowLocal)
                    .url(failoverUrl).localBundle(localBundle)
                // A version of 0 or below, including the -1 default, leaves the entry's version
                // unset.
                if (version > 0) {
                    entry.version(version)
                }

                val bundle = Bundle().apply {
                    obj.opt("")

                    putString("topBtnsButtonType", buttonType)
                    putBoolean("showTopBar", true)
                    // hide "1" makes the top bar transparent, "2" hides it on scroll and "3"
                    // shrinks it on scroll. Any other value adds no flag, so the bar shows
                    // normally because showTopBar is true.
                    when (hideKey) {
                        "1" -> putBoolean("transparentTopBar", true)
                        "2" -> putBoolean("KEY_TOP_BAR_SCROLL_HIDE", true)
                        "3" -> putBoolean("KEY_TOP_BAR_SCROLL_SHRINK", true)
                    }
                    putParcelable("HYBRID_VIEW_ENTRY", entry)
                }
                runtime.navigate(R.id.hybridFragment, bundle, rightInLeftOutOptions)
                sendCallback(callback, 0, "", JSONObject())
                return true
            }
        } catch (t: Throwable) {
            sendCallback(callback, 1, "", JSONObject())
        }
        return false
    }

    /**
     * Only a hidden value of exactly "1" hides the title; a missing or other value keeps it shown.
     * A parse error is swallowed and returns false, which handleJsRequest turns into code 1.
     */
    private fun refreshTitle(vararg args: String): Boolean {
        if (args.isNotEmpty()) {
            try {
                val resultJson = JSONObject(args[0])
                val title = resultJson.optString("title")
                val hidden = resultJson.optString("hidden")
                val hiddenTitle = !TextUtils.isEmpty(hidden) && hidden == "1"
                val fragment = runtime.hostFragment()
                fragment.updateTitle(title, hiddenTitle)
                return true
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Applies each button to the host fragment. With each button it passes a lambda that answers
     * the callback with that button's callbackId. The first invalid button answers code 1 and
     * returns true, so the caller sends no second failure reply; buttons applied before it stay in
     * place. Otherwise the result is that of the last button applied.
     */
    private fun setActionButtons(callback: String, webActionBtnList: List<WebActionBtn>): Boolean {
        val fragment = runtime.hostFragment()
        var result = false
        for (i in webActionBtnList.indices) {
            val btn = webActionBtnList[i]
            if (!btn.webActionBtnBean.isValid()) {
                respond(callback, buildResponse(1, "", JSONObject()))
                return true
            }
            // The lambda builds its reply only when the fragment runs it, not now. A null
            // callbackId gives a reply with an empty object.
            result = fragment.applyWebActionButton({
                val obj = JSONObject()
                try {
                    if (btn.webActionBtnBean.callbackId != null) {
                        obj.put("callbackId", btn.webActionBtnBean.callbackId)
                    }
                } catch (e: JSONException) {
                }
                respond(callback, buildResponse(obj))
            }, btn)
        }
        // When this is false, handleJsRequest goes on to send code -1.
        return result
    }

    /**
     * Reads six top-bar settings from args[0], and each missing or empty one becomes "0", so {}
     * applies all defaults. foreColor alone stays empty when absent. Returns false when there are
     * no args or no host fragment, or when parsing throws; a thrown error is logged.
     */
    private fun setHeader(vararg args: String): Boolean {
        if (args.isNotEmpty()) {
            try {
                val fragment = runtime.hostFragment() ?: return false
                JSONObject(args[0]).also { obj ->
                    var hideTopBarStr = if (obj.has("hide")) obj.optString("hide") else "0"
                    // A missing colorType starts as an empty string, unlike the others, but the
                    // empty check below still turns it into "0".
                    var colorTypeStr = if (obj.has("colorType")) obj.optString("colorType") else ""
                    var buttonType = if (obj.has("buttonType")) obj.optString("buttonType") else "0"
                    var backgroundColor = if (obj.has("background")) obj.optString("background") else "0"
                    var isMiddleView =
                        if (obj.has("isMiddleView")) obj.optString("isMiddleView") else "0"
                    var backBtnImg = if (obj.has("returnBtnOper")) obj.optString("returnBtnOper") else "0"
                    // empty values fall back to "0"
                    if (TextUtils.isEmpty(hideTopBarStr)) hideTopBarStr = "0"
                    if (TextUtils.isEmpty(colorTypeStr)) colorTypeStr = "0"
                    if (TextUtils.isEmpty(buttonType)) buttonType = "0"
                    if (TextUtils.isEmpty(backgroundColor)) backgroundColor = "0"
                    if (TextUtils.isEmpty(isMiddleView)) isMiddleView = "0"
                    if (TextUtils.isEmpty(backBtnImg)) backBtnImg = "0"
                    val foreColor = if (obj.has("foreColor")) obj.optString("foreColor") else ""
                    fragment.applyTopBarParams(
                        hideTopBarStr,
                        colorTypeStr,
                        buttonType,
                        backgroundColor,
                        isMiddleView,
                        backBtnImg,
                        foreColor
                    )
                }
                return true
            } catch (e: Throwable) {
                Logger.d(
                    TAG,
                    "setTopBarTransparent$e"
                )
            }
        }
        return false
    }

    /**
     * A parse error leaves message empty, which makes the method return false. A nonzero type
     * gives duration 1 when position is "1" and 2 otherwise, and type 0 always gives 0. For
     * example, type 3 with position "2" shows the toast with duration 2.
     */
    private fun showTopTips(vararg args: String): Boolean {
        if (args.isEmpty()) return false

        var type = 0
        var message = ""
        var position = ""

        try {
            JSONObject(args[0]).also { obj ->
                type = obj.optInt("type")
                message = obj.optString("message")
                position = obj.optString("position")
            }
        } catch (e: Exception) {
        }

        if (runtime != null && !TextUtils.isEmpty(message)) {
            if (tryShowToast(message)) {
                return true
            } else if ("1" == position) {
                val duration = if (type == 0) 0 else 1
                ToastUtil.show(runtime.context, duration, message)
            } else {
                val duration = if (type == 0) 0 else 2
                ToastUtil.show(runtime.context, duration, message)
            }
            return true
        }
        return false
    }

    /**
     * Handles args[0] by target. "system" opens url with an ACTION_VIEW intent. "app" treats url
     * as a package name and starts that app's launch intent. Any other target, including the
     * "_blank" default, navigates to a new hybridFragment. Errors are logged and return false; a
     * missing url key counts, because getString throws.
     */
    fun openUrl(pushId: Int, vararg args: String): Boolean {
        val activity = runtime.activity
        if (args.isNotEmpty() && activity != null) {
            try {
                Logger.v(TAG, "[openUrl] ${args[0]}")
                val obj = JSONObject(args[0])
                val url = obj.getString("url")
                val currentUrl = runtime?.container()?.getUrl()
                // Asking for the page that is already shown counts as success, and nothing opens.
                if (currentUrl == url) return true

                val target = if (obj.has("target")) obj.getString("target") else "_blank"
                val miniBar = if (obj.has("miniBar")) obj.getString("miniBar") else null
                val header = if (obj.has("header")) obj.getString("header") else null
                val colorType = if (obj.has("colorType")) obj.getString("colorType") else null
                val buttonType =
                    if (obj.has("buttonType")) obj.getString("buttonType") else null
                val background = if (obj.has("")) obj.getString("") else null
                val btn = obj.optString("type")
                val forbidX5 = "1" == obj.optString("forbidX5")
                val ua = obj.optString("useragent")
                val setPage = obj.optString("prefetchInstanceFlag")
                val hideBackArrow = obj.opt("")

                // An empty url is turned into an exception, so the outer catch logs it and returns
                // false.
                if (TextUtils.isEmpty(url)) {
                    throw RuntimeException("null url")
                }
                val bundle = Bundle()
                runtime.extras?.let {
                    bundle.putAll(it)
                }
                when (target) {
                    "system" -> {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            activity.startActivity(intent)
                            return true
                        } catch (t: Throwable) {
                        }
                        return false
                    }
                    "app" -> {
                        try {
                            val context = UtilContext.getApp() ?: return false
                            context.packageManager?.let { pm ->
                                val launchIntent = InstalledAppListMonitor.getLaunchIntentForPackage(pm, url) ?: return false
                                context.startActivity(launchIntent)
                                Logger.v(TAG, "openUrl app started: ${url}")
                                return true
                            }
                        } catch (e: Exception) {
                            Logger.exception(TAG, e)
                        }
                        return false
                    }
                    else -> {
                        // This Bundle holds only the entry carrying the url, and navigate's result
                        // becomes openUrl's result.
                        val newBundle = Bundle()
                        val entry = HybridViewEntry()

                        newBundle.putParcelable("HYBRID_VIEW_ENTRY", entry.url(url))
                        return runtime.navigate(R.id.hybridFragment, newBundle, rightInLeftOutOptions)
                    }
                }
            } catch (e: Exception) {
                Logger.exception(TAG, e)
            }
        }
        return false
    }

    /**
     * Entry point for every bridge call. For most methods the handler's boolean becomes the return
     * value, and the page is answered with 0 on success or 1 on failure. login, logout, openRN and
     * setActionBtn send their own replies. getKeyboardHeight, setStatusBar and unknown methods
     * send no reply here.
     */
    override fun handleJsRequest(url: String?, pkgName: String?, method: String?, vararg args: String): Boolean {
        Logger.i(TAG, "\nPlugin: $TAG\nurl: $url$pkgName, method: $method, args: ${args.toList()}")
        val cb = callbackFrom(url)
        val activity = runtime.activity
        return when (method) {
            "logout" -> {
                Logger.i("${TAG}_loginout", "activity: ${activity}")
                // login and logout both need a live activity; without one they return false and
                // send no reply.
                if (activity != null) {
                    handleLogout(cb, *args)
                } else {
                    false
                }
            }
            "bindMusicAccount" -> {
                // After hiding the keyboard, replies with status 1 if the user manager has a user
                // object and 0 if not. It returns true at once while the reply comes later from
                // the coroutine; with no host fragment, nothing is sent but true is still
                // returned.
                runtime.hostFragment()?.apply {
                    lifecycleScope.launch {
                        val userManager = ServiceLocator.getInstance().get(UserManager::class.java)
                        val user = userManager.user()
                        runtime.container().let {
                            (it as? CustomWebView)?.hideKeyboard()
                        }
                        sendSuccess(cb, JSONObject().put("status", if (user != null) 1 else 0))
                    }
                }
                true
            }
            "login" -> {
                Logger.i("${TAG}_login", "activity: ${activity}")
                if (activity != null) {
                    handleLogin(cb, *args)
                } else {
                    false
                }
            }
            "getKeyboardHeight" -> {
                // Only stores the callback id and returns false.
                keyboardCallback = cb
                false
            }
            "setActionBtn" -> {
                val fragment = runtime.hostFragment()
                // This return leaves handleJsRequest directly, skipping the -1 reply below.
                if (activity == null || fragment == null) return false

                val actionBtnList: MutableList<WebActionBtn> = ArrayList()
                if (args.isNotEmpty()) {
                    // Only args[0] is parsed, so the list holds at most one button. A null from
                    // fromJson leaves the list empty, which leads to the -1 reply.
                    WebActionBtn.Factory.fromJson(args[0])?.also { actionBtn ->
                        actionBtnList.add(actionBtn)
                    }
                }
                if (actionBtnList.size > 0) {
                    // true covers both an applied button and an invalid one that was already
                    // answered with code 1.
                    if (setActionButtons(cb, actionBtnList)) {
                        return true
                    }
                }
                // goto fail
                sendCallback(cb, -1, "failed to set", JSONObject())
                false
            }
            "setHeader" -> {
                if (setHeader(*args)) {
                    sendSuccess(cb, JSONObject())
                    true
                } else {
                    sendCallback(cb, 1, "", JSONObject())
                    false
                }
            }
            "refreshTitle" -> {
                if (refreshTitle(*args)) {
                    sendSuccess(cb, JSONObject())
                    true
                } else {
                    sendCallback(cb, 1, "", JSONObject())
                    false
                }
            }
            "topTips" -> {
                if (showTopTips(*args)) {
                    sendSuccess(cb, JSONObject())
                    true
                } else {
                    sendCallback(cb, 1, "", JSONObject())
                    false
                }
            }
            "openUrl" -> {
                val openSuccess = openUrl(pushIdFrom(url), *args)
                if (openSuccess) {
                    sendSuccess(cb, JSONObject())
                    true
                } else {
                    sendCallback(cb, 1, "", JSONObject())
                    false
                }
            }

            "setStatusBar" -> {
                try {
                    // colorType must be an integer string. A missing key gives "", toInt then
                    // throws, and the error is logged and returns false; a missing args[0] ends
                    // the same way.
                    val obj = JSONObject(args[0])
                    val optInt = obj.optInt("hide")
                    val jsBridgeStatusarColorType = obj.optString("colorType")
                    setStatusBarHidden(optInt, jsBridgeStatusarColorType.toInt())
                    true
                } catch (e: Exception) {
                    Logger.e(TAG, "[handleJsRequest] HIDE_STATUS_BAR ", e)
                    false
                }
            }
            "openRN" -> {
                openRN(cb, *args)
            }
            "" -> {
                Logger.i(TAG, "")
                goBack()
            }
            else -> {
                false
            }
        }
    }

    /**
     * Compares the HybridViewEntry stored in the back-stack arguments with the fragment's own
     * entry using ==. A missing argument, or one of another type, gives false.
     */
    fun isEntryMatching(entry: NavBackStackEntry, fragment: HybridFragment): Boolean {
        val obj = entry.arguments?.get("HYBRID_VIEW_ENTRY") as? HybridViewEntry
        Logger.i("${TAG}::checkEntry", "entry: $obj, fragment entry: ${fragment.getHybridViewEntry()}")
        return obj?.run {
            this == fragment.getHybridViewEntry()
        } ?: false
    }

    /**
     * Sets skipCreateView first, then closes the fragment only when isEntryMatching shows it is
     * the NavController's current destination. If finding the controller throws
     * IllegalStateException, the fragment is closed anyway. The result is always true, even with
     * no host fragment or no match.
     */
    fun goBack(): Boolean {
        runtime.hostFragment()?.let { fragment ->
            Logger.i(TAG, "fragment not null")
            fragment.skipCreateView = true
                try {
                    val entry = NavHostFragment.findNavController(fragment).currentBackStackEntry
                    if (entry != null && isEntryMatching(entry, fragment)) {
                        fragment.closeFragment()
                        return true
                    }
                    fragment.skipCreateView = true
                } catch (e: IllegalStateException) {
                    Logger.i(TAG, "navigation causes exception")
                    fragment.closeFragment()
                }

        }
        return true
    }

    private fun sendSuccess(callback: String, json: JSONObject) {
        sendCallback(callback, 0, "", json)
    }

    /**
     * Code 0 means success. The handlers use 1 for bad input and -1 for the no-user, logout and
     * action-button failures.
     */
    private fun sendCallback(callback: String, code: Int, msg: String, json: JSONObject) {
        respond(callback, buildResponse(code, msg, json))
    }

    /**
     * Fields of a null user become empty strings, 0 or false. vip is vipLevel only when isSvip()
     * is true, and year is true only when svipFlag is 1. For example, svipFlag 1 with isSvip false
     * and vipLevel 5 gives vip 0 and year true.
     */
    private fun buildUserJson(user: User?): JSONObject {
        return JSONObject().apply {
            put("", user?.uin ?: "")
            put("nickname", user?.nickname ?: "")
            put("face", user?.avatarUrl ?: "")
            put("skey", "")
            put("vip", user?.run { if (isSvip()) vipLevel else 0 } ?: 0)
            put("year", user?.let { it.svipFlag == 1 } ?: false)
        }.also {
            Logger.i("${TAG}_login", it.toString())
        }
    }

    /**
     * onRegister and onDestroy keep this plugin's ViewRegistry entry in step with its own
     * lifetime.
     */
    override fun onRegister() {
        ViewRegistry.register(this)
    }

    override fun onDestroy() {
        ViewRegistry.unregister(this)
    }
}
