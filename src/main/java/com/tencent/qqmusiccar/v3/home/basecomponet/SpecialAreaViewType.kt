/*
 * Declares the special area page's three card kinds (album content, title and song content), each
 * pairing a layout resource with its view holder class. It implements BaseViewV3Type the same way
 * as the recommend card types: the layout id serves as the item type, and the holder class is
 * returned so the holder can be created.
 */
package com.tencent.qqmusiccar.v3.home.basecomponet

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.specialarea.holder.SpecialAreaAlbumCardHolder
import com.tencent.qqmusiccar.v3.home.specialarea.holder.SpecialAreaSongContentCardHolder
import com.tencent.qqmusiccar.v3.home.specialarea.holder.SpecialAreaTitleCardHolder

internal enum class SpecialAreaViewType(
    val layoutRes: Int,
    val holderClass: Class<out HomeChildBaseV3ViewHolder<HomeBaseV3Data>>
) : BaseViewV3Type {

    SpecialAreaAlbumCard(
        R.layout.layout_special_area_content_card_component_v3,
        SpecialAreaAlbumCardHolder::class.java
    ),

    SpecialAreaTitleCard(
        R.layout.layout_special_area_title_card_v3,
        SpecialAreaTitleCardHolder::class.java
    ),

    SpecialAreaSongCard(
        R.layout.layout_special_area_song_content_card_v3,
        SpecialAreaSongContentCardHolder::class.java
    ),;

    /** The layout resource doubles as the adapter's item view type. */
    override fun getItemType(): Int = layoutRes

    /**
     * Returns the holder class passed to the constant's constructor.
     */
    override fun getViewHolderClass(): Class<out HomeChildBaseV3ViewHolder<HomeBaseV3Data>> = holderClass
}
