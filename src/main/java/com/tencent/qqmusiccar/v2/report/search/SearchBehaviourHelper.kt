/*
 * Carries search context (keyword, search ids, source) into playback, click, exposure, favourite
 * and extra-info reports. attachSearchReport packs uiModel's current parameters into a
 * "search_report" sub-bundle, and the apply* extensions unpack it. cacheReportParams also stores
 * that sub-bundle per song id in a shared map, so later song-based calls can recover it without
 * the bundle.
 */
package com.tencent.qqmusiccar.v2.report.search

import android.os.Bundle
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.statistics.FavStatics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

object SearchBehaviourHelper {
    /**
     * Holds the source saved by updateSearchFrom while a temporary one overrides uiModel's; starts
     * empty.
     */
    private var searchFrom = ""
    // 按歌曲 id 缓存的搜索上报参数
    private val searchReportCache = HashMap<Long,HashMap<String,String>>()
    /**
     * Created on first access; every method here reads this model, and ipcModel is not used in
     * this object.
     */
    val uiModel:SearchBehaviourModel by lazy {
        SearchBehaviourModelUi()
    }
    val ipcModel:SearchBehaviourModel by lazy {
        SearchBehaviourModelIpc()
    }

    /**
     * Returns empty ExtArgs when uiModel has no params; ids are stringified, so searchId 12
     * becomes "12".
     */
    fun createSearchArgs():ExtArgs{
        return ExtArgs().apply{
            val data = uiModel.params
            if (data!=null){
                putParam("searchid",data.searchId.toString())
                putParam("keyword",data.keyword)
                putParam("subsearchid",data.subSearchId.toString())
                putParam("search_from",data.searchFrom)
            }
        }
    }

    /**
     * A null bundle gets a fresh one; an existing bundle is changed in place and its earlier
     * "search_report" replaced.
     */
    fun attachSearchReport(@SearchType resultType:Int, bundle: Bundle? = null):Bundle{
        val bundle = bundle?: Bundle()
        return bundle.apply {
            putBundle("search_report",uiModel.buildReport(resultType))
        }
    }

    /**
     * Merges into the song's existing entry, so keys from an earlier search survive unless
     * overwritten; nothing happens without a "search_report".
     */
    fun SongInfo.cacheReportParams(bundle: Bundle?){
        bundle?.getBundle("search_report")?.let {
            val map = searchReportCache[songId]?: HashMap()
            it.keySet().forEach{key->
                val value = it.get(key)
                // Only String, Long and Int values are kept, as strings; Long 42 becomes "42",
                // while booleans or nested bundles are dropped.
                if (value is String || value is Long|| value is Int) {
                    map[key] = value.toString()
                }
            }
            searchReportCache[songId] = map
        }
    }

    /**
     * Pushes one frame even if no key passed the type filter, unlike applyExposureReport, which
     * skips an empty frame.
     */
    fun ExtArgsStack.applyReportArgs(bundle: Bundle?):ExtArgsStack{
        return apply{
            bundle?.getBundle("search_report")?.let {
                val args = ExtArgs()
                it.keySet().forEach{key->
                    val value = it.get(key)
                    if (value is String || value is Long|| value is Int) {
                        args.putParam(key,value.toString())
                    }
                }
                push(args)
            }
        }
    }

    /**
     * Each kept value goes into both the statistics' strings and a one-frame stack, which is added
     * even when empty.
     */
    fun ClickStatistics.applyClickReport(bundle: Bundle?):ClickStatistics{
        return apply{
            bundle?.getBundle("search_report")?.let {
                val args = ExtArgs()
                it.keySet().forEach{key->
                    val value = it.get(key)
                    if (value is String || value is Long|| value is Int) {
                        putString(key,value.toString())
                        args.putParam(key,value.toString())
                    }
                }
                val stack = ExtArgsStack().push(args)
                addExtArgs(stack)
            }
        }
    }

    /**
     * Reads only these four keys from the cache filled by cacheReportParams; missing or empty
     * values are skipped.
     */
    fun ClickStatistics.applyClickStatistics(song: SongInfo?):ClickStatistics{
        return apply{
            if (song==null) return@apply
            val argName = arrayOf("keyword","searchid","subsearchid","search_from")
            val args = ExtArgs()
            for(name in argName){
                val value = searchReportCache[song.songId]?.get(name)?.let {
                    if (it.isEmpty()) null else it
                }
                if (value!=null){
                    putString(name,value)
                    args.putParam(name,value)
                }
            }
            if(args.hasParams()) addExtArgs(ExtArgsStack().push(args))
        }
    }

    fun ExposureStatistics.applyExposureReport(bundle: Bundle?):ExposureStatistics{
        return apply{
            bundle?.getBundle("search_report")?.let {
                val args = ExtArgs()
                it.keySet().forEach{key->
                    val value = it.get(key)
                    if (value is String || value is Long|| value is Int) {
                        putString(key,value.toString())
                        args.putParam(key,value.toString())
                    }
                }
                if(args.hasParams()) addExtArgs(ExtArgsStack().push(args))
            }
        }
    }

    /**
     * Uses the live uiModel params rather than the song cache, and omits subsearchid; without
     * params nothing is added.
     */
    fun FavStatics.applyFavReport(): FavStatics{
        return apply{
            uiModel.params?.let{
                val args = ExtArgs().apply {
                    putParam("searchid",it.searchId.toString())
                    putParam("keyword",it.keyword)
                    putParam("search_from",it.searchFrom)
                }
                addArgs(args)
            }
        }
    }

    fun attachFavStatics(favStatics: FavStatics): FavStatics{
        return favStatics.applyFavReport()
    }

    /**
     * Like applyClickStatistics but also forwards newword and search_type, and only appends args.
     */
    fun ExtraInfo.applyExtraInfo(song: SongInfo?):ExtraInfo{
        return apply{
            if(song==null) return@apply
            val argName = arrayOf("keyword","searchid","subsearchid","search_from","newword","search_type")
            val args = ExtArgs()
            for(name in argName){
                val value = searchReportCache[song.songId]?.get(name)?.let{
                    if(it.isEmpty()) null else it
                }
                if (value!=null){
                    args.putParam(name,value)
                }
            }
            if(args.hasParams()) appendArgs(args)
        }
    }

    @SearchType
    fun resolveSearchType(tabIndex:Int):Int{
        // Tabs map to 1–4, then 5 or 6, then 7 only with MV play enabled, then 8. With MV off tab
        // 5 gives 8; with it on tab 5 gives 7. Out-of-range tabs give 1.
        val types = mutableListOf(1, 2, 3, 4).apply {
            add(if(uiModel.params?.searchType==5) 5 else 6)
            if(UniteConfig.isPlayMvEnabled()) add(7)
            add(8)
        }
        return types.getOrNull(tabIndex)?:1
    }

    private val chain = SearchBehaviourChain()

    /** The search page's behaviour chain (inputs typed until the page goes away). */
    fun getChain(): SearchBehaviourChain = chain

    /** Sets the context the current search chain runs in; "" clears it (page entered again). */
    fun setSearchContext(context: String) {
        chain.context = context
    }

    /** Ext args of the current search (keyword, search ids, from), for reports of what it opens. */
    fun getCurrentExtArgs(): ExtArgs = createSearchArgs()

    // 传入非空来源时暂存原来源, 传入空串时恢复暂存的来源
    fun updateSearchFrom(from:String){
        // A non-empty value saves the current source and overrides it; an empty one restores the
        // saved source. Two non-empty calls in a row save the first override.
        val model = uiModel.params
        if(from.isNotEmpty()){
            if (model!=null) searchFrom = model.searchFrom
            model?.searchFrom = from
        }
        else {
            model?.searchFrom = searchFrom
        }
    }

}
