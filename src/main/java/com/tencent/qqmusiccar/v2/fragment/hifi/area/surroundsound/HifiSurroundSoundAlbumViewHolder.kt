/*
 * Binds one Detail item to an album card with a cover, a name and an artist line. A tap on any of
 * the three opens DetailCommonSongListFragment with type "51" and the album id, after logging a
 * click event. updateItem passes the album id to the click listeners through itemView.tag as a
 * Long. If itemId is not numeric, the tag is null and taps are ignored. In landscape the card
 * width is fixed from a dimension resource.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.surroundsound

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics

@SuppressLint("NonConstantResourceId")
internal class HifiSurroundSoundAlbumViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<Detail>(itemView, cleanAdapter), IHolderLayoutIdProvider {

    private val albumCover by lazy { itemView.findViewById<QQMusicCarRoundImageView>(R.id.album_cover) }
    private val albumName by lazy { itemView.findViewById<AppCompatTextView>(R.id.album_name) }
    private val albumArtist by lazy { itemView.findViewById<AppCompatTextView>(R.id.album_artist) }

    override fun holderLayoutId(): Int {
        return UIResolutionHandle.resolveLayoutRes(R.layout.item_hifi_surround_sound_album)
    }

    override fun onHolderCreated(itemView: View) {
        // Only non-portrait screens override the width; in portrait the inflated layout width is
        // kept.
        if (!UIResolutionHandle.isCurrentPortrait()) {
            itemView.updateLayoutParams<ViewGroup.LayoutParams> {
                width = itemView.context.resources
                    .getDimensionPixelSize(R.dimen.hifi_surround_sound_album_item_width)
            }
        }

        // Listeners are attached once per holder and read the tag at click time, so they follow
        // whatever item was bound last.
        listOf(albumArtist, albumName, albumCover).forEach { view ->
            view.setOnClickListener {
                // For example, itemId "abc" stores a null tag in updateItem, so the cast yields
                // null and the tap returns here.
                val albumId = itemView.tag as? Long ?: return@setOnClickListener

                // The statistic is submitted before navigation, with the album id as its resource
                // id.
                ClickStatistics.obtainByType(113167).addResIdLong(albumId).submit()

                val bundle = Bundle()
                bundle.putString("type", "51")
                // The id travels as a string, so 12345L becomes "12345".
                bundle.putString("id", albumId.toString())
                NavControllerProxy.navigate(
                    DetailCommonSongListFragment::class.java,
                    bundle
                )
            }
        }


    }

    override fun updateItem(data: Detail, position: Int) {
        // For example, "12345" gives 12345L, while "" or any non-numeric text gives null.
        itemView.tag = data.itemId.toLongOrNull()

        // The default cover shows until Glide finishes loading data.pic.
        GlideApp.with(albumCover).load(data.pic).placeholder(R.drawable.icon_default_cover)
            .into(albumCover)
        albumName.text = data.name
        albumArtist.text = data.tipdata
    }
}
