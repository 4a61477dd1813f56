/*
 * Holds one singer record that Gson reads from JSON, with each property tied to its wire key by
 * @SerializedName, so Kotlin names such as singerExtraInfo or singerPhoto can differ from keys
 * like ex or photo.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use. Keys absent from the JSON then stay at 0, an empty string, or a freshly built Company,
 * SingerExtraInfo or SingerPhoto.
 */
data class Singer (
	@SerializedName("area") val area : Int = 0,
	@SerializedName("birthday") val birthday : String = "",
	@SerializedName("company") val company : Company = Company(),
	@SerializedName("country") val country : Int = 0,
	@SerializedName("enter") val enter : Int = 0,
	@SerializedName("ex") val singerExtraInfo : SingerExtraInfo = SingerExtraInfo(),
	@SerializedName("foreign_name") val foreignName : String = "",
	@SerializedName("genre") val genre : Int = 0,
	@SerializedName("grade") val grade : Int = 0,
	@SerializedName("id") val id : Int = 0,
	@SerializedName("identity") val identity : Int = 0,
	@SerializedName("instrument") val instrument : Int = 0,
	@SerializedName("mid") val mid : String = "",
	@SerializedName("name") val name : String = "",
	@SerializedName("opt_grade") val optGrade : Int = 0,
	@SerializedName("opt_grade_new") val optGradeNew : Int = 0,
	@SerializedName("origin") val origin : Int = 0,
	@SerializedName("photo") val singerPhoto : SingerPhoto = SingerPhoto(),
	@SerializedName("singer_wiki") val singerWiki : String = "",
	@SerializedName("status") val status : Int = 0,
	@SerializedName("type") val type : Int = 0,
	@SerializedName("vertical_type") val verticalType : String = ""
)
