package com.tencent.qqmusiccar.third

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.IAppStyleInterface
import com.tencent.qqmusic.openapisdk.business_common.player.IAudioFocusProxy
import com.tencent.qqmusic.openapisdk.core.player.IMediaMetaDataInterface
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.qqmusiccar.business.mv.IMvPlayController
import com.tencent.qqmusiccar.business.upgrade.UpdateManager
import com.tencent.qqmusiccar.login.OnBindingAccountInterface
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.activity.home.Tab
import com.tencent.qqmusiccar.v2.activity.home.TabConfig
import com.tencent.qqmusiccar.v2.utils.skin.DefaultSkinImpl
import com.tencent.qqmusiccar.v2.utils.skin.ISkinInterface

/**
 * What a head-unit integration can change in the app. Every method has the app's own behaviour
 * as its default, so an integration overrides only what its platform needs.
 */
interface IThirdManager : IMediaMetaDataInterface {

    fun init(context: Context) {
    }

    // ---- start and storage ----

    /** Mounted volumes the local scan may use. */
    fun filterStoragePaths(paths: ArrayList<String>): ArrayList<String> = paths

    /** Where downloads go; null or empty keeps the app's own folders. */
    fun getDownloadPath(): String? = null

    fun isLocalMediaScanDisabled(): Boolean = false

    /** The platform's built-in app style, or null for none. */
    fun getAppStyleConfig(): IAppStyleInterface? = null

    /**
     * Lets the platform handle a start intent first; true means it was handled.
     */
    fun handleIntent(intent: Intent?, first: Boolean, second: Boolean, third: Boolean): Boolean = false

    /**
     * Lets the platform answer an API call first; true means it filled [response].
     */
    fun dispatch(response: Bundle, action: String, data: Bundle?, callback: IQQMusicApiCallback?): Boolean = false

    // ---- activity and app state ----

    fun attachActivity(activity: Activity) {
    }

    fun detachActivity(activity: Activity) {
    }

    fun onStart(activity: Activity) {
    }

    fun onResume(activity: Activity) {
    }

    fun onRestart(activity: Activity) {
    }

    fun onPause(activity: Activity) {
    }

    fun onStop(activity: Activity) {
    }

    fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    fun setAppForeground(foreground: Boolean) {
    }

    fun onLoginStateChanged(isLogin: Boolean, uin: String?) {
    }

    fun onPlayerServiceCreate() {
    }

    fun onPlayerServiceDestroy() {
    }

    /**
     * Restricted platforms ask for a mobile-network permission before start; elsewhere it is
     * granted at once.
     */
    fun requestCnsMobilePermission(callback: OnCnsMobilePermissionGranted) {
        callback.onResult(true)
    }

    // ---- ui ----

    fun updateLogo(activity: Activity, logoUrl: String?, lightLogoUrl: String?) {
    }

    fun getDefaultTabs(): List<Tab> = listOf(
        TabConfig.getRecommendTab(),
        TabConfig.getMusicHallTab(),
        TabConfig.getHifiTab(),
        TabConfig.getLongRadioTab(),
        TabConfig.getMineTab()
    )

    fun isHideStatusBar(destination: QQMusicCarDestination?): Boolean = destination?.fullScreen ?: false

    fun isFullScreen(destination: QQMusicCarDestination?): Boolean = destination?.fullScreen ?: false

    /** Whether density is reset when the screen's resolution type changes. */
    fun needHandleResolutionChange(lastType: Int, newType: Int): Boolean = true

    fun isAnimationSupported(): Boolean = true

    fun isTranslucentDefault(): Boolean = false

    fun isAutoPlayDefault(): Boolean = false

    val skinInterface: ISkinInterface
        get() = DefaultSkinImpl()

    fun isFollowSystemSkinSupported(): Boolean = Util4Car.isChannel10049425()

    fun onSearchViewCreated(fragment: Fragment, rootView: View) {
    }

    fun bindWebView(webView: WebView) {
    }

    /** Whether web pages opened from links have long click turned off. */
    fun getOpenUrlOption(): Boolean = false

    /** After a failed authorisation, whether the caller's app is brought back by itself. */
    fun shouldAutoReturn(): Boolean = true

    /**
     * Opens a system settings screen; false when none could be started.
     */
    fun openThirdApp(context: Context, tag: ThirdAppTag): Boolean {
        val intent = when (tag) {
            ThirdAppTag.WIFI_SETTING -> Intent(Settings.ACTION_WIFI_SETTINGS)
            ThirdAppTag.OVERLAY_SETTING -> Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.packageName)
            )
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            MLog.e("IThirdManager", "openThirdApp $tag failed: $e")
            false
        }
    }

    /** Runs the app's own update check. */
    fun checkUpgrade(force: Boolean, activity: Activity?) {
        UpdateManager.getInstance().checkUpdate()
    }

    // ---- playback ----

    /** The platform's audio focus handling, or null to use the system's. */
    fun getAudioFocusProxy(context: Context): IAudioFocusProxy? = null

    fun notifyPlayState(state: Int) {
    }

    fun registerMvController(controller: IMvPlayController) {
    }

    fun unregisterMvController() {
    }

    fun clearMvInfo() {
    }

    // ---- accounts ----

    /** The platform's account binding, or null when accounts are not bound to the car. */
    fun getBindingAccountInterface(): OnBindingAccountInterface? = null
}
