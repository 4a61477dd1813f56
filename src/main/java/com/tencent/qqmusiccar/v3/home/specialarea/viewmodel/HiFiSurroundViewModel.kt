/*
 * Supplies the content list for the HiFi surround special area. refreshData pages through a remote
 * album endpoint by calling getAlbumList twenty items at a time, and publishes the growing list
 * into a state flow that getDataFlow exposes. Each album becomes an album content item built from
 * the response and from getBackgroundUrl, and each item keeps a reference back to this view model.
 * Every method first tests one bit of SwordSwitches.switches3; when that bit is set and SwordProxy
 * reports the call as supported, the method returns the proxy's result instead of running its own
 * body. The remaining overrides return fixed type, name, color and layout values.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.viewmodel

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.hifi.HifiSurroundSoundAlbumListResp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.recommend.DataTypeNet
import com.tencent.qqmusiccar.v3.home.specialarea.data.SpecialAreaV3AlbumContentData
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HiFiSurroundViewModel : BaseSpecialAreaViewModel() {
    companion object {}

    private val tag3: String = "HiFiSurroundViewModel"
    /**
     * Only refreshData's coroutine writes this list. It starts empty, and refreshData reads an
     * empty list as not loaded yet.
     */
    private val mutableData = MutableStateFlow<List<HomeBaseV3Data>>(emptyList())
    /**
     * Read-only view handed out by getDataFlow, so callers cannot emit into it.
     */
    private val data: StateFlow<List<HomeBaseV3Data>> = mutableData

    /**
     * Log tag of this view model.
     */
    override fun getTag(): String {
            val switches3 = SwordSwitches.switches3
            // If switches3 is null, or bit 5 of entry 849 is clear, or the proxy does not support
            // the call, the plain tag is returned.
            if (switches3 != null && ((switches3[849].toInt() shr 5) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 29198)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return tag3
        }

    /**
     * Requests one page of surround sound albums starting at [start] and maps them to album content items.
     */
    private suspend fun getAlbumList(
        start: Int,
        size: Int,
    ): List<HomeBaseV3Data> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[850].toInt() shr 1) and 1) > 0) {
            // Both arguments go to the proxy in one array, in the order start, size.
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf<Any?>(start, size), this, 29202)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<HomeBaseV3Data>
            }
        }
        val result = ArrayList<HomeBaseV3Data>()
        // The offset and page size are sent as offset and num. The safe cast turns any other
        // result type into null, which falls through to the error branch.
        val resp =
            QQMusicCarCGIRequestRepo.request<HifiSurroundSoundAlbumListResp>(
                "music.qqmusicCar.HifiPageSvr",
                "Get51AlbumInfo",
                JsonRequest().putInt("offset", start).putInt("num", size),
            ) as? HifiSurroundSoundAlbumListResp
        if (resp != null && resp.isSuccess()) {
            // Only the first info entry named 51_area_album_list is used. If no entry matches or
            // its detail is null, result stays empty, and that empty result ends refreshData's
            // paging loop.
            resp.info?.firstOrNull {
                it.name == "51_area_album_list"
            }?.detail?.map {
                // map is used only to add each item to result. An itemId that is not numeric puts
                // 0 into the jump URL, while id keeps the raw string.
                result.add(
                    SpecialAreaV3AlbumContentData(
                        HomeV3Node(
                            jumpUrl = buildCommonSongListUrl("51", it.itemId.toLongOrNull() ?: 0L, SpecialAreaMusicType.HiFiSurround),
                            title = it.name,
                            id = it.itemId,
                            pic = it.pic,
                            cPic = getBackgroundUrl(),
                            category = DataTypeNet.Album.value,
                        ),
                    ).also { it.viewModel = this@HiFiSurroundViewModel },
                )
            }
            MLog.d(getTag(), "[getAlbumList] list size ${result.size} start $start size $size ")
        } else {
            // A failed request also returns an empty list, so refreshData stops paging at the
            // first failure.
            MLog.d(getTag(), "[getAlbumList] error $resp start $start size $size ")
        }
        return result
    }

    /**
     * Reports the Data Flow to be StateFlow of List<HomeBaseV3Data>.
     */
    override fun getDataFlow(): StateFlow<List<HomeBaseV3Data>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[849].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29199)
            if (proxyResult.isSupported) {
                return proxyResult.result as StateFlow<List<HomeBaseV3Data>>
            }
        }
        return data
    }

    /**
     * Loads all pages of albums, publishing the accumulated list after each page,
     * then invokes [callback]. Skipped when data exists and [forceRefresh] is false.
     */
    override fun refreshData(
        forceRefresh: Boolean,
        callback: (() -> Unit)?,
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[849].toInt() shr 7) and 1) > 0) {
            // When the proxy supports the call, neither the load nor the callback runs here.
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(forceRefresh, callback), this, 29200)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // The check goes through getDataFlow, so a proxied flow decides it. An empty list always
        // triggers a load, even when forceRefresh is false.
        if (!forceRefresh && getDataFlow().value.isNotEmpty()) {
            MLog.d(getTag(), "[refreshData] data is not empty")
            return
        }
        // This accumulator belongs to one refresh. Each page is appended to it and a copy is
        // emitted, so collectors see, for example, 20, then 40, then 45 items.
        val mutableListOf = ArrayList<HomeBaseV3Data>()
        viewModelScope.launch(Dispatchers.IO) {
            var start = 0
            while (true) {
                val tmp = getAlbumList(start, 20)
                // start advances by the number of items actually received, not by 20, so a short
                // page still yields the correct next offset.
                start += tmp.size
                mutableListOf.addAll(tmp)
                // The final empty page emits a list equal to the previous one, and StateFlow does
                // not deliver an equal value again.
                mutableData.emit(mutableListOf.toList())
                // The loop ends only on an empty page, so paging always costs one extra request
                // after the last non-empty page.
                if (tmp.isNotEmpty()) {
                    continue
                } else {
                    break
                }
            }
            // The callback is invoked inside the IO-dispatched coroutine, after the last emission.
            callback?.invoke()
        }
    }

    override fun getMusicType(): SpecialAreaMusicType {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[850].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29201)
            if (proxyResult.isSupported) {
                return proxyResult.result as SpecialAreaMusicType
            }
        }
        // getAlbumList passes this same type into every album's jump URL.
        return SpecialAreaMusicType.HiFiSurround
    }

    /**
     * Reports the music type name.
     */
    override fun getMusicTypeName(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[850].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29203)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "surroundSound"
    }

    /**
     * getAlbumList copies this value into each album item's cPic field.
     */
    override fun getBackgroundUrl(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[850].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29208)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "2131165999"
    }

    override fun getBgColor(): Int? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[850].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29206)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int?
            }
        }
        // A color from the base class wins. The HiFi color resource is used only when the base
        // class returns null.
        return super.getBgColor() ?: SkinCompatResources.getColor(R.color.hifi_bg_color)
    }

    override fun getTextColor(): Int? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[850].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29207)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int?
            }
        }
        return R.drawable.icon_hifi_surround_fragment_icon_v3
    }

    override fun getSubTabSelectedColor(): Int? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[850].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29205)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int?
            }
        }
        // Uses the same fallback order as getBgColor: the base class value first, then the HiFi
        // resource.
        return super.getSubTabSelectedColor() ?: SkinCompatResources.getColor(R.color.hifi_sub_tab_color)
    }

    override fun getTabSelectedColor(): Int? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[850].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29204)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int?
            }
        }
        // Uses the same fallback order again, with the tab color resource as the fallback.
        return super.getTabSelectedColor() ?: SkinCompatResources.getColor(R.color.hifi_tab_color)
    }

    override fun getItemLayout(): List<Int> {
        val switches3 = SwordSwitches.switches3
        // When the call is not proxied, this returns the same four fixed values, whatever data has
        // been loaded.
        if (switches3 != null && (switches3[851].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 29209)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<Int>
            }
        }
        return listOf(1013167, 5011861, 5099, 10000277)
    }
}
