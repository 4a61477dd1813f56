/*
 * Wires a song row's more button to an action dialog. The download icon is built once at bind time
 * and captured by the click listener, so every click reuses it. A click is dropped when the row is
 * disabled or throttled. Otherwise the status bits are masked and a MoreActionDialog is shown. Its
 * callback routes the chosen item to a download sheet, the album detail page or the singer page.
 */
package com.tencent.qqmusiccar.v2.view

import android.os.Bundle
import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.ext.allSingers
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.ui.dialog.SingerListSelectorDialog
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment

internal fun bindMoreIconClick(
    info: SongInfo,
    holder: SongInfoItemViewHolder,
    isDisabled: Boolean,
    songStatus: Int,
    downloadPosition: Int
) {
    val downloadIcon = SongDownloadIcon.createFor(info, false)
    holder.songMoreActionView.setOnClickListener {
        showMoreActionDialog(isDisabled, info, songStatus, holder, downloadIcon, downloadPosition, it)
    }
}

private fun showMoreActionDialog(
    isDisabled: Boolean,
    info: SongInfo,
    songStatus: Int,
    holder: SongInfoItemViewHolder,
    downloadIcon: SongDownloadIcon,
    downloadPosition: Int,
    it: View
) {
    if (isDisabled) return
    // When Utils.isDefaultThrottled() returns true, this tap opens no dialog.
    if (Utils.isDefaultThrottled()) return
    // Without an album the "into album" entry (bit 4) is hidden
    val status = if (info.albumId <= 0) {
        // Clearing the value-4 bit keeps all the others: songStatus 7 with albumId 0 becomes 3.
        songStatus and 4.inv()
    } else {
        songStatus
    }
    val dialog = MoreActionDialog(
        holder.itemView.context,
        status,
        downloadIcon
    ) { item ->
        // 1: download, 2: singer, 4: album
        when (item) {
            1 -> {
                if (!isDisabled) {
                    holder.itemClickListener?.onDownloadClick(info, downloadPosition)
                    holder.showDownloadActionSheet(info)
                }
            }
            4 -> {
                // The album page receives type and id as strings, plus the song's trace and tj
                // report bundles.
                val args = Bundle().apply {
                    putString("type", "album")
                    putString("id", info.albumId.toString())
                    putAll(UIArgs.withTrace(null, info.trace))
                    putAll(UIArgs.withTjReport(null, info.tjReport))
                }
                NavControllerProxy.navigate(
                    DetailCommonSongListFragment::class.java,
                    args
                )
            }
            2 -> {
                val list = info.otherSingerList
                // Falls back to the primary singer when there are no other singers or no fragment
                // manager to host the selector. If singerMid is null, nothing opens.
                if (list.isNullOrEmpty() || holder.fragmentManager == null) {
                    val singerMid = info.singerMid
                    if (singerMid != null) {
                        holder.startSingerActivity(singerMid)
                    }
                } else {
                    // The selector lists every singer from allSingers(), and picking one without a
                    // mid does nothing.
                    SingerListSelectorDialog()
                        .setListData(info.allSingers())
                        .setCallback { singer, _ ->
                            singer.mid?.let { mid ->
                                holder.startSingerActivity(mid)
                            }
                        }
                        .show3(
                            holder.fragmentManager,
                            "SongInfoItemViewHolder"
                        )
                }
            }
        }
    }
    dialog.showInActivity()
}
