package com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.impl

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel

class DolbyQualityRightManager : HifiQualityRightManagerBase() {

    private val handlerThread = HandlerThread("dolbyQualityRefresh").apply {
        start()
    }

    /**
     * Messages are handled on the dedicated thread, not the main thread.
     */
    private var refreshHandler = object : Handler(handlerThread.looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == WHAT_REFRESH) {
                MLog.i(TAG, "refresh user info.")
                ViewModelProvider(
                    MusicApplication.getInstance(),
                    UserViewModel.provideFactory()
                )
                    .get(UserViewModel::class.java)
                    .refreshUserInfo()
            }
        }
    }

    private fun refreshIfNeeded() {
        if (needsRightRefresh()) {
            applyPreferQuality()
        }
    }

    private fun getVipInfo(): VipInfo? {
        return UserHelper.getVipInfo()
    }

    /** Whether the user may play Dolby quality: super VIPs have the right. */
    fun hasDolbyRight(): Boolean = getVipInfo()?.isSuperVip() == true

    /** Whether the user can still try Dolby quality (the Dolby trial profit, type 2, is available). */
    fun canTryDolby(): Boolean = getVipInfo()?.canTryProfitByType(2) == true

    /**
     * Runs [onHasRight] when Dolby quality may be played for [song] (the right or a trial),
     * otherwise [onNoRight].
     */
    fun checkDolbyRight(context: Context, onHasRight: () -> Unit, onNoRight: () -> Unit, song: SongInfo) {
        val hasRight = hasDolbyRight() || canTryDolby()
        MLog.i(TAG, "checkDolbyRight song = ${song.songId}, hasRight = $hasRight")
        if (hasRight) onHasRight() else onNoRight()
    }

    /** Shows the Dolby purchase alert for [song] (block type 26, the Dolby upgrade page). */
    fun showDolbyPurchase(activity: Activity, song: SongInfo) {
        BlockAlertHelper.showAlert(activity, song, 26, 0)
    }

    override fun getSupportedQualities(): Array<Int> {
        // Dolby sound quality
        return arrayOf(12)
    }

    override fun cancelRefresh() {
        // Drops any pending refresh before the right is checked again.
        refreshHandler.removeMessages(WHAT_REFRESH)
        refreshIfNeeded()
    }

    override fun refreshRight() {
        refreshIfNeeded()
    }

    // True when there is no Dolby right: no VIP info, or a non-super VIP whose Dolby trial is used up.
    internal fun needsRightRefresh(): Boolean {
        val vipInfo = getVipInfo() ?: return true
        if (vipInfo.isSuperVip()) {
            return false
        }
        // A non-super VIP keeps the right only while the type 2 trial is untried or still
        // available; a used-up trial needs a refresh.
        if (vipInfo.isProfitTriedByType(2) && !vipInfo.canTryProfitByType(2)
        ) {
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "DolbyQualityRightManager"
        /**
         * Only messages with this what trigger a user info refresh; others are ignored.
         */
        private const val WHAT_REFRESH = 17
    }
}
