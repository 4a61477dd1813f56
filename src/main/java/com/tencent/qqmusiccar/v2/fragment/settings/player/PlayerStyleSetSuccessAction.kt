/*
 * Runs once a style has been set. It first redraws the fragment's whole list. For the id -1 entry
 * it then closes the desk lyric. For any other entry it reports a click carrying the style id, and
 * then opens the desk lyric if the preference says it is off, or otherwise shows a success toast.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences

class PlayerStyleSetSuccessAction(
    private val fragment: StyleChildFragment,
    private val data: StyleData
) : () -> Unit {
    override fun invoke() {
        val adapter: RecyclerView.Adapter<*> = fragment.adapter
        adapter.notifyDataSetChanged()

        // An id of -1 marks the entry that turns the desk lyric off
        if (data.id != null && data.id == -1L) {
            DeskLyricController.getInstance().closeDeskLyric()
        } else {
            // Every id other than -1 reaches this branch, including a null id, which Kotlin's
            // toString reports as the text null.
            ClickStatistics.obtainByType(1024007)
                .addString3(data.id.toString())
                .submit()
            val bDeskLyricOpen = QQPlayerPreferences.getInstance().isDeskLyricEnabled
            if (!bDeskLyricOpen) {
                DeskLyricController.getInstance().openDeskLyric()
            } else {
                ToastBuilder.showSuccessToastKey("PLAYER_STYLE_SET_SUCCESS")
            }
        }
    }
}
