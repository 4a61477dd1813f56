/*
 * Holds one search hot-word entry as Gson maps it from the JSON field names in @SerializedName,
 * with the constructor supplying defaults. Most derived properties read a fixed string key from
 * the optional customParam map and return an empty string when the map or the key is missing.
 * extraInfo goes one step further and parses one of those strings into a JsonObject. The private
 * fields jumpTab and needTop are read only through jumpSearchType and needHighLight.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.parser.Response
import java.util.HashMap

data class SearchHotWordItemGson(
   @SerializedName("hotkey_id") val hotKeyId: String? = "",
   @SerializedName("type") val type: Int = 0,
   @SerializedName("source") val source: Int = 0,
   @SerializedName("title") val title: String? = null,
   @SerializedName("jump_url") val jumpUrl: String? = "",
   @SerializedName("jump_tab") private val jumpTab: String? = "-1",
   @SerializedName("need_top") private val needTop: Int = 0,  // 0:不需要置顶 1:需要置顶
   @SerializedName("query") val query: String? = null,
   @SerializedName("description") val description: String? = null,
   @SerializedName("score") val score: String? = null,
   @SerializedName("pic_url") val picUrl: String? = null,
   @SerializedName("cover_pic_url") val coverPicUrl: String? = null,
   @SerializedName("kind") val kind: Int? = 0,
   @SerializedName("topic") val topic: String = "",
   @SerializedName("desc_icon_url") val subDescIconUrl: String? = null,
   @SerializedName("desc_icon_text") val subDescText: String? = null,
   @SerializedName("direct_id") val directId: String? = "",
   @SerializedName("song_type") val songType: Int = -1,
   @SerializedName("seqence") val rankGson: SearchHotWordRankGson? = null,
   @SerializedName("gif_url") val gifUrl: String = "",
   @SerializedName("order_info") val orderInfo: SearchHotWordOrderType? = null,
   @SerializedName("avatar") val liveProfileUrl: String? = "",
   @SerializedName("search_ext") val search_ext: String? = "",
   @SerializedName("custom_param") val customParam: HashMap<String, String>? = null,
   @SerializedName("associate_item") val associateItem: List<SearchResultHintItemAssociateGson>? = null,
   @SerializedName("expid") val expid: String? = null,
   @SerializedName("description_param") val descriptionParam: SearchHotWordDescriptionParam? = null
) {

   var isLiveExposure = false
      private set
   // Each getter from here down reads one fixed key; a null customParam and an absent key both
   // give an empty string.
   val liveType: String
      get() = customParam?.get("liveType") ?: ""

   val roomType: String
      get() = customParam?.get("roomType") ?: ""

   val worksType: String
      get() = customParam?.get("worksType") ?: ""

   val showId: String
      get() = customParam?.get("showID") ?: ""

   val recordId: String
      get() = customParam?.get("recordID") ?: ""

   val phoenixStr: String
      get() = customParam?.get("phoenix_str") ?: ""

   // 获取 track id
   fun getTrackId(): String {
      // Returns "0" both when the map is null and when track_id is absent, so callers cannot tell
      // these cases apart.
      customParam?.let {
         val videoJumpId = customParam["track_id"]
         return videoJumpId ?: "0"
      }
      return "0"
   }

   val extraInfo: JsonObject?
      get() {
         // A missing map, a missing key and a stored empty value all collapse to an empty string,
         // so no parse is attempted.
         val extraInfoJson = customParam?.get("extra_info") ?: ""
         return if (extraInfoJson.isNotEmpty()) {
            GsonHelper.safeParseJsonObject(extraInfoJson)
         } else {
            null
         }
      }

   val songId: String
      get() = customParam?.get("songID") ?: ""

   val hotKeySearchInfo: String
      get() = customParam?.get("hotkey_search_info") ?: ""

   val anchorEncryptUin: String
      get() = customParam?.get("anchorUinEncrypt") ?: ""

   val anchorUin: String
      get() = customParam?.get("anchorUin") ?: ""

   // Turns a null expid into an empty string.
   val expId: String
      get() = expid ?: ""

   fun jumpSearchType(): Int {
      // Only type 4 consults jumpTab, passing -1 as the fallback; for example, type 3 returns -1
      // even if jumpTab is "2".
      return if (type == 4) Response.decodeInteger(jumpTab, -1) else -1
   }

   fun needHighLight() : Boolean {
      // Only 1 counts; 0, 2 or any other value gives false.
      return 1 == needTop
   }


}
