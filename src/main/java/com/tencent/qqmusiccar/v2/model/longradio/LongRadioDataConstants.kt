/*
 * Groups the integer codes that label long-radio card styles, card view types and shelf layouts.
 */
package com.tencent.qqmusiccar.v2.model.longradio

object LongRadioDataConstants {

    // 卡片类型
    enum class CardStyle(val style: Int) {
        CardStyleAlbum(1),
        CardStyleTrack(2),
        CardStyleTopList(3),
        CardStyleEditorRecommend(4);
    }

    // 卡片视图类型
    enum class ViewType(val type: Int) {
        /**
         * Default uses -1, which keeps it outside the non-negative range of the other view types.
         */
        Default(-1),
        StartImageWithEndText(0),
        TopImageWithBottomText(1),
        Song(2),
        RecentPlay(3),
        Banner(4)
    }

    // 货架类型
    enum class ShelfStyle(val style: Int) {
        /**
         * Shelf codes form one consecutive run from 20800 to 20806.
         */
        ShelfStyleAlbum2x3(20800),              // 专辑
        ShelfStyleAlbum2x2(20801),              // 方图专辑
        ShelfStyleTopList3x2(20802),            // 排行榜
        ShelfStyleTrack4x1(20803),              // 单曲
        ShelfStyleAlbumRecently(20804),         // 最近播放
        ShelfStyleEditorRecommend(20805),       // 编辑推荐
        ShelfStyleAlbumTwoLine(20806)           // 两行专辑
    }
}
