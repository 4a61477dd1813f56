/*
 * Decides what to show the user when an action on a song is blocked, and routes them through
 * dialogs, login, QR codes or web pages. showAlert is the entry point: it checks the activity and
 * the song's flags, maps the song's alert id through the dao-held id map, and looks up an
 * AlertItem keyed by that id and the action type. It then shows a fixed message, a configured
 * alert after a strong login, a vip page chosen by key, or a generic per-type message. Alert links
 * are filled by buildAlertUrl and signed by signUrl with a per-channel vcbiz and key. Caller
 * callbacks travel in ShowAlertExtras and run from dialog buttons, from login results or after
 * refreshSongInfo.
 */
package com.tencent.qqmusiccar.v2.utils.block

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.MD5
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.utils.NetworkHelper
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.song.ApkSongInfoHelper
import com.tencent.qqmusiccar.v2.ext.getAlertId
import com.tencent.qqmusiccar.v2.model.block.config.AlertIdMapConfig
import com.tencent.qqmusiccar.v2.model.block.config.Case
import com.tencent.qqmusiccar.v2.ui.dialog.WebViewDialog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.Url
import com.tencent.qqmusiccar.v2.utils.block.dao.AlertIdMapDao
import com.tencent.qqmusiccar.v2.utils.block.dao.BlockAlertDao
import com.tencent.qqmusiccar.v2.utils.block.dao.ToastMsgDao
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v2.view.QrCodeDialog
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.MLogEx
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A singleton, so the three daos below are shared by every caller; loadConfigs and clearConfigs
 * change what all later lookups see.
 */
object BlockAlertHelper {

    /**
     * Built-in id table, returned as-is by getAlertIdMapConfig. With this shape, the first-match
     * search in mapToCarAlertId would turn api id 50 into 49 and 6 into 4, and an unlisted 99
     * would fall to the default 21. mapToCarAlertId itself reads the dao's config, not this table.
     */
    private val alertIdMapConfig = AlertIdMapConfig(
        listOf(
            Case(201, listOf(201)),
            Case(49, listOf(48, 49, 50, 52, 53, 57)),
            Case(4, listOf(6, 7, 17, 26, 28, 46, 47, 61, 63, 65, 67)),
        ),
        21
    )

    /**
     * Reads the dao's current config on every call rather than caching it, so a config updated
     * through updateAlertIdMapConfig takes effect on the next lookup.
     */
    private fun loadAlertIdMapConfig(): AlertIdMapConfig {
        return alertIdMapDao.alertIdMapConfig
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class BlockName

    // 渠道号 -> (vcbiz, 签名密钥)
    private val channelPairs = hashMapOf(
        Util4Car.channelId10049417 to Pair("VCBIZ_ID_1", "SIGN_KEY_1"),
        Util4Car.channelId10049411 to Pair("VCBIZ_ID_2", "SIGN_KEY_2"),
        Util4Car.channelId10049408 to Pair("VCBIZ_ID_3", "SIGN_KEY_3"),
    )
    /**
     * Used by signUrl when the current channel id has no entry in channelPairs; first is the vcbiz
     * value and second is the signing key.
     */
    private val defaultPair: Pair<String, String> = Pair("VCBIZ_ID_DEFAULT", "SIGN_KEY_DEFAULT")

    /**
     * Holds the vip page urls (by page name) and the alert items (by "<carAlertId>_<type>") read
     * by loadBlockAlertMap and loadAlertItems.
     */
    private val blockAlertDao = BlockAlertDao()
    private val toastMsgDao = ToastMsgDao()
    private val alertIdMapDao = AlertIdMapDao()

    @JvmStatic
    fun getAlertIdMapConfig(): AlertIdMapConfig {
        return alertIdMapConfig
    }

    /**
     * Looked up by showBlockPage with a page name such as "song_quality_svip"; a missing name
     * yields null and no page is opened.
     */
    internal fun loadBlockAlertMap(): Map<String, String> {
        return blockAlertDao.vipUrls
    }

    /**
     * Keys have the form "<carAlertId>_<type>", e.g. "4_1", as built by getAlertItem.
     */
    private fun loadAlertItems(): Map<String, AlertItem> {
        return blockAlertDao.alertItems
    }

    fun updateAlertIdMapConfig(config: AlertIdMapConfig?, isRemote: Boolean) {
        // Only config and a fixed 100 are handed to the dao; the stored config is what
        // mapToCarAlertId reads next.
        alertIdMapDao.updateConfig(config, 100)
    }

    fun loadConfigs() {
        // Loads all three stores in one call, so the vip urls, alert items and id map are
        // refreshed together.
        blockAlertDao.load()
        toastMsgDao.load()
        alertIdMapDao.load()
    }

    fun clearConfigs() {
        // Clears all three stores together; afterwards getAlertItem and showBlockPage find nothing
        // until loadConfigs runs again.
        blockAlertDao.clear()
        toastMsgDao.clear()
        alertIdMapDao.clear()
    }

    internal fun isOverseaUser(): Boolean {
        return false
    }

    private fun isAllowedAlertType(type: Int): Boolean {
        return arrayOf(1, 0, 8, 9, 17, 26, 28, 23, 26, 26, 26, 26).contains(type)
    }

    /**
     * zh: 刷新歌曲信息
     */
    internal fun refreshSongInfo(
        activityRef: WeakReference<Activity>,
        songInfo: SongInfo,
        extras: ShowAlertExtras
    ) {
        val (failWork, canPlaySong) = extras.failWork to extras.canPlaySong
        // Re-queries the song and judges it with extras.canPlaySong; failWork runs only when the
        // song still cannot be played. Under the default canPlaySong, which always returns true,
        // failWork never runs from here.
        ApkSongInfoHelper.refreshSongInfo(songInfo, object : CommonSongListCallback {
            override fun onSongsLoaded(songs: List<SongInfo>) {
                // An empty result list falls back to the original songInfo, so the decision is
                // then made on the stale data.
                val updated = songs.firstOrNull()
                if (!canPlaySong(updated ?: songInfo)) {
                    failWork?.run()
                }
            }

            // On a query error the stale songInfo is judged instead, so a song already known to be
            // blocked still reaches failWork.
            override fun onError(errorCode: Int, errorMessage: String) {
                if (!canPlaySong(songInfo)) {
                    failWork?.run()
                }
            }
        })
    }

    /**
     * zh: 展示错误
     * 按照业务规则展示相应内容
     */
    fun showAlert(
        activity: Activity?,
        songInfo: SongInfo,
        type: Int,
        from: Int,
        extras: ShowAlertExtras = ShowAlertExtras()
    ) {
        // goWork is only passed on along the configured alert and default dialog paths; the
        // fixed-message dialogs run failWork alone.
        val (goWork, failWork) = extras.goWork to extras.failWork

        // With no activity no dialog can be shown, so the call stack is logged and failWork runs
        // at once, so the caller is not left waiting.
        if (activity == null) {
            MLogEx.getPlayer().error("BlockHelper", "[showAlert] activity is null. return!!!")
            MLog.v("BlockHelper", "[showAlert] stack: ${QQMusicUEConfig.callStack()}")
            failWork?.run()
            return
        }
        if (isOverseaUser()) {
            MLogEx.getPlayer().debug("BlockHelper", "show alert, is oversea")
            showOneButtonDialog(activity,
                activity.getString(R.string.block_message_oversea_user),
                "我知道了",
                {
                    failWork?.run()
                },
                {
                    failWork?.run()
                }
            )
            return
        }

        // A missing alert id becomes 0, which skips the AlertItem lookup below and leads to one of
        // the fixed or default branches.
        val alertId = songInfo.getAlertId()?.toInt() ?: 0

        // Lookup is a two-step process: the api id goes through mapToCarAlertId, then
        // "<carAlertId>_<type>" is used as the key; getAlertItem also sets the item's scene from
        // type.
        val alertItem: AlertItem? = if (alertId > 0) {
            BlockAlertHelper.getAlertItem(mapToCarAlertId(alertId), type)
                .also {
                    MLogEx.getPlayer().debug("BlockHelper", "show alert, alertItem=$it, type=$type")
                }
        } else {
            null
        }

        if ( //待发布
            SongActionIcon.hasNotPublish(songInfo)
        ) {
            showOneButtonDialog(activity,
                activity.getString(R.string.block_message_not_publish),
                "我知道了",
                {
                    failWork?.run()
                },
                {
                    failWork?.run()
                }
            )
        } else if ((
                    isAllowedAlertType(type)
                            || type == 12
                            || type == 10
                    ) && (
                    SongActionIcon.hasNoCopyRight(songInfo) // 版权不可用
                            || SongActionIcon.showGray(songInfo)
                    )
        ) {
            showOneButtonDialog(activity,
                activity.getString(R.string.block_message_no_copyright),
                "我知道了",
                {
                    failWork?.run()
                },
                {
                    failWork?.run()
                }
            )
        } else if (alertItem != null) {
            // The configured alert needs the network to verify rights, so offline the user gets a
            // toast and failWork runs instead of the login flow.
            if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                showBlockDialog(activity, songInfo, type, alertItem, from, extras)
            } else {
                showToast("当前无网络，需联网校验权限后播放")
                failWork?.run()
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                // With no configured item, sdk error codes 200 and 208 open the vip pages
                // "song_quality_svip" and "song_quality_cjhy" by key; neither goWork nor failWork
                // runs on those two paths.
                if (extras.sdkErrCode == 200) {
                    showBlockPage("song_quality_svip")
                } else if (extras.sdkErrCode == 208) {
                    showBlockPage("song_quality_cjhy")
                } else {
                    MLog.w(
                        "BlockHelper",
                        "showDefaultAlertDialog song:$songInfo, sdk erroCode:${extras.sdkErrCode}"
                    )
                    showDefaultAlertDialog(activity, songInfo, type, goWork, failWork)
                    // failWork runs from the default dialog once the user confirms or cancels it.
                }
            } else {
                showToast("当前无网络，需联网校验权限后播放")
                failWork?.run()
            }
        }
    }

    /**
     * zh: 展示提示内容
     * 按照业务规则展示相应内容
     */
    fun showAlertWithRunnables(
        activity: Activity?,
        songInfo: SongInfo,
        type: Int,
        from: Int,
        goWork: Runnable? = null,
        failWork: Runnable? = null,
    ) {
        // Same as showAlert with the default canPlaySong (always true) and sdkErrCode 0, so the
        // code-200 and code-208 page branches are not reached.
        showAlert(activity, songInfo, type, from, ShowAlertExtras(goWork, failWork))
    }

    /**
     * zh: 登录后展示提示内容
     * 未登录时先弹出登录框，登录成功后再展示
     */
    fun showAlertAfterLogin(
        activity: Activity?,
        songInfo: SongInfo,
        type: Int,
        from: Int,
        goWork: Runnable? = null,
        failWork: Runnable? = null,
    ) {
        // A logged-in vip user gets no alert at all, and neither goWork nor failWork runs for
        // them.
        if (UserHelper.isLoggedIn()) {
            val user = UserHelper.authUser
            if (user == null || !user.isVip) {
                showAlert(activity, songInfo, type, from, ShowAlertExtras(goWork, failWork))
            }
        } else {
            // When not logged in, a login dialog is shown first; on failure nothing else runs,
            // including failWork.
            LoginDialog()
                .setLoginInterface { result: Boolean ->
                    if (result) {
                        // After a successful login, authUser is re-read on the main thread 100 ms
                        // later rather than at once, and the alert is shown only to a non-vip or
                        // unknown user.
                        JobDispatcher.doOnMainDelay({
                            val user = UserHelper.authUser
                            if (user == null || !user.isVip) {
                                showAlert(
                                    activity,
                                    songInfo,
                                    type,
                                    from,
                                    ShowAlertExtras(goWork, failWork)
                                )
                            }
                        }, 100)
                    }
                    false
                }.showInActivity()
        }
    }

    private fun showBlockDialog(
        activity: Activity,
        songInfo: SongInfo,
        type: Int,
        alertItem: AlertItem,
        from: Int,
        extras: ShowAlertExtras,
    ) {

        // Log only.
        MLogEx.getPlayer().info("BlockHelper", "[showBlockDialog] ${songInfo.songName}, type: $type}")

        // Per the log text, the second callback is the cancelled path; it falls back to a forced
        // login instead of showing the alert item.
        UserHelper.handleUserStrongLogin({
            showAlertItem(activity, songInfo, alertItem, from, extras)

        }, {
            MLog.i("BlockHelper", "[showBlockDialog] cancelled: type $type!")
            showLoginFirst(activity, songInfo, extras)
        })
    }

    internal fun showLoginFirst(activity: Activity, songInfo: SongInfo, extras: ShowAlertExtras) {
        // The login callback keeps only a weak reference, so a pending dialog does not keep the
        // activity alive.
        val activityRef = WeakReference(activity)
        LoginDialog()
            .setForceLogin()
            .setLoginInterface { result: Boolean ->
                MLogEx.getPlayer().info("BlockHelper", "[showLoginFirst] login : $result")
                // After login the song is re-queried, and canPlaySong decides whether failWork
                // runs; a failed or cancelled login runs failWork directly.
                if (result) {
                    MLogEx.getPlayer().info("BlockHelper", "[showLoginFirst] login ok start query for $songInfo")
                    refreshSongInfo(activityRef, songInfo, extras)
                } else {
                    extras.failWork?.run()
                }
                false
            }
            .showOrQueue(activity, true, true)
    }

    internal fun showAlertItem(
        activity: Activity, songInfo: SongInfo, alertItem: AlertItem,
        from: Int,
        extras: ShowAlertExtras
    ) {
        // In a test environment only a toast is shown and no caller callback runs.
        if (QQMusicConfig.isTestEnvironment()) {
            MLog.i("BlockHelper", "[showAlertItem] vip block")
            ToastBuilder.showText(activity.getResources().getString(R.string.title_vip_block))
            return
        }

        val (goWork, failWork) = extras.goWork to extras.failWork

        // Only types 1 and 4 pass goWork and failWork on, type 5 passes extras for a later
        // refresh, and types 2 and 3 run neither. Any other type shows nothing and runs no
        // callback.
        when (alertItem.type) {
            1, 4 -> { //文本弹窗
                showAlertItemDialog(activity, songInfo, alertItem, from, goWork, failWork)
            }

            2 -> { //h5全屏
                showH5Full(activity, songInfo, alertItem, from)
            }

            3 -> { //h5弹窗
                showH5Dialog(activity, songInfo, alertItem, from)
            }

            5 -> { //h5透明全页
                showH5Transparent(activity, songInfo, alertItem, from, extras)
            }
        }
    }

    private fun showH5Dialog(
        activity: Activity,
        songInfo: SongInfo,
        alertItem: AlertItem,
        from: Int
    ) {
        MLogEx.getPlayer().info("BlockHelper", "showH5Dialog, item=$alertItem")
        // A blank btnUrl shows nothing at all.
        if (alertItem.btnUrl.isNotBlank()) {
            val btnUrl = alertItem.btnUrl
            // This id fills the {$sourceid} placeholder in buildAlertUrl.
            val uuid = UniqueIdGenerateUtil.generateUniqueId(songInfo.songId)
            val url: String = buildAlertUrl(btnUrl, songInfo, alertItem, uuid, from)
            if (url.isBlank()) {
                return
            }

            // The QR code dialog is preferred. Only when it is blocked does this fall back to an
            // in-app web dialog, or to a toast of the text when the activity cannot host
            // fragments.
            if (!showQrCodeDialog(
                    url,
                    fillAlertText(alertItem.desc, songInfo),
                    activity,
                    null
                )
            ) {
                if (activity is FragmentActivity) {
                    WebViewDialog.newInstance(url)
                        .show(activity.supportFragmentManager, alertItem.desc)
                } else {
                    ToastBuilder.showShortText(fillAlertText(alertItem.desc, songInfo))
                }
            }
        }
    }

    internal fun showH5Full(
        activity: Activity,
        songInfo: SongInfo,
        alertItem: AlertItem,
        from: Int
    ) {
        MLogEx.getPlayer().info("BlockHelper", "showH5Full, item=$alertItem")
        if (alertItem.btnUrl.isNotBlank()) {
            val btnUrl = alertItem.btnUrl
            val uuid = UniqueIdGenerateUtil.generateUniqueId(songInfo.songId)
            val url: String = buildAlertUrl(btnUrl, songInfo, alertItem, uuid, from)
            if (url.isBlank()) {
                return
            }

            // Posted to the main thread because this is also reached from dialog button callbacks.
            JobDispatcher.doOnMain(Runnable {
                // When the QR dialog is blocked, the text is toasted and the page is opened
                // directly.
                if (showQrCodeDialog(
                        url,
                        fillAlertText(alertItem.desc, songInfo),
                        activity,
                        null
                    )
                ) {
                    return@Runnable
                }
                ToastBuilder.showShortText(fillAlertText(alertItem.desc, songInfo))
                WebViewJump.handleJumpUrl(activity, url)
            })
        }
    }


    private fun showH5Transparent(
        activity: Activity,
        songInfo: SongInfo,
        alertItem: AlertItem,
        from: Int,
        extras: ShowAlertExtras
    ) {
        MLogEx.getPlayer().info("BlockHelper", "showH5Transparent, item=$alertItem")
        // The web view result and the QR cancel callback run later, so only a weak reference to
        // the activity is captured.
        val activityRef = WeakReference(activity)
        if (alertItem.btnUrl.isNotBlank()) {
            val btnUrl = alertItem.btnUrl
            val uuid = UniqueIdGenerateUtil.generateUniqueId(songInfo.songId)
            val url: String = buildAlertUrl(btnUrl, songInfo, alertItem, uuid, from)
            // As in the other H5 paths, a blank URL means there is nothing to show.
            if (url.isBlank()) {
                return
            }
            MLog.i("BlockHelper", "showH5Transparent url:$url")

            // If the QR dialog is used, cancelling it re-queries the song through refreshSongInfo.
            JobDispatcher.doOnMain(Runnable {
                if (showQrCodeDialog(
                        url,
                        fillAlertText(alertItem.desc, songInfo),
                        activity,
                        Runnable { refreshSongInfo(activityRef, songInfo, extras) }
                    )
                ) {
                    return@Runnable
                }

                // Flags for the web page: full screen, transparent, with no top bar or progress
                // bar and with the JS bridge enabled.
                val bundle = Bundle().apply {
                    putBoolean("IS_WEBVIEW_FULLSCREEN_AND_TRANSPARENT", true)
                    putBoolean("showTopBar", false)
                    putBoolean("KEY_TRANSPARENT_BACKGROUND", true)
                    putBoolean("KEY_NEED_FULL_SCREEN", true)
                    putBoolean("key_enable_js_bridge", true)
                    putBoolean("ENABLE_HARDWARE_ACCELERATE", true)
                    putBoolean("TOP_PROGRESS_BAR_HIDE", true)
                }
                WebViewJump.goActivity(
                    activity,
                    url,
                    273,
                    bundle
                ) { startedFromWebView, _ ->
                    JobDispatcher.doOnMainDelay({
                        // If the web view reports that it started something else, failWork runs
                        // after another 200 ms. Otherwise the user came back and the song is
                        // re-queried to decide.
                        if (startedFromWebView) {
                            MLog.i("BlockHelper", "[showH5Transparent] app start close webview")
                            JobDispatcher.doOnMainDelay({
                                extras.failWork?.run()
                            }, 200)
                        } else {
                            MLog.i(
                                "BlockHelper",
                                "[showH5Transparent] user return, start refreshSongInfo"
                            )
                            refreshSongInfo(activityRef, songInfo, extras)
                        }
                    }, 200)
                }
            })

        }
    }

    /**
     * zh: 文本按钮弹窗
     * 有第二个按钮时显示双按钮弹窗，否则显示单按钮弹窗
     */
    private fun showAlertItemDialog(
        activity: Activity,
        songInfo: SongInfo,
        alertItem: AlertItem,
        from: Int,
        goWork: Runnable?,
        failWork: Runnable?,
    ) {
        // Two buttons appear only when btn2Id is nonzero and btn2Name is not blank; for example
        // btn2Id 5 with a blank btn2Name gives the one-button dialog.
        if (alertItem.btn2Id != 0 && !alertItem.btn2Name.isBlank()) {
            showConfirmDialog(
                activity,
                fillAlertText(alertItem.desc, songInfo),
                alertItem.btnName,
                {
                    // The positive button opens the item's btnUrl page and then runs goWork; the
                    // second button only runs failWork.
                    showH5Full(activity, songInfo, alertItem, from)
                    goWork?.run()
                },
                alertItem.btn2Name,
                {
                    failWork?.run()
                }
            )
        } else {
            showOneButtonDialog(
                activity,
                fillAlertText(alertItem.desc, songInfo),
                alertItem.btnName,
                {
                    showH5Full(activity, songInfo, alertItem, from)
                    goWork?.run()
                },
                {
                    failWork?.run()
                }
            )
        }
    }

    fun showBlockPageByUrl(url: String?) {
        // Runs on the main dispatcher in the app scope, so it may be called from any thread; a
        // null or empty url is ignored.
        AppScope.instance.launch(Dispatchers.Main) {
            if (url.isNullOrEmpty()) {
                return@launch
            }
            // The url is signed before opening, and the application context is used, so no
            // activity is required.
            WebViewJump.handleJumpUrl(MusicApplication.getContext(), signUrl(url))
        }
    }

    /** Opens the vip page configured under [key] (e.g. "song_quality_cjhy"), after a strong login. */
    fun showAlertByKey(key: String) {
        showBlockPage(key)
    }

    fun showBlockPage(name: String) {
        // The same work is passed as both callbacks of the strong login, so the page opens whether
        // the login completes or is declined. An unknown name opens nothing.
        val work = {
            val url = loadBlockAlertMap()[name]
            if (url != null) {
                showBlockPageByUrl(url)
            }
        }
        UserHelper.handleUserStrongLogin(work, work)
    }

    private fun showDefaultAlertDialog(
        activity: Activity,
        songInfo: SongInfo,
        type: Int,
        goWork: Runnable?,
        failWork: Runnable?,
    ) {
        MLogEx.getPlayer().debug("BlockHelper", "showDefaultAlertDialog, songInfo=$songInfo, switch=${songInfo.action?.switch}")

        // Type 0 runs failWork at once and shows no dialog. Otherwise the message is picked by
        // type; for example type 12 falls to the generic message. goWork never runs here.
        val msgResId = when (type) {
            0 -> {
                failWork?.run()
                return
            }
            1, 8, 9, 17, 26 -> R.string.block_message_unable_to_play
            2, 5, 6, 7, 25 -> R.string.block_message_unable_to_download
            10 -> R.string.block_message_unable_to_fav
            else -> R.string.block_message_unable_to_do
        }
        showOneButtonDialog(
            activity,
            activity.getString(msgResId),
            onConfirmClick = { failWork?.run() },
            onCancelClick = { failWork?.run() }
        )
    }

    fun showMessageDialogPublic(activity: Activity, content: String) {
        // Shows a plain message with the default button text and no callbacks.
        showOneButtonDialog(activity, content)
    }

    internal fun showOneButtonDialog(
        activity: Activity, msg: String, positiveButtonText: String = "我知道了",
        onConfirmClick: () -> Unit = {},
        onCancelClick: () -> Unit = {},
    ) {
        // The positive button runs onConfirmClick and a cancel runs onCancelClick; most callers
        // pass failWork to both.
        NoticeDialog()
            .setMsg(msg)
            .setButtonText(positiveButtonText)
            .setPositiveClickListener {
                onConfirmClick()
            }
            .setOnCancelListener {
                onCancelClick()
            }
            .showInActivity()
    }

    private fun showToast(msg: String) {
        ToastBuilder.showShortText(msg)
    }

    internal fun showQrCodeDialog(
        url: String,
        text: String,
        context: Context,
        cancelWork: Runnable?
    ): Boolean {
        // 如果不允许显示二维码，直接返回 false
        if (UniteConfig.isQrCodeBlocked()) return false
        // cancelWork runs from the dialog's callback; the true result tells callers not to open
        // the url themselves.
        val qrCodeDialog = QrCodeDialog(context, text, url, true) {
            cancelWork?.run()
        }
        qrCodeDialog.show()
        return true
    }

    private fun showConfirmDialog(
        activity: Activity,
        msg: String,
        positiveButtonText: String,
        onConfirmClick: () -> Unit,
        negativeButtonText: String,
        onCancelClick: () -> Unit,
    ) {
        // The clicked view is not used; each listener only forwards to its callback.
        val pRunnable = View.OnClickListener { view ->
            onConfirmClick()
        }
        val nRunnable = View.OnClickListener { v ->
            onCancelClick()
        }
        // ConfirmDialog takes the negative text and listener before the positive ones, so swapping
        // these arguments swaps the buttons.
        var confirmDialog = ConfirmDialog(
            activity,
            msg,
            negativeButtonText,
            nRunnable,
            positiveButtonText,
            pRunnable
        )
        confirmDialog.show()
    }

    /**
     * Bundles the caller's callbacks for one alert. canPlaySong is consulted only after a
     * re-query, and sdkErrCode only picks a vip page when no AlertItem matched.
     */
    class ShowAlertExtras(
        val goWork: Runnable? = null,
        val failWork: Runnable? = null,
        val canPlaySong: (SongInfo) -> Boolean = { true },
        val sdkErrCode: Int = 0
    ) {
        // Runnables and lambdas without their own equals compare by identity, so two extras built
        // from separate lambda objects are unequal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowAlertExtras) return false

            if (goWork != other.goWork) return false
            if (failWork != other.failWork) return false
            if (canPlaySong != other.canPlaySong) return false
            return sdkErrCode == other.sdkErrCode
        }

        // Uses the same fields as equals with the usual 31 multiplier, so equal extras hash alike.
        override fun hashCode(): Int {
            var result = goWork?.hashCode() ?: 0
            result = result * 31 + (failWork?.hashCode() ?: 0)
            result = result * 31 + canPlaySong.hashCode()
            result = result * 31 + sdkErrCode
            return result
        }

        override fun toString(): String {
            return "ShowAlertExtras(goWork=$goWork, failWork=$failWork, canPlaySong=$canPlaySong, sdkErrCode=$sdkErrCode)"
        }
    }

    private fun mapToCarAlertId(alertIdFromApi: Int): Int {
        val mapConfig = loadAlertIdMapConfig()
        // The first case whose list contains the id wins, so if an id appears in two cases the
        // earlier case decides.
        val matchedCase =
            mapConfig.cases.firstOrNull { it.case.contains(alertIdFromApi) }
        // With no match the config's default is used. Each call re-reads the config, so the id
        // never maps to nothing.
        return (matchedCase?.alert ?: loadAlertIdMapConfig().default)
            .also {
                MLog.i("BlockHelper", "[alertIdToCarAlertId] $alertIdFromApi -> $it")
            }
    }

    fun getAlertItem(carAlertId: Int, type: Int): AlertItem? {
        // For example carAlertId 4 with type 1 reads key "4_1"; a missing key returns null.
        val item = loadAlertItems()["${carAlertId}_$type"]
        if (item != null) {
            // Sets scene on the stored item itself, so a later call with another type overwrites
            // it; type 1 gives "mobile_play_unaudition", and an unmapped type gives "".
            item.scene = getSceneName(type)
            return item
        }
        return null
    }

    /**
     * 替换跳转链接中的占位符，必要时追加签名参数
     */
    private fun buildAlertUrl(
        btnUrl: String?,
        songInfo: SongInfo?,
        alertItem: AlertItem,
        uuid: String,
        from: Int
    ): String {
        // Stays empty for null or non-http links; every H5 caller treats a blank result as nothing
        // to show.
        var result = ""
        if (btnUrl == null) {
            return ""
        }
        // When NetworkHelper reports host type 1, one fixed page path is swapped for another path
        // with an extra query parameter; other links pass through unchanged.
        val envUrl = if (NetworkHelper.getHostType() == 1) {
            btnUrl.replace(
                "//music.example/m/basic/client/carvip/home/index.html?",
                "//fastest.music.example/m/basic/client/carvip/home_beta/index.html?_tde_id=43321&"
            )
        } else {
            btnUrl
        }
        val aid = alertItem.aid
        // The "http" prefix also admits https links.
        if (envUrl.startsWith("http")) {
            // aid is appended as a query parameter only when there is no {$aid} placeholder, so it
            // appears once either way.
            val urlWithAid = if (!envUrl.contains("{\$aid}")) {
                Url.parse(envUrl).addParam("aid", aid).build()
            } else {
                envUrl
            }
            // With a song, song fields are filled as well. Only desc and albumname are
            // URL-encoded; the other values go in raw, and trace and tjreport are always blanked.
            val filledUrl = if (songInfo != null) {
                urlWithAid
                    .replace("{\$songid}", "${songInfo.songId}")
                    .replace("{\$songtype}", "${songInfo.songType}")
                    .replace("{\$songmid}", "${songInfo.songMid}")
                    .replace("{\$desc}", "${Uri.encode(alertItem.desc)}")
                    .replace("{\$aid}", "$aid")
                    .replace("{\$showid}", "${alertItem.showId}")
                    .replace("{\$clickid}", "${alertItem.btnId}")
                    .replace("{\$albumid}", "${songInfo.albumId}")
                    .replace("{\$sourceid}", "$uuid")
                    .replace("{\$singername}", "${songInfo.singerName}")
                    .replace("{\$songname}", "${songInfo.songName}")
                    .replace("{\$albummid}", "${songInfo.albumMid}")
                    .replace("{\$singermid}", "${songInfo.singerMid}")
                    .replace("{\$albumname}", "${Uri.encode(songInfo.albumName)}")
                    .replace("{\$songprice}", "${songInfo.payPrice()}")
                    .replace("{\$albumImgUrl}", "${AlbumUrlBuilder.getSongPicUrl(songInfo, 0)}")
                    .replace("{\$scene}", alertItem.scene)
                    .replace("{\$sub_scene}", alertItem.subScene)
                    .replace("{\$from}", "$from")
                    .replace("{\$trace}", "")
                    .replace("{\$tjreport}", "")
                    .replace("{\$alertid}", songInfo.getAlertId().toString())
                    .replace("{\$carid}", ChannelConfig.getChannelId())
            } else {
                // Without a song only the item fields, from and carid are filled, so any song
                // placeholders stay in the link literally.
                urlWithAid
                    .replace("{\$desc}", "${Uri.encode(alertItem.desc)}")
                    .replace("{\$aid}", "$aid")
                    .replace("{\$showid}", "${alertItem.showId}")
                    .replace("{\$clickid}", "${alertItem.btnId}")
                    .replace("{\$scene}", alertItem.scene)
                    .replace("{\$sub_scene}", alertItem.subScene)
                    .replace("{\$from}", "$from")
                    .replace("{\$trace}", "")
                    .replace("{\$tjreport}", "")
                    .replace("{\$carid}", ChannelConfig.getChannelId())
            }
            // Signing happens only when QR codes are allowed. When they are blocked the link is
            // opened elsewhere and is signed there; for example showBlockPageByUrl signs before
            // opening.
            result = if (!UniteConfig.isQrCodeBlocked()) signUrl(filledUrl) else filledUrl
        }
        return result
    }

    /**
     * 为链接填入或追加 cOrder、vcbiz、ts、sg 参数
     */
    internal fun signUrl(url: String): String {
        // One clock reading feeds cOrder, ts and the signature, so all three agree. For example,
        // 5000 ms gives cOrder "5" and ts "5000".
        val currentTimeMillis = System.currentTimeMillis()
        val order = formatSeconds(currentTimeMillis)
        // An unknown channel id falls back to defaultPair.
        val pair = channelPairs[ChannelConfig.getChannelId()] ?: defaultPair
        val sign = buildSign(currentTimeMillis, pair.first, order, pair.second)
        // Each parameter replaces its placeholder when the link has one and is appended as a query
        // parameter otherwise; the steps run in the order cOrder, vcbiz, ts, then sg.
        return url.let {
            if (it.contains("{\$cOrder}")) {
                it.replace("{\$cOrder}", order)
            } else {
                Url.parse(it).addParam("cOrder", order).build()
            }
        }.let {
            if (it.contains("{\$vcbiz}")) {
                it.replace("{\$vcbiz}", pair.first)
            } else {
                Url.parse(it).addParam("vcbiz", pair.first).build()
            }
        }.let {
            if (it.contains("{\$ts}")) {
                it.replace("{\$ts}", currentTimeMillis.toString())
            } else {
                Url.parse(it).addParam("ts", currentTimeMillis.toString()).build()
            }
        }.let {
            if (it.contains("{\$sg}")) {
                it.replace("{\$sg}", sign)
            } else {
                Url.parse(it).addParam("sg", sign).build()
            }
        }
    }

    private fun formatSeconds(timeMillis: Long): String {
        // Integer division truncates, so 5999 ms gives "5".
        return (timeMillis / 1000L).toString()
    }

    private fun buildSign(timeMillis: Long, vcbiz: String, order: String, key: String): String {
        // Hashes "<vcbiz>_<seconds>_<millis>_<key>" and keeps characters 8 to 23, 16 in all, in
        // lower case.
        return MD5.toMD5("${vcbiz}_${order}_${timeMillis}_$key").substring(8, 24).lowercase()
    }

    /**
     * Every field except scene and subScene is fixed at construction; scene is set by getAlertItem
     * and feeds the {$scene} placeholder.
     */
    class AlertItem(
        val type: Int = 1,
        val showId: Int = 0,
        val aid: String = "",
        val pic: String = "",
        val desc: String = "",
        val btnId: Int = 0,
        val btnUrl: String = "",
        val btnName: String = "",
        val btn2Id: Int = 0,
        val btn2Url: String = "",
        val btn2Name: String = "",
        val trace: String = "",
        val tjreport: String = "",
        var scene: String = "",   //场景
        var subScene: String = "" //子场景
    ) {
        companion object {}

        /**
         * Compares all fields, including the mutable scene and subScene, so an item's equality and
         * hash change once getAlertItem sets its scene.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AlertItem) return false

            if (type != other.type) return false
            if (showId != other.showId) return false
            if (aid != other.aid) return false
            if (pic != other.pic) return false
            if (desc != other.desc) return false
            if (btnId != other.btnId) return false
            if (btnUrl != other.btnUrl) return false
            if (btnName != other.btnName) return false
            if (btn2Id != other.btn2Id) return false
            if (btn2Url != other.btn2Url) return false
            if (btn2Name != other.btn2Name) return false
            if (trace != other.trace) return false
            if (tjreport != other.tjreport) return false
            if (scene != other.scene) return false
            if (subScene != other.subScene) return false

            return true
        }

        /**
         * Mixes the same fields as equals with the usual 31 multiplier.
         */
        override fun hashCode(): Int {
            var result = type
            result = result * 31 + showId
            result = result * 31 + aid.hashCode()
            result = result * 31 + pic.hashCode()
            result = result * 31 + desc.hashCode()
            result = result * 31 + btnId
            result = result * 31 + btnUrl.hashCode()
            result = result * 31 + btnName.hashCode()
            result = result * 31 + btn2Id
            result = result * 31 + btn2Url.hashCode()
            result = result * 31 + btn2Name.hashCode()
            result = result * 31 + trace.hashCode()
            result = result * 31 + tjreport.hashCode()
            result = result * 31 + scene.hashCode()
            result = result * 31 + subScene.hashCode()
            return result
        }

        override fun toString(): String {
            return "AlertItem(type=$type, showId=$showId, aid=$aid, pic=$pic, desc=$desc, btnId=$btnId, " +
                    "btnUrl=$btnUrl, btnName=$btnName, btn2Id=$btn2Id, btn2Url=$btn2Url, btn2Name=$btn2Name, " +
                    "trace=$trace, tjreport=$tjreport, scene=$scene, subScene=$subScene)"
        }
    }

    private fun fillAlertText(orgText: String, songInfo: SongInfo): String {
        var text = orgText
        // Empty text returns "" at once, so the song fields are never read.
        if (TextUtils.isEmpty(text)) {
            return ""
        }

        val singerName = songInfo.singerName ?: ""
        var songName = songInfo.songName
        var albumName = songInfo.albumName ?: ""
        var price = formatPrice(songInfo.payPrice())
        var albumPrice = formatPrice(songInfo.payPrice())

        // A placeholder is replaced only when its value is non-empty; otherwise the literal {$...}
        // stays in the text.
        if (!TextUtils.isEmpty(singerName)) {
            text = text.replace("{\$singername}", singerName)
        }
        if (!TextUtils.isEmpty(songName)) {
            text = text.replace("{\$songname}", songName)
        }
        if (!TextUtils.isEmpty(albumName)) {
            text = text.replace("{\$albumname}", albumName)
        }
        if (!TextUtils.isEmpty(price)) {
            text = text.replace("{\$songprice}", price)
        }
        if (!TextUtils.isEmpty(albumPrice)) {
            text = text.replace("{\$albumprice}", albumPrice)
        }
        return text
    }

    // 价格单位为分，格式化为元
    private fun formatPrice(price: Int): String {
        // Splits fen into yuan and two padded digits; for example 1234 gives "12.34" and 5 gives
        // "0.05".
        return "${price / 100}.${(price % 100).toString().padStart(2, '0')}"
    }

    private fun getSceneName(type: Int): String {
        // Types without a branch here, such as 3, 4, 7, 17 and 18, get "", which leaves {$scene}
        // empty in built links.
        return when (type) {
            0 -> {
                "cell_p"
            }

            1 -> {
                "mobile_play_unaudition"
            }

            2 -> {
                "mobile_download"
            }

            5 -> {
                "mobile_download_hq"
            }

            6 -> {
                "mobile_download_sq"
            }

            8 -> {
                "mobile_play_unaudition_hq"
            }

            9 -> {
                "mobile_play_unaudition_sq"
            }

            10 -> {
                "fav"
            }

            11 -> {
                "share"
            }

            12 -> {
                "mobile_pay_cache"
            }

            13 -> {
                "cell_ringtone"
            }

            14 -> {
                "cell_minibar"
            }

            15 -> {
                "cell_skip"
            }

            16 -> {
                "cell_p_minibarsz"
            }

            19 -> {
                "mobile_play_playpage"
            }

            20 -> {
                "cell_p_singerradio_skip"
            }

            21 -> {
                "cell_p_singerradio_progressbar"
            }

            22 -> {
                "cell_d_360AR"
            }

            23 -> {
                "cell_p_u_360AR"
            }

            24 -> {
                "cell_p_myfavourite"
            }

            25 -> {
                "cell_d_dolby"
            }

            26 -> {
                "cell_p_u_dolby"
            }

            27 -> {
                "cell_d_flac_51"
            }

            28 -> {
                "cell_p_u_flac_51"
            }

            else -> {
                ""
            }
        }
    }

}
