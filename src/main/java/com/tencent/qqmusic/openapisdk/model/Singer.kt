/*
 * Singer holds a singer's ID, names and avatar URLs as parsed by Gson. Each serialized name lets
 * several differently named JSON keys fill the same property. The class can be passed between
 * Android components through Parcelize or Java serialization. Its one method picks the largest
 * avatar present and has CommonConfigEntryImpl build a URL for a requested size.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.config.CommonConfigEntryImpl
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Singer(
    @SerializedName(value = "singer_id", alternate = ["singerId", "id"])
    val id: Int = 0,
    @SerializedName(value = "singer_mid", alternate = ["mid"])
    val mid: String? = null,
    @SerializedName(value = "singer_name", alternate = ["name"])
    val name: String = "",
    @SerializedName(value = "singer_title", alternate = ["title"])
    val title: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("singer_translator_name")
    val singerTranslatorName: String? = null,
    @SerializedName(value = "singer_pic", alternate = ["avatar"])
    val singerPic: String? = null,
    @SerializedName(value = "singer_pic_150x150", alternate = ["avatar150x150"])
    val singerPic150x150: String? = null,
    @SerializedName(value = "singer_pic_300x300", alternate = ["avatar300x300"])
    val singerPic300x300: String? = null,
    @SerializedName(value = "singer_pic_500x500", alternate = ["avatar500x500"])
    val singerPic500x500: String? = null,
    @SerializedName("singer_spell")
    var spell: String? = null,
) : Parcelable, Serializable {
    /**
     * Returns null if size is null or all four picture fields are null; otherwise the result comes
     * from CommonConfigEntryImpl.getUrl with the chosen base and size.
     */
    fun getSingerPicUrlBySize(size: String?): String? {
        if (size == null) {
            return null
        }
        // Use the largest picture that is present as the base URL.
        val url = singerPic500x500 ?: singerPic300x300 ?: singerPic150x150 ?: singerPic ?: return null
        return CommonConfigEntryImpl.getUrl(url, size)
    }
}
