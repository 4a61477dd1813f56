/*
 * Turns album entries, passed as a JSON string under the bundle key "albums", into FolderInfo
 * items for a feed list. The bundle is read once at construction, both for that JSON and for the
 * UIArgs report fields. fetchFeedList then parses the JSON and copies each entry's id, cover,
 * title and subtitle. It also builds an extraMap that joins the entry's own report info with the
 * UIArgs fields. Both methods first consult a SwordSwitches bit and may return a SwordProxy result
 * instead.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import android.os.Bundle

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccommon.util.GsonHelper

/**
 * 专辑列表数据源
 *
 * @param bundle 数据源参数bundle
 */
class FeedAlbumListSource(
    bundle: Bundle?
) : IFeedListSource<FolderInfo> {

    /**
     * loadFromBundle receives the same bundle as the album JSON, which may be null.
     */
    private val uiArgs = UIArgs().apply {
        loadFromBundle(bundle)
    }
    private val albumIds = bundle?.getString("albums")

    /**
     * Returns null for a null element or for a Gson parse failure (which is logged), and the
     * caller then falls back to an empty map.
     */
    private fun mapFromJson(jsonObject: JsonElement?): HashMap<String, String>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[490].toInt() shr 6) and 1) > 0)  {
            val proxyOneArg = SwordProxy.proxyOneArg(jsonObject, this, 26327)
            if (proxyOneArg.isSupported){
                return proxyOneArg.result as HashMap<String, String>?
            }
        }
        if (jsonObject == null) { return null }
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        return try {
            GsonHelper.parseElementType<HashMap<String, String>>(jsonObject, type)
        } catch (e: Exception) {
            MLog.e("FeedAlbumListSource", "mapFromJson error.", e)
            null
        }
    }

    override suspend fun fetchFeedList(): Result<List<FolderInfo>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[490].toInt() shr 5) and 1) > 0)  {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 26326)
            if (proxyOneArg.isSupported){
                return proxyOneArg.result as Result<List<FolderInfo>>
            }
        }
        val albumIds = albumIds
        // A null or empty string means there are no albums, which counts as success with an empty
        // list rather than as a failure.
        if (albumIds.isNullOrEmpty()) {
            return Result.success(emptyList())
        }
        return try {
            val type = object : TypeToken<List<FeedSongListData>>() {}.type
            // If the parser returns null, orEmpty below turns it into an empty list.
            GsonHelper.parseStringType<List<FeedSongListData>>(albumIds, type)?.map {
                FolderInfo().apply {
                    dissId = it.dissId
                    album = it.cover
                    dissName = it.title
                    subTitle = it.subtitle
                    folderType = 6
                    // The keys set below overwrite same-named keys from the entry's reportInfo.
                    // UIArgs values that are missing become "", so every item carries all five
                    // keys.
                    val map = mapFromJson(it.reportInfo) ?: HashMap()
                    map["tjreport"] = uiArgs.tjReport ?: ""
                    map["abt"] = uiArgs.abt ?: ""
                    map["trace"] = uiArgs.trace ?: ""
                    map["enc_ext"] = uiArgs.encExt ?: ""
                    // Holds the merged extArgs JSON as a string, or "" when there are no extArgs
                    // or merging yields null.
                    map["ext"] = uiArgs.extArgs?.toMergedJson()?.toString() ?: ""
                    extraMap = map
                }
            }.orEmpty().let {
                Result.success(it)
            }
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }
}
