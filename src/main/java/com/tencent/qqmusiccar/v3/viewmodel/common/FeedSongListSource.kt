/*
 * Builds FolderInfo items for a feed from a JSON array of FeedSongListData passed in a Bundle
 * under "folders". Both that string and the UIArgs are read once, at construction. fetchFeedList
 * re-parses the string on each call, maps each entry to a FolderInfo and fills its extraMap. The
 * extraMap starts from the key/value pairs in the entry's reportInfo, and the page's reporting
 * values from UIArgs are then added on top.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import android.os.Bundle
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccommon.util.GsonHelper
import java.util.HashMap

class FeedSongListSource(bundle: Bundle?) : IFeedListSource<FolderInfo> {
    private val uiArgs: UIArgs = UIArgs().apply { loadFromBundle(bundle) }
    private val foldersJson: String? = bundle?.getString("folders")

    override suspend fun fetchFeedList(): Result<List<FolderInfo>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[500].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26401)
            if (result.isSupported) {
                return result.result as Result<List<FolderInfo>>
            }
        }
        // A missing or empty string counts as success with no items, not as a failure.
        if (foldersJson.isNullOrEmpty()) return Result.success(emptyList())

        // The anonymous subclass keeps the element type, so Gson applies FeedSongListData's own
        // adapter to each array element.
        val typeToken = object : TypeToken<List<FeedSongListData>>() {}.type
        return try {
            // A null parse result gives an empty list; any thrown exception is returned as
            // Result.failure.
            val dataList = GsonHelper.parseStringType(foldersJson, typeToken) as List<FeedSongListData>?
            val newFolders = dataList?.map { data ->
                FolderInfo().apply {
                    // cover is the picture url (album and coverUrl are the same FolderInfo field)
                    // and subtitle the sub title, as FeedAlbumListSource maps them.
                    this.dissId = data.dissId
                    this.album = data.cover
                    this.dissName = data.title
                    this.subTitle = data.subtitle
                    this.folderType = 5

                    // 在 reportInfo 解析出的参数上补充页面的上报参数
                    val extraMap = mapFromJson(data.reportInfo) ?: HashMap()
                    extraMap["tjreport"] = uiArgs.tjReport ?: ""
                    extraMap["abt"] = uiArgs.abt ?: ""
                    extraMap["trace"] = uiArgs.trace ?: ""
                    extraMap["enc_ext"] = uiArgs.encExt ?: ""
                    extraMap["ext"] = uiArgs.extArgs?.toMergedJson()?.toString() ?: ""
                    this.extraMap = extraMap
                }
            } ?: emptyList()
            Result.success(newFolders)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Returns null when json is null or not a flat string map; the caller then starts from an
     * empty map.
     */
    private fun mapFromJson(json: JsonElement?): HashMap<String, String>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[500].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(json, this, 26402)
            if (proxyResult.isSupported) {
                return proxyResult.result as HashMap<String, String>?
            }
        }
        if (json == null) return null
        val paramToken = object : TypeToken<HashMap<String, String>>() {}.type
        return try {
            GsonHelper.parseElementType(json, paramToken) as HashMap<String, String>?
        } catch (e: Exception) {
            MLog.e("FeedSongListSource", "mapFromJson error.", e)
            null
        }
    }
}
