/*
 * Keeps trial sound-quality state in line with the user's VIP profit info. `init` either refreshes
 * state from the cached `VipInfo` or, when only login data is stored, fetches it. It then
 * subscribes to business events whose codes cause a state refresh, a delayed silent fetch or a
 * reset. `refreshSuperQualityState` updates the two other quality managers, drops a stored prefer
 * quality of 12 whose trial has ended, and schedules `expiredRunnable` for when the shortest
 * remaining profit time runs out. When that check fires it fetches user info and reschedules from
 * the new `VipInfo`. `trySuperQuality` starts or reuses a trial and sets the prefer song quality
 * when it succeeds.
 */
package com.tencent.qqmusic.qplayer.core.supersound

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.JobDispatcher
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew

object SuperQualityManager {

    private const val TAG = "SuperQualityManager"

    /**
     * A single instance is kept so that `removeBackground` can find and cancel the pending check.
     */
    private val expiredRunnable = Runnable {
        onQualityExpired()
    }

    /**
     * Rescheduling happens only inside the success callback. A failed fetch leaves no check
     * pending, so the expiry chain stops until something else schedules it.
     */
    private fun onQualityExpired() {
        refreshVipInfo {
            MLog.i(TAG, "expiredRunnable end")
            val vipInfo = Global.getUserManager().getVipInfo()
            scheduleExpiredRefresh(vipInfo)
        }
    }

    private fun onBusinessEvent(baseBusinessEvent: BaseBusinessEvent) {
        // Codes 1000 and 1011 recompute from the cached info. Code 1006 waits 3000 ms and then
        // fetches without a callback, so that fetch does not reschedule. Code 1005 clears the
        // excellent-quality state and prefer quality, and sets the effect type to null only when
        // no effect is current.
        when (baseBusinessEvent.getCode()) {
            1000, 1011 -> {
                refreshSuperQualityState(Global.getUserManager().getVipInfo())
            }
            1006 -> {
                JobDispatcher.postBackgroundDelayed({
                    refreshVipInfoSilently()
                }, 3000L)
            }
            1005 -> {
                ExcellentQualityManager.resetState()
                QQPlayerPreferencesNew.clearPreferQuality()
                if (Global.getPlayerApi().getCurSoundEffect() == null) {
                    Global.getPlayerApi().setSoundEffectType(null)
                }
            }
        }
    }

    private fun refreshVipInfoSilently() {
        refreshVipInfo()
    }

    private fun isTrialExpired(quality: Int, songQuality: Int): Boolean {

        fun isExpired(): Boolean {
            // Expiry is judged only when `SongQualityManager` reports a nonzero error code for the
            // quality. A null `VipInfo` or profit entry yields false.
            if (SongQualityManager.getQualityErrorCode(quality) != 0) {
                val vipInfo = Global.getUserManager().getVipInfo()
                val profitInfo = vipInfo?.getProfitInfoByType(songQuality)
                // Example: used=1 with remainTime=0 gives true, and used=1 with remainTime=30
                // falls through to false. Any used=0 entry gives true.
                if (profitInfo != null && profitInfo.used == 1 && profitInfo.remainTime <= 0) {
                    return true
                }
                if (profitInfo != null && profitInfo.used == 0) {
                    return true
                }
            }
            return false
        }

        return isExpired()
    }

    private fun refreshSuperQualityState(vipInfo: VipInfo?) {
        // 检测云音质State
        GalaxyAlgorithmQualityManager.refreshState(vipInfo)
        // 检测极致音质State
        ExcellentQualityManager.refreshState(vipInfo)

        fun clearDoblyIfTrailEnded() {
            val preferQuality = QQPlayerPreferencesNew.getPreferQuality()
            val songQuality = toSongQualityCode(preferQuality)
            // `songQuality` is computed before this check but matters only when the stored prefer
            // quality is 12.
            if (preferQuality != 12) {
                return
            }
            if (isTrialExpired(preferQuality, songQuality)) {
                QQPlayerPreferencesNew.clearPreferQuality()
                MLog.i(TAG, "refreshSuperQualityState clear dolby")
            }
        }
        clearDoblyIfTrailEnded()
        scheduleExpiredRefresh(vipInfo)
    }

    private fun refreshVipInfo(callback: (() -> Unit)? = null) {
        MLog.i(TAG, "start refresh vipInfo")
        // `errorMessage` is not read. The callback runs only when `success` is true.
        Global.getUserManager().fetchUserInfo { success, errorMessage ->
            if (success) {
                callback?.invoke()
            }
        }
    }

    fun scheduleExpiredRefresh(vipInfo: VipInfo?) {
        // Example: remainTime values [0, 120, 45] filter to [120, 45], the minimum is 45, and the
        // check is posted after 45000 ms. A null `VipInfo` or list gives 0, which schedules
        // nothing and leaves any earlier pending check in place.
        val leftTime = vipInfo?.profitInfoList?.filter { it.remainTime > 0 }?.minOfOrNull {
            it.remainTime
        } ?: 0

        if (leftTime > 0) {
            // Only the newest check stays scheduled.
            JobDispatcher.removeBackground(expiredRunnable)
            JobDispatcher.postBackgroundDelayed(expiredRunnable, leftTime * 1000L)
            MLog.i(TAG, "postRefreshUserInfoIfNeed quality. leftTime:$leftTime")
        }
    }

    fun trySuperQuality(qplayerQuality: Int, callback: PlayCallback?) {
        val vipInfo = Global.getUserManager().getVipInfo()
        // Without cached `VipInfo` the call fails with 210 and no request is made.
        if (vipInfo == null) {
            callback?.onFailure(
                210
            )
            return
        }

        // Profit lookups use the converted code, while the prefer quality is always set with the
        // caller's original `qplayerQuality`.
        val quality = toSongQualityCode(qplayerQuality)

        val profitInfo = vipInfo.getProfitInfoByType(quality)
        // An untried profit sends a trial request, and success sets the prefer quality before
        // `onSuccess`. A tried profit succeeds locally only while `remainTime` is above 0, and
        // otherwise fails with 211 and a fixed message.
        if (vipInfo.isProfitTriedByType(quality).not()) {
            QLog.debug(TAG, "trySuperQuality: quality:$qplayerQuality, not tried before, start request...")
            Global.getOpenApi().trySuperQuality(quality, null) { response ->
                if (response.isSuccess) {
                    MLog.i(TAG, "try suc setPreferQuality:$qplayerQuality")
                    Global.getPlayerApi().setPreferSongQuality(qplayerQuality)
                    callback?.onSuccess()
                } else {
                    callback?.onFailure(
                        response.ret,
                        response.errorMsg
                    )
                }
            }
        } else {
            if (profitInfo != null && profitInfo.remainTime > 0) {
                QLog.debug(TAG, "try quality:$qplayerQuality, user is trying and still have time.")
                Global.getPlayerApi().setPreferSongQuality(qplayerQuality)
                callback?.onSuccess()
            } else {
                callback?.onFailure(
                    211,
                    "\u8be5\u7528\u6237\u5df2\u8bd5\u542c\u8fc7\uff0c\u4e14\u8bd5\u542c\u5df2\u5230\u671f"
                )
            }
        }
    }

    /**
     * Only a posted check is removed. A fetch already started by `onQualityExpired` will still
     * reschedule when it succeeds.
     */
    fun cancelExpiredCheck() {
        JobDispatcher.removeBackground(expiredRunnable)
    }


    /**
     * Converts a player quality into the profit type that `VipInfo` lookups and `trySuperQuality`
     * use.
     */
    fun toSongQualityCode(qplayerQuality: Int): Int {
        return SongQualityManager.getProfitTypeForQuality(qplayerQuality)
    }

    fun init() {
        val vipInfo = Global.getUserManager().getVipInfo()
        if (vipInfo != null) {
            MLog.i(TAG, "init check")
            refreshSuperQualityState(vipInfo)
        } else if (Global.getUserManager().hasOpenIdInfo()) {
            //本地存了登录信息，但是没有vip信息，需要再请求一次vip信息
            refreshVipInfo()
        }

        // From here on, business events reach `onBusinessEvent`, which is how later logins, VIP
        // changes and resets update the state above.
        GlobalEventHandler.addHandler(
            true,
            BusinessEventHandler { baseBusinessEvent ->
                onBusinessEvent(baseBusinessEvent)
            }
        )
    }
}
