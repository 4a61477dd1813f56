/*
 * MV row holder for favourite and recent lists that reuses the base MV holder but lets titles wrap
 * onto two lines and keeps the artist label hidden.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.view.View
import androidx.core.view.isVisible
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.mv.QQMusicCarMvCleanViewHolder

class FavAndRecentMVViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    QQMusicCarMvCleanViewHolder(itemView, cleanAdapter) {
    override fun onHolderCreated(itemView: View) {
        super.onHolderCreated(itemView)
        // 支持显示全部标题， 对单行显示的 MV 标题适配
        tvTitle?.setSingleLine(false)
        // Fixes the title height at two lines, so rows stay even for short and long titles.
        tvTitle?.setLines(2)
        tvArtist?.isVisible = false
    }

    override fun updateItem(data: MediaResDetail, pos: Int) {
        super.updateItem(data, pos)
        // Hidden again after each base update, so the label stays hidden whatever the base binding
        // set.
        tvArtist?.isVisible = false
    }
}
