/*
 * Declares the recommend page's card kinds, each pairing a layout resource with the view holder
 * class that binds it. Through BaseViewV3Type each constant reports its layout id as the item type
 * and hands back its holder class, so an adapter can go from a type number to a layout and a
 * holder.
 */
package com.tencent.qqmusiccar.v3.home.basecomponet

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.ClosePersonalRecommendHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalAlbumCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalAssetCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalRecommendCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalSongContentCardHolder
import com.tencent.qqmusiccar.v3.home.recommend.holder.PersonalTitleCardHolder

/**
 * getItemType returns layoutRes, so two constants that shared a layout would report the same item
 * type.
 */
internal enum class RecommendViewType(
    val layoutRes: Int,
    val holderClass: Class<out HomeChildBaseV3ViewHolder<HomeBaseV3Data>>,
) : BaseViewV3Type {

    PersonCard(
        R.layout.layout_personal_recommend_root_view,
        PersonalRecommendCardHolder::class.java
    ),
    PersonAssetCard(
        R.layout.layout_personal_asset_card_v3,
        PersonalAssetCardHolder::class.java
    ),
    AlbumContentCard(
        R.layout.layout_personal_content_card_component_v3,
        PersonalAlbumCardHolder::class.java
    ),
    TitleCard(
        R.layout.layout_personal_title_card_v3,
        PersonalTitleCardHolder::class.java,
    ),
    SongContentCard(
        R.layout.layout_recommend_song_content_card_v3,
        PersonalSongContentCardHolder::class.java,
    ),
    ClosePersonalRecommend(
        R.layout.layout_close_personal_recommend,
        ClosePersonalRecommendHolder::class.java,
    ),;

    /** The layout resource doubles as the adapter's item view type. */
    override fun getItemType(): Int = layoutRes

    /**
     * Returns the holder class given to the constant's constructor; creating an instance from it
     * is left to the caller.
     */
    override fun getViewHolderClass(): Class<out HomeChildBaseV3ViewHolder<HomeBaseV3Data>> = holderClass
}
