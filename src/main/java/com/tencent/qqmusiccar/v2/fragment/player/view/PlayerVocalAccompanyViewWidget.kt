/*
 * Drives the player's vocal-accompaniment button. Tapping it turns accompaniment on through the
 * OpenApiSDK vocal-accompany API, sometimes after a confirmation dialog or a free-trial claim.
 * When accompaniment is already on, the tap opens a popup whose seek bar sets the vocal scale.
 * State comes back from the SDK through onVocalAccompanyStatusChanged, which recolors the icon,
 * shows or dismisses the popup and syncs the seek bar. A trial bubble beside the button is
 * refreshed on song changes and on becoming visible, from login state, the VIP profit flag and the
 * remaining trial days. onBind builds the popup and bubble and registers the SDK listener,
 * onUnbind tears them down, and VocalAccompanyHelper.volume is the shared percentage that seek-bar
 * moves write and enable paths read.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.model.VipProfitFlag
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.OnVocalAccompanyStatusChangeListener
import com.tencent.qqmusic.openapisdk.core.player.VocalAccompanyErrorStatus
import com.tencent.qqmusic.openapisdk.core.player.VocalPercent
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipType
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.business.player.isVisibleInPlayer
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.dialog.AdjustVocalAccomDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every method body here starts with a guard that tests one bit of SwordSwitches.switches1. When
 * that bit is set and SwordProxy reports the call as supported, the method returns at once or
 * returns the proxy's result instead of running the code below. The same guard sits at the top of
 * most lambdas. The widget is itself a LifecycleOwner, which the LiveData observers and coroutine
 * scopes below rely on.
 */
class PlayerVocalAccompanyViewWidget(
    private val childFragmentManager: FragmentManager,
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget(), OnVocalAccompanyStatusChangeListener {

    companion object {
        private const val TAG = "PlayerVocalAccompanyViewWidget"
    }

    /**
     * Looked up once in rootView at construction. onUnbind hides it and clears its click listener,
     * and initView makes it visible again.
     */
    private val vocalAccompanyButton =
        rootView.findViewById<VocalAccompanyIconView>(R.id.player_top_vocal_accompany_button)
    private val bottomControlArea =
        rootView.findViewById<ConstraintLayout>(R.id.bottom_control_area_container)

    /**
     * Built in initView and nulled in onUnbind. Every use goes through ?. so calls after unbind do
     * nothing.
     */
    private var popupWindow: VocalAccompanyPopupWindow? = null
    /**
     * Created in initView only when null, and destroyed and nulled in onUnbind.
     */
    private var tryBubble: VocalAccompanyTryBubble? = null
    /**
     * Set to true only by updateTryIcon's support callback when a claimable trial exists. It gates
     * the trial-claim dialog in enableVocalAccompanyWithTry and is cleared at the start of each
     * updateTryIcon and after a successful claim.
     */
    private var isTrying = false
    /**
     * Starts null, so the first onVocalAccompanyStatusChanged always passes its change check.
     */
    private var lastEnabled: Boolean? = null
    /**
     * At most one adjust dialog is kept, because onAdjustClick dismisses the previous one before
     * replacing it.
     */
    private var adjustDialog: AdjustVocalAccomDialog? = null
    /**
     * Holds the pending delayed statistics report from onProgressChange. It is only read and
     * replaced on the main dispatcher.
     */
    private var progressJob: Job? = null
    /**
     * Last scale seen in onVocalAccompanyStatusChanged, and it is compared only while
     * accompaniment is enabled.
     */
    private var lastVocalScale = 0
    /**
     * Pushes the stored volume percentage to the SDK as a vocal scale, clamped to the range the
     * current song allows.
     */
    private fun updateCurProgress() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1095].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8767).isSupported
        ) {
            return
        }
        val curProgress = VocalAccompanyHelper.volume
        MLog.d(TAG, "[updateCurProgress] curProgress = " + curProgress)
        // Without a current song the full range VocalPercent.zero to hundredSixty applies. With a
        // song, the values returned by prepareSong and loadSong become the lower and upper bounds
        // passed to coerceIn.
        var min = VocalPercent.zero.value
        var max = VocalPercent.hundredSixty.value
        val currentSong = playerViewModel.getCurrentSong()
        if (currentSong != null) {
            min = OpenApiSDK.getVocalAccompanyApi().prepareSong(currentSong)
            max = OpenApiSDK.getVocalAccompanyApi().loadSong(currentSong)
        }
        val ret = OpenApiSDK.getVocalAccompanyApi().setVocalScale(
            toVocalAccompanyScale(curProgress).coerceIn(min, max)
        )
        // The popup follows the stored volume only when s() returns VocalAccompanyErrorStatus.success.
        // Otherwise the seek bar keeps its old position.
        if (ret == VocalAccompanyErrorStatus.success) {
            popupWindow?.setProgress(curProgress)
        }
    }

    /**
     * Recomputes whether the trial bubble shows and what it says. It resets isTrying first, so
     * only the asynchronous support check below can set it again.
     */
    private fun updateTryIcon() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1096].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8771).isSupported
        ) {
            return
        }
        isTrying = false
        // Logged-out users never see the bubble.
        if (!UserHelper.isLoggedIn()) {
            tryBubble?.setTryHintVisible(false, vocalAccompanyButton)
            return Unit
        }
        // Accompaniment is already opened and the user still lacks the tier. The bubble reads
        // "试用中" only when the song has a linked accompaniment and the player screen is showing.
        if (OpenApiSDK.getVocalAccompanyApi().isOpened() && needShowTry()) {
            val canPlayAccompany = playerViewModel.getCurrentSong()?.hasLinkVocalAccompany()
            MLog.d(TAG, "[updateTryIcon] trying accom, canPlayAccompany = " + canPlayAccompany)
            if (canPlayAccompany == true && canShowTry()) {
                tryBubble?.setTryHintVisible(true, vocalAccompanyButton)
                tryBubble?.setTryText("试用中")
            } else {
                tryBubble?.setTryHintVisible(false, vocalAccompanyButton)
            }
            return Unit
        }
        // From here, a restricted quality with a whole-playable song that has accompaniment makes
        // the SDK check whether a trial is possible. Every other path hides the bubble.
        if (!isSongQualityUnrestricted()) {
            val currentSong = playerViewModel.getCurrentSong()
            currentSong?.let { currentSong ->
                if (currentSong.canPlayWhole() && currentSong.hasVocalAccompany() &&
                    needShowTry()
                ) {
                    val isLongAudioVip = currentSong.longAudioVip
                    val isVip = currentSong.vip
                    MLog.d(
                        TAG,
                        "[updateTryIcon] song version not match, isLongAudioVip: $isLongAudioVip, isVip: $isVip"
                    )
                    // The answer arrives in a callback. A trial counts only if the SDK allows it
                    // and at least one whole day remains. In that case isTrying is set even when
                    // the bubble cannot be shown right now.
                    OpenApiSDK.getVocalAccompanyApi().requestSupport { canTry ->
                        val switches = SwordSwitches.switches1
                        if (switches != null && (switches[1108].toInt() shr 3 and 1) > 0 &&
                            SwordProxy.proxyOneArg(canTry, this, 8868).isSupported
                        ) {
                            return@requestSupport
                        }
                        val tryDay = getRemainTryDays()
                        val songVersion = currentSong.songVersion
                        val isVipUser = UserHelper.isVipUser()
                        MLog.d(
                            TAG,
                            "[updateTryIcon] canTry = $canTry, remainDay: $tryDay, songVersion: $songVersion, isVip: $isVipUser"
                        )
                        if (canTry && tryDay > 0) {
                            isTrying = true
                            if (canShowTry()) {
                                tryBubble?.setTryHintVisible(true, vocalAccompanyButton)
                                tryBubble?.setTryText("${tryDay}天试用")
                            }
                        } else {
                            tryBubble?.setTryHintVisible(false, vocalAccompanyButton)
                        }
                    }
                    // Returning here leaves the bubble as it was until the callback decides,
                    // instead of hiding it at the end.
                    return
                }
            }
            tryBubble?.setTryHintVisible(false, vocalAccompanyButton)
        } else {
            tryBubble?.setTryHintVisible(false, vocalAccompanyButton)
        }
    }

    /**
     * A zero error code from SongQualityManager for the given quality counts as unrestricted, and
     * any other code as restricted.
     */
    private fun isSongQualityUnrestricted(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1096].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 8776)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return SongQualityManager.getQualityErrorCode(16) == 0
    }

    /**
     * Applies the stored percentage as vocal volume, then reads the SDK's last error status. A
     * failure goes to handleErrorStatus, and success re-applies the clamped scale through
     * updateCurProgress.
     */
    private fun enableVocalAccompany() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1095].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8766).isSupported
        ) {
            return
        }
        OpenApiSDK.getVocalAccompanyApi().setVocalVolume(
            toVocalAccompanyScale(
                VocalAccompanyHelper.volume
            )
        )
        val status = OpenApiSDK.getVocalAccompanyApi().getLastErrorStatus()
        if (!status.isSuccess) {
            handleErrorStatus(status)
        } else {
            updateCurProgress()
        }
    }

    /**
     * Toggles accompaniment from the button or the popup. When enabled it takes the "off" branch.
     * Otherwise it turns accompaniment on, first going through the trial-claim dialog if
     * updateTryIcon marked a trial as available.
     */
    private fun enableVocalAccompanyWithTry() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1095].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8763).isSupported
        ) {
            return
        }
        val value: String
        if (isVocalAccompanyEnabled()) {
            value = "off"
            // The "off" branch reads the current status, resets VocalAccompanyHelper and stores 90
            // as the volume, so the next enable starts there. It then hands the status to
            // handleErrorStatus.
            val status: VocalAccompanyErrorStatus = OpenApiSDK.getVocalAccompanyApi().getCurrentStatus()
            VocalAccompanyHelper.reset()
            VocalAccompanyHelper.volume = 90
            handleErrorStatus(status)
        } else {
            value = "on"
            val currentSong = MusicPlayerHelper.getInstance().getCurrentSong()
            // The song is captured now, so the refresh after a successful claim updates this same
            // song even if playback has moved on.
            if (isTrying && currentSong != null) {
                showTryDialog { ->
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[1053].toInt() shr 1 and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 8426).isSupported
                    ) {
                        return@showTryDialog
                    }
                    // After the user confirms, the SDK reports whether the trial benefit was
                    // granted. Only success clears isTrying and continues; a failure logs and
                    // shows a toast.
                    OpenApiSDK.getVocalAccompanyApi().requestErrorStatus { status: VocalAccompanyErrorStatus ->
                        val callbackSwitches = SwordSwitches.switches1
                        if (callbackSwitches != null && (callbackSwitches[973].toInt() shr 5 and 1) > 0 &&
                            SwordProxy.proxyOneArg(status, this, 7790).isSupported
                        ) {
                            return@requestErrorStatus
                        }
                        if (status.isSuccess) {
                            isTrying = false
                            // The playing-song refresh runs on IO first, and only then does the
                            // main dispatcher show the in-trial bubble and enable accompaniment.
                            // The enable therefore runs after the refreshed song list is in place.
                            lifecycle.coroutineScope.launch(Dispatchers.IO) { ->
                                val launchSwitches = SwordSwitches.switches1
                                if (launchSwitches != null && (launchSwitches[1108].toInt() shr 7 and 1) > 0 &&
                                    SwordProxy.proxyOneArg(null, this, 8872).isSupported
                                ) {
                                    return@launch
                                }
                                // 更新一下歌曲相关信息
                                val list = ArrayList<SongInfo>()
                                list.add(currentSong)
                                MusicPlayerHelper.getInstance().updatePlayingSongs(list, 0)
                                MLog.i(TAG, "[enableVocalAccompany] try suc, refresh song info finish!")
                                withContext(Dispatchers.Main) { ->
                                    val mainSwitches = SwordSwitches.switches1
                                    if (mainSwitches != null && (mainSwitches[976].toInt() and 1) > 0 &&
                                        SwordProxy.proxyOneArg(null, this, 7809).isSupported
                                    ) {
                                        return@withContext
                                    }
                                    if (canShowTry()) {
                                        tryBubble?.setTryHintVisible(true, vocalAccompanyButton)
                                        tryBubble?.setTryText("试用中")
                                    }
                                    enableVocalAccompany()
                                }
                            }
                        } else {
                            MLog.e(
                                TAG,
                                "[enableVocalAccompany] fetchVocalAccompanyTrialBenefits fail: " + status.getMsg()
                            )
                            ToastBuilder.showToastByKey("VOCAL_ACCOMPANY_TRY_FAIL")
                        }
                    }
                }
            } else {
                enableVocalAccompany()
            }
        }
        // The click is reported right away with "on" or "off", whether or not a trial dialog is
        // still open or is later confirmed.
        ClickStatistics.obtainByType(1017668).addString3(value)
            .addString4("player_control").submit()
    }

    /**
     * Maps the VIP profit flag from SongQualityHelper to a tier. A missing flag or a normal user
     * gives NONE, and hugeVip wins over greenVip, so a flag with both gives SUPER_VIP.
     */
    private fun getQualityVipType(): VipType {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1096].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 8775)
            if (result.isSupported) {
                return result.result as VipType
            }
        }
        val flag: VipProfitFlag? = SongQualityHelper.getVipProfitFlag(16)
        return if (flag == null || flag.normalUser) {
            VipType.NONE
        } else if (flag.hugeVip) {
            VipType.SUPER_VIP
        } else if (flag.greenVip) {
            VipType.GREEN_VIP
        } else {
            VipType.NONE
        }
    }

    /**
     * Uses the same precedence as getQualityVipType. isPrivilege picks the short label for the
     * button ("SVIP" or "VIP") over the longer one used in the trial dialog text. With no tier the
     * result is an empty string.
     */
    private fun getQualityVipText(isPrivilege: Boolean): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1096].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(isPrivilege, this, 8774)
            if (result.isSupported) {
                return result.result as String
            }
        }
        var ret = ""
        val flag: VipProfitFlag? = SongQualityHelper.getVipProfitFlag(16)
        if (flag != null && !flag.normalUser) {
            ret = if (flag.hugeVip) {
                if (isPrivilege) "SVIP" else "超级会员"
            } else if (flag.greenVip) {
                if (isPrivilege) "VIP" else "绿钻"
            } else {
                ""
            }
        }
        MLog.d(TAG, "[getQualityVipType], ret = $ret")
        return ret
    }

    /**
     * Turns the remaining time of the limited-time benefit into whole days by integer division.
     * For example, 200000 becomes 2 and anything under 86400 becomes 0. Missing VIP info or
     * benefit info also gives 0.
     */
    private fun getRemainTryDays(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1096].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 8773)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val userManager = Global.getUserManager().getVipInfo() ?: return 0
        val info = userManager.getFreeLimitedTimeProfitInfo(5)
        return (info?.getRemainTime() ?: 0) / 60 / 60 / 24
    }

    /**
     * Enabled uses the magic highlight color, and disabled uses the foreground color at a 0.5
     * alpha factor. Both fall back to white when no MagicColor has been posted yet.
     */
    private fun getVocalColor(enabled: Boolean): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1095].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(enabled, this, 8762)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return if (enabled) {
            playerViewModel.magicColorData
                .value
                ?.highlightColor ?: Color.WHITE
        } else {
            Util4Common.colorWithAlphaFactor(
                0.5,
                playerViewModel.magicColorData.value?.foregroundColor ?: Color.WHITE
            )
        }
    }

    private fun toVocalAccompanyScale(`val`: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1096].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(`val`, this, 8770)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Inputs at or above 100 map to VocalPercent.hundredSixty.value and inputs at or below 0 map to
        // VocalPercent.zero.value. Values in between scale VocalPercent.hundredSixty.value by val/100 with
        // integer division, so the result rounds down.
        return if (`val` >= 100) VocalPercent.hundredSixty.value else if (`val` <= 0) VocalPercent.zero.value else `val` * VocalPercent.hundredSixty.value / 100
    }

    /**
     * Builds the popup seeded with the stored volume, wires the button, adjust and close clicks,
     * and makes sure a trial bubble exists. onBind calls it before attaching the seek bar
     * listener, which needs the popup.
     */
    private fun initView() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1094].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8754).isSupported
        ) {
            return
        }
        val context = rootView.context
        popupWindow = VocalAccompanyPopupWindow.Builder(context)
            .setAnimated(true)
            .setDismissOnPause(true)
            .setDimAmount(0.3f)
            .setClipped(true)
            .setDismissOnResume(false)
            .setLifecycle(lifecycle)
            .setProgress(VocalAccompanyHelper.volume)
            .build()
        // When accompaniment is already on, the clamped scale is re-applied now. The popup width
        // is recomputed 400 ms later through the bottom area's message queue.
        if (isVocalAccompanyEnabled()) {
            bottomControlArea.postDelayed({
                updatePopupPosition()
            }, 400)
            updateCurProgress()
        }
        vocalAccompanyButton?.setOnClickListener { `v` ->
            onIconClick(`v`)
        }
        vocalAccompanyButton?.visibility = View.VISIBLE
        listOfNotNull(popupWindow?.adjustIcon).forEach { adjust ->
            adjust.setOnClickListener {
                onAdjustClick(it)
            }
        }
        popupWindow?.let { popup ->
            popup.statusIcon?.setOnClickListener { onPopupCloseClick(it) }
        }
        // An existing bubble is kept. A new one is made only on the first bind or after onUnbind
        // cleared it.
        val bubble = tryBubble
        if (bubble == null) {
            val context = rootView.context
            tryBubble = VocalAccompanyTryBubble(context).also {
                MLog.i(TAG, "[initView] tryBubble created: " + it.hashCode())
            }
        } else {
            MLog.i(TAG, "[initView] tryBubble reused: " + bubble.hashCode())
        }
    }

    /**
     * Sizes the popup from the bottom control area's width and the button's width and height.
     */
    private fun updatePopupPosition() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1097].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(this, null, 8777).isSupported
        ) {
            return
        }
        vocalAccompanyButton?.let {
            popupWindow?.adjustWidth(
                bottomControlArea.width,
                vocalAccompanyButton.width,
                vocalAccompanyButton.height
            )
        }
    }

    /**
     * Ignores throttled taps and songs for which isWeiYunOuterSong is true, showing a tip for the
     * latter. It then sizes the popup and chooses between enabling accompaniment and opening the
     * popup.
     */
    private fun onIconClick(`v`: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1097].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(this, `v`), null, 8779).isSupported
        ) {
            return
        }
        if (Utils.isDefaultThrottled()) {
            return
        }
        if (MusicPlayerHelper.getInstance().getCurrentSong()?.isWeiYunOuterSong() == true) {
            ToastBuilder.showTipByKey("WEI_YUN_SONG_CAN_NOT_OPEN_VOCAL")
            return
        }
        popupWindow?.adjustWidth(
            bottomControlArea.width,
            vocalAccompanyButton?.width ?: 0,
            vocalAccompanyButton?.height ?: 0
        )
        val mode: Int = OpenApiSDK.getPlayerTransitionApi().getTransitionState()
        val isEnable = isVocalAccompanyEnabled()
        // Turning accompaniment on while the transition state is 1 needs confirmation in a dialog
        // first; cancelling leaves it off. When accompaniment is already on, the tap only shows
        // the popup.
        if (!isEnable && mode == 1) {
            ConfirmDialog(
                ActivityUtils.getTopActivity(),
                "开启伴唱后\n智能混音功能暂不生效",
                "取消",
                null,
                "确认开启",
                onConfirmEnable@{ view ->
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[1097].toInt() shr 1 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(this, view), null, 8778).isSupported
                    ) {
                        return@onConfirmEnable
                    }
                    enableVocalAccompanyWithTry()
                }
            ).show()
        } else if (!isEnable) {
            enableVocalAccompanyWithTry()
        } else {
            popupWindow?.show(vocalAccompanyButton)
        }
    }

    /**
     * Opening the adjust dialog pauses the popup's auto-dismiss, and the dialog's dismiss listener
     * resumes it. The popup therefore stays open while the user tunes.
     */
    private fun onAdjustClick(`v`: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1097].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(this, `v`), null, 8780).isSupported
        ) {
            return
        }
        popupWindow?.pauseAutoDismiss("打开调节对话框")
        adjustDialog?.dismiss()
        adjustDialog = null
        //新调音对话框
        adjustDialog = AdjustVocalAccomDialog().apply {
            setOnDialogDismissListener(object : OnDialogDismissListener {
                override fun dismiss() {
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[1011].toInt() shr 7 and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 8096).isSupported
                    ) {
                        return
                    }
                    popupWindow?.resumeAutoDismiss()
                }
            })
        }
        adjustDialog?.showInActivity()
    }

    /**
     * Relies on accompaniment being on, so that the toggle takes its "off" branch. It then closes
     * the popup and grays the icon without waiting for the SDK callback.
     */
    private fun onPopupCloseClick(`v`: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1097].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(this, `v`), null, 8781).isSupported
        ) {
            return
        }
        if (Utils.isDefaultThrottled()) {
            return
        }
        enableVocalAccompanyWithTry()
        popupWindow?.dismiss()
        updateIconColor(false)
    }

    /**
     * Counts as on only when the SDK reports the accompaniment ready and the feature supported.
     * Either one false counts as off.
     */
    private fun isVocalAccompanyEnabled(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1094].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 8756)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return OpenApiSDK.getVocalAccompanyApi().isAccompanyReady() && OpenApiSDK.getVocalAccompanyApi().isSupported()
    }

    /**
     * Trial UI may appear only while this widget is bound and the navigation destination is the
     * player screen.
     */
    private fun canShowTry(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1094].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 8760)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return isBound() && NavControllerProxy.isPlayerDestination()
    }

    /**
     * Returns false only when the required tier is SUPER_VIP and the user is a super VIP. Every
     * other tier returns true, including GREEN_VIP for a user who already holds it. The isVip and
     * isSuperVip reads feed only the log.
     */
    private fun needShowTry(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1096].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 8772)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val vipType: VipType = getQualityVipType()
        val isVip = UserHelper.isVipUser()
        val isSuperVip = UserHelper.isSuperVipUser()
        MLog.d(TAG, "[needShowTry], quality vipType: $vipType; user isVip: $isVip, isSuperVip: $isSuperVip")
        return when (vipType) {
            VipType.SUPER_VIP -> !UserHelper.isSuperVipUser()
            else -> true
        }
    }

    /**
     * Colors the popup only while accompaniment is on. For player styles one or seven, the
     * "_light" resources are used when the status bar color is not "light". Other styles read skin
     * colors, and md1 depends on isVisibleInPlayer.
     */
    private fun applyMagicColor(magicColor: MagicColor?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1095].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(magicColor, this, 8761).isSupported
        ) {
            return
        }
        if (!isVocalAccompanyEnabled()) return
        val highlightColor = magicColor?.highlightColor ?: Color.WHITE
        val progressBarColor = magicColor?.progressBarColor ?: Color.WHITE

        val isLight = playerViewModel.getPlayerStyle().statusBarColor == "light"
        val md1ColorRes = if (playerViewModel.getPlayerStyle().isStyleOneOrSeven()) {
            if (!isLight) {
                ResourcesCompat.getColor(rootView.context.resources, R.color.day_night_md1_light, null)
            } else {
                ResourcesCompat.getColor(rootView.context.resources, R.color.day_night_md1, null)
            }
        } else {
            if (playerViewModel.getPlayerStyle().isVisibleInPlayer()) SkinCompatResources.getColor(R.color.day_night_md1) else SkinCompatResources.getColor(
                R.color.md1
            )
        }
        val c1Color = if (playerViewModel.getPlayerStyle().isStyleOneOrSeven()) {
            if (!isLight) {
                ResourcesCompat.getColor(rootView.context.resources, R.color.c1_light, null)
            } else {
                ResourcesCompat.getColor(rootView.context.resources, R.color.c1, null)
            }
        } else {
            SkinCompatResources.getColor(R.color.c1)
        }
        val c5Color = if (playerViewModel.getPlayerStyle().isStyleOneOrSeven()) {
            if (!isLight) {
                ResourcesCompat.getColor(rootView.context.resources, R.color.c5_light, null)
            } else {
                ResourcesCompat.getColor(rootView.context.resources, R.color.c5, null)
            }
        } else {
            SkinCompatResources.getColor(R.color.c5)
        }
        popupWindow?.applyColors(md1ColorRes, c1Color, c5Color, progressBarColor, highlightColor)

        // Sets the icon to its enabled color, since this line is reached only on the enabled path.
        updateIconColor(true)
    }

    /**
     * Called for each seek bar move. It stores the percentage and sets the vocal scale off the
     * main thread. Unlike updateCurProgress, this path does not clamp the scale to the song's
     * range.
     */
    private fun onProgressChange(progress: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1095].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(progress, this, 8765).isSupported
        ) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[1091].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 8735).isSupported
            ) {
                return@launch
            }
            VocalAccompanyHelper.volume = progress
            val ret = OpenApiSDK.getVocalAccompanyApi().setVocalScale(toVocalAccompanyScale(progress))
            MLog.d(TAG, "onProgressChanged progress = $progress, adjust ret: $ret")
            // Statistics are debounced on the main dispatcher: each successful change cancels the
            // pending job and schedules a new one 300 ms later. Moves at 0, 100 and 200 ms send a
            // single report at about 500 ms, carrying the last value.
            if (ret == VocalAccompanyErrorStatus.success && popupWindow?.getSeekBar() != null) {
                withContext(Dispatchers.Main) {
                    progressJob?.cancel()
                    progressJob = lifecycleScope.launch {
                        val delaySwitches = SwordSwitches.switches1
                        if (delaySwitches != null && (delaySwitches[977].toInt() shr 2 and 1) > 0 &&
                            SwordProxy.proxyOneArg(null, this, 7819).isSupported
                        ) {
                            return@launch
                        }
                        delay(300)
                        ClickStatistics.obtainByType(1017670)
                            .addString3(
                                VocalAccompanyHelper.getVocalLabel(progress, pinyin = true)
                            )
                            .addString4("player_control").submit()
                    }
                }
            }
        }
    }

    /**
     * The color comes from getVocalColor, and the same flag tells the icon whether it is on or
     * off.
     */
    private fun updateIconColor(switchState: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1094].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(switchState, this, 8755).isSupported
        ) {
            return
        }
        vocalAccompanyButton?.setColor(getVocalColor(switchState), switchState)
    }

    /**
     * Shared by enableVocalAccompany and the off branch of enableVocalAccompanyWithTry, both
     * passing an SDK status.
     */
    private fun handleErrorStatus(status: VocalAccompanyErrorStatus) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1095].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(status, this, 8768).isSupported
        ) {
            return
        }
        // A successful status does nothing. The login dialog and the two block alerts are matched
        // by equality with the SDK status constants. Anything else shows status.getMsg() as a toast.
        if (!status.isSuccess) {
            when {
                status == VocalAccompanyErrorStatus.needLogin -> {
                    LoginDialog().showInActivity()
                }

                status == VocalAccompanyErrorStatus.needMember -> {
                    BlockAlertHelper.showAlertByKey("accom_greep_vip")
                }

                status == VocalAccompanyErrorStatus.needSuperMember -> {
                    BlockAlertHelper.showAlertByKey("accom_svip")
                }

                else -> {
                    ToastBuilder.showShortText(status.getMsg())
                }
            }
        }
    }

    /**
     * 显示试用弹窗
     */
    private fun showTryDialog(onConfirm: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1095].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(onConfirm, this, 8764).isSupported
        ) {
            return
        }

        // The text names the long tier label and the remaining days. The single button runs
        // onConfirm through onTryConfirm, and closing the dialog any other way does nothing.
        val tipDialog = SimpleTipDialog.newBuilder()
            .setContent("该功能为${getQualityVipText(false)}权益，领取后可试用${getRemainTryDays()}天，是否领取")
            .setTextConfirm("领取")
            .setSingleButton()
            .setOnConfirmListener { `view` ->
                onTryConfirm(onConfirm, `view`)
            }
            .build()
        tipDialog.showInActivity()
    }

    private fun onTryConfirm(onConfirm: () -> Unit, `v`: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1097].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(onConfirm, `v`), null, 8782).isSupported
        ) {
            return
        }
        onConfirm()
    }

    /**
     * Filters repeated SDK callbacks: a call passes when the enabled state differs from the last
     * one, or when enabled and the scale changed, because && binds tighter than ||. After (true,
     * 50), a (true, 60) passes and a (false, 60) passes, but a following (false, 70) is dropped.
     */
    override fun onVocalAccompanyStatusChanged(vocalScale: Int, enable: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1096].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(vocalScale, enable), this,
                8769
            ).isSupported
        ) {
            return
        }
        MLog.d(TAG, "[onVocalAccompanyStatusChange] vocalScale = $vocalScale, enable = $enable")
        if (lastEnabled != enable || enable && lastVocalScale != vocalScale) {
            lastEnabled = enable
            lastVocalScale = vocalScale
            // On enable, the stored speed and key are re-applied. On disable, speed 1.0 and key 0
            // are set. Both use false as the second argument.
            if (enable) {
                VocalAccompanyHelper.setPlaySpeed(
                    VocalAccompanyHelper.getPlaySpeed(), false
                )
                VocalAccompanyHelper.setPlayKey(
                    VocalAccompanyHelper.getPlayKey(), false
                )
            } else {
                VocalAccompanyHelper.setPlaySpeed(1.0f, false)
                VocalAccompanyHelper.setPlayKey(0, false)
            }
            // UI changes run in lifecycleScope, whose default dispatcher is the main thread, so
            // the thread the SDK calls back on does not matter.
            lifecycleScope.launch {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1000].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 8007).isSupported
                ) {
                    return@launch
                }
                updateIconColor(enable)
                if (enable) {
                    applyMagicColor(playerViewModel.magicColorData.value)
                    // The SDK scale is converted back to a percentage for the seek bar.
                    popupWindow?.setProgress(
                        VocalAccompanyHelper.toPercent(vocalScale)
                    )
                    vocalAccompanyButton?.let {
                        popupWindow?.show(vocalAccompanyButton)
                    }
                } else {
                    popupWindow?.dismiss()
                }
                // 试用状态下需要重新更新icon
                if (isTrying) {
                    updateTryIcon()
                }
            }
        }
    }

    /**
     * initView must come first, because the popup it builds is where the seek bar listener
     * attaches. If there is no seek bar, the ?. chain skips the listener.
     */
    override fun onBind() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1094].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8753).isSupported
        ) {
            return
        }
        initView()
        OpenApiSDK.getVocalAccompanyApi().addStatusChangeListener(this)
        // Each new MagicColor recolors the icon for the current on or off state and, when
        // accompaniment is on, the popup.
        playerViewModel.magicColorData.observe(this, Observer { color ->
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[992].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(color, this, 7944).isSupported
            ) {
                return@Observer
            }
            updateIconColor(isVocalAccompanyEnabled())
            applyMagicColor(color)
        })
        // Each song change refreshes three things: the trial bubble (when the player screen is
        // showing), the button's VIP label, and which seek-bar ends are forbidden for that song.
        playerViewModel.getSongInfoLiveData().observe(this, Observer { song ->
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[958].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(song, this, 7672).isSupported
            ) {
                return@Observer
            }
            if (canShowTry()) {
                updateTryIcon()
            }
            vocalAccompanyButton?.setVipText(getQualityVipText(true))
            popupWindow?.setLimitedRange(
                SongActionIcon.forbidVocalAccomPureVocal(song),
                SongActionIcon.forbidVocalAccomPureAccom(song)
            )
        })
        popupWindow?.getSeekBar()?.setOnProgressChangeListener(object :
            VocalAccompanySeekBar.OnProgressChangeListener {
            // Reaching a forbidden end shows a toast only while accompaniment is on.
            // isOutRangeSide true selects the pure-vocal message, and false the pure-accompaniment
            // one.
            override fun onLimitReached(isOutRangeSide: Boolean) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1108].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyOneArg(isOutRangeSide, this, 8871).isSupported
                ) {
                    return
                }
                if (isVocalAccompanyEnabled()) {
                    ToastBuilder.showToastByKey(
                        if (isOutRangeSide) "VOCAL_ACCOM_CAN_NOT_SET_PURE_VOCAL"
                        else "VOCAL_ACCOM_CAN_NOT_SET_PURE_ACCOM"
                    )
                }
            }

            override fun onProgressChanged(progress: Int) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1108].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(progress, this, 8870).isSupported
                ) {
                    return
                }
                onProgressChange(progress)
                MLog.d(TAG, "onProgressChanged: $progress")
            }
        })
    }

    /**
     * Hides the trial bubble whenever the widget goes out of view.
     */
    override fun onInvisible() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1094].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8758).isSupported
        ) {
            return
        }
        super.onInvisible()
        tryBubble?.setTryHintVisible(false, vocalAccompanyButton)
    }

    /**
     * Undoes onBind. Removing the SDK listener stops further status callbacks. Dropping the popup
     * and bubble makes a later onBind build fresh ones.
     */
    override fun onUnbind() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1094].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8759).isSupported
        ) {
            return
        }
        super.onUnbind()
        vocalAccompanyButton?.setOnClickListener(null)
        vocalAccompanyButton?.visibility = View.GONE
        popupWindow?.dismiss()
        tryBubble?.destroy()
        tryBubble = null
        popupWindow = null
        OpenApiSDK.getVocalAccompanyApi().removeStatusChangeListener(this)
        adjustDialog?.dismiss()
        adjustDialog = null
    }

    /**
     * Refreshes the trial bubble on return to view, but only when canShowTry holds.
     */
    override fun onVisible() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1094].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8757).isSupported
        ) {
            return
        }
        super.onVisible()
        if (canShowTry()) {
            updateTryIcon()
        }
    }
}
