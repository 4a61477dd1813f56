/*
 * Builds the banners for one home page from the global banner configs. Each entry's id and parsed
 * extraInfo are attached to its BannerInfo. A banner is then dropped if the local pop-box table
 * records it as shown under the current user's key, or if now lies outside its start/end window.
 * The banners that remain and match pageId are keyed by delayTimes.
 */
package com.tencent.qqmusiccar.v3.home

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.db.QQMusicCarDatabase
import com.tencent.qqmusiccar.v2.model.config.BannerInfo
import com.tencent.qqmusiccar.v2.model.config.DialogControlConfig
import com.tencent.qqmusiccar.v2.ui.dialog.DynamicBannerDialog
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.CoroutineScope

internal class BannerListCollector(
    private val homeFragment: HomeV3Fragment,
    private val pageId: Int,
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope): Map<Int, BannerInfo> {
        // When this switch bit is set and the proxy reports support, its result is returned and
        // none of the collection below runs.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[829].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 29039)
            if (result.isSupported) {
                return result.result as Map<Int, BannerInfo>
            }
        }
        val dialogControlDao =
            QQMusicCarDatabase.getDatabase(MusicApplication.getContext()).popBoxLocalInfoDao
        val dialogControlKey = DynamicBannerDialog.buildPopBoxKey(UserHelper.getUinLong())
        return UniteConfig.getGlobalBannerConfigs().map {
            val extraInfo = it.extraInfo
            val bannerInfo = it.bannerInfo
            // The BannerInfo objects are modified in place, so the filter below sees the id and
            // parsed config set here.
            bannerInfo.uniqueKey = it.id
            bannerInfo.dialogControlConfig =
                GsonHelper.safeFromJsonElement(extraInfo, DialogControlConfig::class.java)
            bannerInfo
        }.filter {
            var needFilter = false
            val uniqueKey = it.uniqueKey
            val dialogControlConfig = it.dialogControlConfig
            // limitControl 0 drops a banner once it has ever been shown, and 1 drops it once it
            // was shown today; any other value, a null config or a null uniqueKey skips the show
            // check.
            if (uniqueKey != null) {
                if (dialogControlConfig != null && dialogControlConfig.limitControl == 0) {
                    needFilter = dialogControlDao.hasShown(dialogControlKey, uniqueKey)
                } else if (dialogControlConfig != null && dialogControlConfig.limitControl == 1) {
                    needFilter = dialogControlDao.hasShownToday(dialogControlKey, uniqueKey)
                }
            }
            // 过滤开始结束时间
            val time = System.currentTimeMillis() / 1000
            if (it.dialogControlConfig != null && it.dialogControlConfig!!.startTime > 0 && time < it.dialogControlConfig!!.startTime) {
                needFilter = true
            }
            if (it.dialogControlConfig != null && it.dialogControlConfig!!.endTime > 0 && time > it.dialogControlConfig!!.endTime) {
                needFilter = true
            }

            MLog.i(homeFragment.getLogTag(), "needFilter: $needFilter, ${it.uniqueKey}, $time, ${it.dialogControlConfig}")

            !needFilter
        }.filter {
            // associateBy keeps the last banner for a repeated delayTimes value, so two banners
            // with the same delay collapse to one.
            it.pageID == pageId
        }.associateBy { bannerInfo ->
            bannerInfo.delayTimes
        }
    }

}
