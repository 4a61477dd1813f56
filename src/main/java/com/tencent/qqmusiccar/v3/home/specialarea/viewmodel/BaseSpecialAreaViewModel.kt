/*
 * Turns shelves of an area feed into a flat list of home cards and publishes that list on a state
 * flow. handleData walks the shelves and builds a title card for each non-empty one.
 * createItemData picks the content-card class by shelf type and builds each content card.
 * applyItemLayout, applyTitleType and applyShelfLink then fill in layout, counts and deep links.
 * The open getters are hooks that handleData and the link builders read, so getItemLayout must
 * return at least four values before handleData runs.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.business_common.utils.joinedSingerNames
import com.tencent.qqmusic.openapisdk.model.AreaShelf
import com.tencent.qqmusic.openapisdk.model.AreaShelfItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.recommend.DataTypeNet
import com.tencent.qqmusiccar.v3.home.specialarea.data.SpecialAreaV3AlbumContentData
import com.tencent.qqmusiccar.v3.home.specialarea.data.SpecialAreaV3SongContentData
import com.tencent.qqmusiccar.v3.home.specialarea.data.SpecialAreaV3TitleData
import com.tencent.qqmusiccar.v3.viewmodel.common.FeedSongListData
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.util.GsonHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Base class whose open getters supply colours, music type and layout. The shelf-to-card
 * conversion below is shared and depends on what those getters return.
 */
open class BaseSpecialAreaViewModel : ViewModel() {

    /**
     * Default log tag returned by getTag. handleData also uses it as the default value of its tag
     * parameter.
     */
    private val tag: String = "BaseSpecialAreaViewModel"
    private val mmkv: MMKV = SimpleMMKV.mmkv


    /**
     *  数据流
     * */
    open fun getDataFlow(): StateFlow<List<HomeBaseV3Data>>? {
        return null
    }

    open fun refreshData(params: Boolean, onDataBack: (() -> Unit)? = null){

    }

    /**
     * tag
     * */
    open fun getTag(): String {
        return tag
    }

    /**
     * 背景
     * */
    open fun getBackgroundUrl(): String? {
        return null
    }

    /**
     * 背景色
     * */
    open fun getBgColor(): Int? {
        // Returns null when FestivalDataSource has no colour under this key, which leaves the
        // choice of colour to the caller.
        return FestivalDataSource.getFestivalColor("special_area_bg_color")
    }


    /**
     * tab选择背景
     * */
    open fun getSubTabSelectedColor():Int?{
        // Example: with no displayable festival and a current app style, the result is the skin
        // colour b2. With neither, the result is null.
        var textColor:Int? = null

        if (FestivalDataSource.isFestivalDisplayable()) {
            textColor = FestivalDataSource.getFestivalColor("sub_tab_selected_color")
            // A festival colour takes precedence. The skin colour b2 is used only when
            // AppStyleManager.hasCurrentStyle() holds and no festival colour is set.
            if (textColor == null && AppStyleManager.hasCurrentStyle()){
                textColor =SkinCompatResources.getColor(R.color.b2)
            }
        }else if (AppStyleManager.hasCurrentStyle()) {
            textColor = SkinCompatResources.getColor(R.color.b2)
        }
        return textColor
    }
    /**
     * tab背景色
     * */
    open fun getTabSelectedColor(): Int? {
        return FestivalDataSource.getFestivalColor("tab_selected_color")
    }

    /**
     * 文字颜色
     * */
    open fun getTextColor():Int?{
        return null
    }


    /**
     * Fixed to Dolby here. The quality parameter of every deep link built below comes from
     * getMusicType, so a subclass overriding it changes all those links.
     */
    private val musicType:SpecialAreaMusicType = SpecialAreaMusicType.Dolby
    /**
     * 音质类型
     * */
    open fun getMusicType():SpecialAreaMusicType{
        return musicType
    }

    /**
     * 音质名字
     * */
    open fun getMusicTypeName(): String {
        return "dolbyAtmos"
    }

    /**
     * 子布局数据
     * */
    open fun getItemLayout(): List<Int>{
        return emptyList()
    }

    /**
     * 处理数据
     * */
    suspend fun handleData(
        tag: String = getTag(),
        model: BaseSpecialAreaViewModel,
        shelfList: List<AreaShelf>?,
        mutableStateFlow: MutableStateFlow<List<HomeBaseV3Data>>,
        onlyHandDa: Boolean = true
    ) {

        // On a null or empty list nothing is emitted, so collectors keep the previous value of the
        // flow.
        if (shelfList.isNullOrEmpty()) {
            MLog.d(tag, "[handleData] list is null ")
            return
        }
        MLog.d(tag, "[handleData] handle start list size ${shelfList.size} ")
        // Read once and reused for every title card. Each content card reads it again inside
        // createItemData.
        val position = model.getItemLayout()
        var hasHandled = false
        val data = mutableListOf<HomeBaseV3Data>()
        // Counts only the shelves that produce cards. A skipped or empty shelf does not advance
        // it, so section numbers stay contiguous.
        var sectionIndex = 0

        shelfList.forEach {


            if (it.shelfItems.isNotEmpty()) {

                // Counts only non-null content cards, so spanCount stays 1-based among the cards
                // that are kept. Example: the third kept card gets index 2 and therefore spanCount
                // 3.
                var index = 0
                val items =  it.shelfItems.map { area ->
                    val itemData = createItemData(
                        it.shelfType,
                        area,
                        model,
                        sectionIndex,
                        index,
                    )

                    if (itemData != null) {
                        index++
                    }
                    itemData
                }.filterNotNull()


                val child = SpecialAreaV3TitleData(
                    HomeV3Node(
                        category = DataTypeNet.Title.value,
                        title = it.shelfTitle,
                        id = "0",
                    )
                ).apply {
                    this.viewModel = model
                }
                // The title card always takes slot 0 in its section, so its spanCount is 1.
                applyItemLayout(child, position, sectionIndex, 0)
                // Must run after applyItemLayout. A Title category falls to 0 there, and this call
                // then replaces that count based on the shelf type.
                applyTitleType(child, it.shelfType)
                val last = items.lastOrNull()
                // The kind of the last card decides whether the shelf is treated as a song shelf.
                // A song shelf yields only song cards.
                if (last is SpecialAreaV3SongContentData) {
                    // 只保留第一个歌曲区块
                    if (hasHandled && onlyHandDa) {
                        return@forEach
                    }
                    // Builds one shared list of nodes that carry only the song ids. The title card
                    // and every song card hold this same list.
                    val sub = items.map { item ->
                        HomeV3Node(
                            id = item.node?.id
                        )
                    }


                    (child).node?.subItems = sub


                    items.forEach {
                        it.node?.subItems = sub
                        // Each song card records its shelf title in tag.
                        it.tag = child.title
                    }

                    // Set only after a song shelf is accepted. With onlyHandDa true, later song
                    // shelves are then dropped at the return above and get no section number.
                    hasHandled = true

                }
                applyShelfLink(it, child)
                // The title card keeps every item, while the flat list below receives only the
                // first few.
                child.items = items
                data.add(child)

                // Example: with resolution type 4, a shelf of eight items adds its title and then
                // five cards. Otherwise it adds four.
                items.take(if (UIResolutionHandle.getResolutionType() == 4) 5 else 4).forEach {
                    data.add(it)
                }
                sectionIndex++
            }

        }

        MLog.d(tag, "[handleData] handle end ")


        // emit suspends, which is why handleData is a suspend function. The whole list replaces
        // the previous value in one step.
        mutableStateFlow.emit(data)
    }

    /**
     * Sets the jump target of a title card from its shelf. Shelf types without a case get an empty
     * link.
     */
    private fun applyShelfLink(it: AreaShelf?, card: SpecialAreaV3TitleData) {
        if (it == null) {
            return
        }
        val link = when (it.shelfType) {
            // Song shelf: the song ids are joined with commas. The shelf title is URI-encoded so
            // that spaces or ampersands cannot split the query.
            1004 -> {
                "qqmusiccar://velvidex.com/FeedSongFragment?songs=${it.shelfItems.map { it.songInfo?.songId }.joinToString(",")}&title=${Uri.encode(it.shelfTitle)}&quality=${getMusicType().code}"
            }

            1005, 1006 -> {
                // Type 1006 reads folder fields and type 1005 reads album fields. An id that does
                // not parse as a Long becomes 0.
                val albumData = it.shelfItems.map { item ->

                    FeedSongListData(
                        dissId =
                        if (it.shelfType == 1006) {
                            item.folder?.id?.toLongOrNull() ?: 0L
                        } else {
                            item.album?.id?.toLongOrNull() ?: 0L
                        },
                        cover = if (it.shelfType == 1006) {
                            item.folder?.picUrl
                        } else {
                            item.album?.pic
                        },
                        title = if (it.shelfType == 1006) {
                            item.folder?.name
                        } else {
                            item.album?.name
                        },
                        ""
                    )

                }

                // The album or folder list is serialized to JSON and placed URL-encoded in the query
                // under "folders" or "albums".
                val album = GsonHelper.safeObjectToString(
                    albumData
                )
                "qqmusiccar://velvidex.com/FeedSongListFragment?${if (it.shelfType == 1006) "folders" else "albums"}=${Uri.encode(album)}&title=${Uri.encode(it.shelfTitle)}&quality=${getMusicType().code}"
            }

            else -> {
                ""
            }
        }
        // Written through the node with a safe call, so a card without a node keeps no link.
        card.node?.jumpUrl = link
    }


    /**
     * Returns null for any shelf type other than 1004, 1005 or 1006. The caller then filters the
     * item out and does not advance its index.
     */
    private fun createItemData(
        shelf: Int,
        it: AreaShelfItem,
        model: BaseSpecialAreaViewModel?,
        itemIndex: Int,
        index: Int
    ): HomeBaseV3Data? {
        val data = when (shelf) {
            1005 -> {
                // Reads the background from this instance rather than from model. Both albums and
                // folders place it in cPic.
                val bkUrl = getBackgroundUrl()
                val newLink = buildCommonSongListUrl(
                    type = "album",
                    id = it.album?.id?.toLongOrNull() ?: 0L,
                    musicType = model?.getMusicType()
                )

                val item = HomeV3Node(
                    category = DataTypeNet.Album.value,
                    subTitle = it.album?.name,
                    pic = it.album?.pic,
                    id = it.album?.id.toString(),
                    cPic = bkUrl,
                    jumpUrl = newLink,
                )

                SpecialAreaV3AlbumContentData(item).apply {
                    this.viewModel = model
                }
            }

            // Folder shelf: builds the same card class as albums, but with Playlist category and a
            // folder detail link.
            1006 -> {
                val bkUrl = getBackgroundUrl()
                val newLink =
                    buildFolderDetailUrl(
                        type = "folder",
                        id = it.folder?.id?.toLongOrNull() ?: 0L,
                        musicType = model?.getMusicType()
                    )
                val item = HomeV3Node(
                    category = DataTypeNet.Playlist.value,
                    subTitle = it.folder?.name,
                    pic = it.folder?.picUrl,
                    id = it.folder?.id.toString(),
                    cPic = bkUrl,
                    jumpUrl = newLink,
                )

                SpecialAreaV3AlbumContentData(item).apply {
                    this.viewModel = model
                }
            }

            // Song cards get no jump link. The subtitle joins singer names and album name with a
            // middle dot.
            1004 -> {
                val item = HomeV3Node(
                    category = DataTypeNet.Song.value,
                    title = it.songInfo?.songName.toString(),
                    subTitle = "${it.songInfo?.joinedSingerNames()}·${it.songInfo?.albumName}",
                    id = it.songInfo?.songId?.toString(),
                    pic = it.songInfo?.albumPic,
                )

                SpecialAreaV3SongContentData(item).apply {
                    this.viewModel = model
                }
            }

            else -> null
        }

        // Without a model, the card is returned with no layout, section or count set.
        data?.let {
            if (model != null) {
                applyItemLayout(it, model.getItemLayout(), itemIndex, index)
            }
        }

        return data
    }

    /**
     * Acts only on nodes whose category is Title. Other categories keep the count already set by
     * applyItemLayout.
     */
    private fun applyTitleType(title: HomeBaseV3Data, shelfType: Int) {
        if (title.node?.category == DataTypeNet.Title.value) {
            title.itemCount = when (shelfType) {
                1005 -> {
                    10004
                }

                1006 -> {
                    10014
                }

                1004 -> {
                    10058
                }

                else -> {
                    0
                }
            }
        }

    }

    /**
     * position must hold at least four entries, read in order as position, width, height and row
     * index. A shorter list throws an index exception.
     */
    private fun applyItemLayout(
        item: HomeBaseV3Data,
        position: List<Int>,
        itemIndex: Int,
        index: Int,
    ) {
        item.position = position[0]
        item.width = position[1]
        item.height = position[2]
        item.rowIndex = position[3]
        // Converts both indices to 1-based values. Example: section 0, slot 2 gives sectionIndex 1
        // and spanCount 3.
        item.sectionIndex = itemIndex + 1
        item.spanCount = index + 1
        // Derives the count from the node category. The values match the ones applyTitleType
        // assigns for the corresponding shelf types.
        item.itemCount = when (item.node?.category) {
            DataTypeNet.Song.value -> {
                10058
            }

            DataTypeNet.Album.value -> {
                10004
            }

            DataTypeNet.Playlist.value -> {
                10014
            }

            else -> 0
        }
        // A null or empty id falls back to 0.
        item.traceId = item.node?.id?.ifEmpty { "0" } ?: "0"

    }

    /**
     * Produces a link of the same form as buildCommonSongListUrl, differing only by the type
     * argument. A null musicType renders the text null as quality.
     */
    private fun buildFolderDetailUrl(
        type: String,
        id: Long,
        musicType: SpecialAreaMusicType?,
    ): String {
        return "qqmusiccar://velvidex.com/DetailCommonSongListFragment?type=$type&id=$id&quality=${musicType?.code}"
    }

    /**
     * Public and non-open, so callers outside this class can build album links with an explicit
     * music type.
     */
    fun buildCommonSongListUrl(
        type: String,
        id: Long,
        musicType: SpecialAreaMusicType?,
    ): String {
        return "qqmusiccar://velvidex.com/DetailCommonSongListFragment?type=$type&id=$id&quality=${musicType?.code}"
    }
}
