/*
 * Holds one music-hall card: its view type, grid block type, init flag, title, items per row, row
 * spacing and content items, plus a tjCar string that defaults to empty.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallViewType

data class MusicHallCardData(
    val musicHallViewType: MusicHallViewType,
    val blockType: MusicHallHomeBlockType, // 这个字段当前只有NEW_SONG_OR_ALBUM才会处理，不处理默认GRID类型
    val init: Boolean, //是否初始化
    val title:String, //卡片标题
    val count:Int,
    val rowSpacing:Int,
    val tjCar:String = "",
    val cardContentData: ArrayList<MusicHallCardContentData> = arrayListOf() //卡片内容数据
)
