/*
 * Parses one feedback record from a JSON string and answers keyword searches over it. The
 * constructor reads every field at once, so a missing levelPath, imgs, content or type key throws
 * JSONException. A missing id is passed to JsonConfigLoader.optString with an empty-string
 * default.
 */
package com.tencent.blackkey.backend.frameworks.aisee

import jc.JsonConfigLoader
import org.json.JSONException
import org.json.JSONObject

class AiseeFeedbackInfo @Throws(JSONException::class) constructor(json: String) {
    enum class FeedbackType {
        Unknown,
        Advice,
        Issue
    }

    private val levelPathKey: String = "levelPath"
    private val imgsKey: String = "imgs"
    private val contentKey: String = "content"
    private val typeKey: String = "type"
    private val idKey: String = "id"

    private val type: FeedbackType
    private val levelPath: String?
    private val images: String
    private val content: String?
    private val id: String

    val Id: String
        get() = id

    val Type: FeedbackType
        get() = type

    init {
        val dataObj = JSONObject(json)
        levelPath = dataObj.getString(levelPathKey)
        // Removes every backslash from the image string, so a\/b becomes a/b.
        images = dataObj.getString(imgsKey).replace("\\", "")
        content = dataObj.getString(contentKey)

        id = JsonConfigLoader.optString(dataObj, idKey, "")
        val typeStr = dataObj.getString(typeKey)
        // Type code "1" maps to Advice and "2" to Issue. Any other string, such as "3", becomes
        // Unknown.
        type = when (typeStr) {
            "1" -> FeedbackType.Advice
            "2" -> FeedbackType.Issue
            else -> FeedbackType.Unknown
        }
    }

    /**
     * This is a case-sensitive substring test that is true when either content or levelPath
     * contains the word.
     */
    fun containsKeyword(keyWord: String): Boolean {
        return (content?.contains(keyWord) ?: false) || (levelPath?.contains(keyWord) ?: false)
    }
}
