/*
 * Handles a click on a style item by routing the StyleData by its type code. Type 4000 opens the
 * edit screen. Type 8000 applies a desk lyric style through DeskLyricManager, and a listener
 * reacts to the result on the main thread. Codes accepted by isCode9000 open a preview. Other
 * supported codes go to LyricStyleManager, and every remaining type goes to PlayerStyleManager.
 * The lyric and player paths report an event and apply the style only when the item has no id or
 * differs from the current style.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.openapisdk.playerui.data.StyleDataType
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager.PlayerStyleLoaderListener
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.fragment.setting.PlayerStyleEditFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.beacon.PlayerEventFrom
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences

internal class StyleChildFragmentClickInvokeAction(
    private val data: StyleData,
    private val fragment: StyleChildFragment
) : () -> Unit {
    override fun invoke() {
        // The edit path returns early, so none of the apply branches below run; an item that is
        // not PlayerStyleData only gets a toast.
        if (data.type == 4000) {
            MLog.d("StyleChildFragment", "data = $data")
            if (data is PlayerStyleData) {
                PlayerStyleEditFragment.open(data)
            } else {
                ToastBuilder.showShortKeyText("UNKNOWN_DATA")
            }
            return
        }

        if (data.type == 8000) {
            val id = DeskLyricManager.getCurrentStyle().id
            // The current style is applied again when the desk lyric is disabled, so picking the
            // already-current item can turn the feature back on; the same id with the feature
            // enabled does nothing.
            if (data.id == null || id != data.id || !QQPlayerPreferences.getInstance()
                    .isDeskLyricEnabled()
            ) {
                //设置全方位歌词样式
                DeskLyricManager.setLyricStyle(data as PlayerStyleData,
                    object : PlayerStyleLoaderListener {
                        override fun onStyleLoadStarted(playerStyleData: PlayerStyleData) {
                        }

                        // runOnMainThread posts the full adapter refresh and the desk lyric
                        // controller calls so they run on the main thread.
                        override fun onStyleApplied(styleData: StyleData) {
                            runOnMainThread {
                                fragment.adapter.notifyDataSetChanged()
                                if (styleData.id == -1L) {
                                    // 关闭：取消勾选全方位歌词，关闭全方位歌词
                                    DeskLyricController.getInstance().closeDeskLyric()
                                } else { // 勾选全方位歌词，设置全方位歌词样式
                                    ClickStatistics.obtainByType(1024007)
                                        .addString3(styleData.id.toString()).submit()
                                    // For a real style, the desk lyric is opened if it is off; if
                                    // it is already enabled, only a success toast is shown.
                                    if (!QQPlayerPreferences.getInstance().isDeskLyricEnabled()) {
                                        DeskLyricController.getInstance().openDeskLyric()
                                    } else {
                                        ToastBuilder.showSuccessKeyToast("PLAYER_STYLE_SET_SUCCESS")
                                    }
                                }
                            }
                        }

                        // Only delegates to the interface's default implementation.
                        override fun onStyleLoadSucceeded(data: PlayerStyleData) {
                            super.onStyleLoadSucceeded(data)
                        }

                        override fun onStyleFailed(
                            code: Int, playerStyleData: PlayerStyleData, message: String?
                        ) {
                            // Every load failure ends in the shared warning toast posted to the
                            // main thread, whatever its code or message.
                            runOnMainThread(
                                StyleChildFragmentFailedToastAction
                            )
                        }

                        override fun onDownloadProgress(
                            playerStyleData: StyleData, progress: Float
                        ) {
                        }
                    })
            }
        } else if (StyleDataType.isCode9000(data.type)) { //立即预览
            // The preview opens without applying the style or reporting an event.
            ImmersionLyricStylePreViewFragment.open(data)
        } else if (StyleDataType.isSupportedCode(data.type)) {
            val curData = LyricStyleManager.getCurrentPlayerStyle()
            // Reselecting the current lyric style is skipped; an item without an id is always
            // applied.
            if (data.id == null || curData.id != data.id) {
                PlayerEventFrom.report(1021237, mapOf("string3" to data.id.toString()))
                (data as PlayerStyleData).from = 1
                LyricStyleManager.setLyricStyle(data)
            }
        } else {
            // This is the fallback for every other type. It uses the same skip-if-current rule,
            // but checks against PlayerStyleManager's current style and logs VIP status before
            // applying.
            val curData = PlayerStyleManager.getCurrentPlayerStyle()
            if (data.id == null || curData.id != data.id) {
                PlayerEventFrom.report(1018563, mapOf("string3" to data.id.toString()))
                MLog.i("StyleChildFragment", "setPlayerStyle isVip ${UserHelper.isVipUser()}")
                (data as PlayerStyleData).from = 1
                PlayerStyleManager.setPlayerStyle(data)
            }
        }
    }

}
