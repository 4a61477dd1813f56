/*
 * Turns an action code picked in a song row's more-actions menu into work for that row: 1
 * downloads the song through the holder, 2 opens the singer page (directly for one singer, through
 * a picker dialog for several), and 4 opens the album's song-list detail screen. MoreActionBinder
 * passes it to the menu as the (Int) -> Unit callback, so the dialog drives it by calling invoke
 * with the chosen code. Any other code does nothing.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.os.Bundle

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.ui.dialog.SingerListSelectorDialog
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusiccar.v2.ext.getSingerList

class ActionClickListener(
    private val holder: SongInfoItemCleanViewHolder,
    private val info: SongInfo,
    private val index: Int
) : (Int) -> Unit {
    override fun invoke(action: Int) {
        handleActionClick(action)
    }

    private fun handleActionClick(action: Int) {
        when (action) {
            // download
            1 -> {
                holder.downloadSong(info, index)
            }

            // singer
            2 -> {
                val singerList = info.getSingerList()
                // A null singer list ends the click silently, while an empty list is logged as an
                // error below before returning.
                if (singerList == null) {
                    return
                }
                val sSize: Int = singerList.size
                if (sSize <= 0) {
                    MLog.e(
                        "SongInfoItemViewHolder",
                        "click singer size=$sSize"
                    )
                    return
                }
                // With one singer, that singer's page opens at once; with three, the selector
                // dialog opens and its SingerSelectListener opens the one the user picks.
                if (sSize == 1) {
                    holder.startSingerActivity(singerList[0])
                } else {
                    val dialog = SingerListSelectorDialog()
                    val singerStrings = ArrayList<Singer>()
                    singerStrings.addAll(singerList)
                    val selector = dialog.setListData(singerStrings) as SingerListSelectorDialog

                    selector.setCallback(
                        SingerSelectListener(holder)
                    )
                        .show(
                            holder.context.supportFragmentManager,
                            "SongInfoItemViewHolder"
                        )
                }
            }

            // album
            4 -> {
                val bundle = Bundle()
                bundle.putString("type", "album")
                // The detail screen gets the album id as a string under "id", next to "type" set
                // to "album". The report and trace extras are merged into the same bundle.
                bundle.putString("id", info.albumId.toString())
                val uIArgs = UIArgs.Companion
                bundle.putAll(uIArgs.withTjReport(null, info.tjReport))
                bundle.putAll(uIArgs.withTrace(null, info.trace))
                NavControllerProxy.navigate(
                    DetailCommonSongListFragment::class.java,
                    bundle
                )
            }
        }
    }
}
