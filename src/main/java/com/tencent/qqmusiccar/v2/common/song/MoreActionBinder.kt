/*
 * Wires a song row's more button to the more-actions dialog. bind sets the click listener, and
 * each click trims the caller's action flags to fit the song's data before it opens the dialog
 * with an ActionClickListener for that row. The download icon is built once at bind time and
 * reused on every click.
 */
package com.tencent.qqmusiccar.v2.common.song

import android.view.View

import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.view.MoreActionDialog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.ext.getSingerList

class MoreActionBinder(
    private val info: SongInfo,
    private val holder: SongInfoItemCleanViewHolder,
    private val isBlocked: Boolean,
    private val flags: Int,
    private val index: Int,
) {
    fun bind() {
        val icon = SongDownloadIcon.createFor(info, false)
        holder.moreView.setOnClickListener {
            showMoreActionDialog(
                isBlocked = isBlocked,
                flags = flags,
                info = info,
                holder = holder,
                icon = icon,
                index = index,
                view = it
            )
        }
    }
}

private fun showMoreActionDialog(
    isBlocked: Boolean,
    flags: Int,
    info: SongInfo,
    holder: SongInfoItemCleanViewHolder,
    icon: SongDownloadIcon,
    index: Int,
    view: View
) {
    // A blocked song, or a click that comes too soon after the last one, opens nothing.
    if (isBlocked) return
    if (Utils.isFastClick()) return

    var actionFlags = flags
    // no album: drop the album action (4)
    if (info.albumId <= 0) {
        // The flags are bits: with flags 7 and albumId 0, clearing bit 4 leaves 3 for the dialog.
        actionFlags = actionFlags and 4.inv()
    }

    // first singer without valid id or name: drop the singer action (2)
    val firstSinger = info.getSingerList().firstOrNull()
    if (firstSinger != null &&
        (firstSinger.id < 0 ||
            firstSinger.name.isNullOrEmpty())
    ) {
        actionFlags = actionFlags and 2.inv()
    }

    MoreActionDialog(
        holder.itemView.context,
        actionFlags,
        icon,
        ActionClickListener(holder, info, index)
    ).showInActivity()
}
