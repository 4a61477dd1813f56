/*
 * Describes a jump target as an interface name plus typed key/value arguments, which Gson can read
 * by the serialized names and Parcelize can pass between Android components.
 * JumpInfo.parseFromJson reads the top-level object and turns each args element back into text,
 * passing it to a fresh ArgItem. That ArgItem fills only the value field that matches its
 * valueType. Both parsers overwrite fields on the receiver and return it, so they chain after a
 * constructor call.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
data class JumpInfo(
    @SerializedName("sdkInterfaceName")
    var interfaceName: String = "",
    @SerializedName("args")
    var args: List<ArgItem>? = null,
) : Parcelable {

    /**
     * Runtime-retained marker for an Int holding one of the four codes below; it does not restrict
     * the value.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class ArgValueType {
        companion object {
            const val ARG_VALUE_TYPE_INT = 1
            const val ARG_VALUE_TYPE_STR = 2
            const val ARG_VALUE_TYPE_INT_ARR = 3
            const val ARG_VALUE_TYPE_STR_ARR = 4
        }
    }

    @Parcelize
    data class ArgItem(
        @SerializedName("keyName")
        var keyName: String = "",
        @SerializedName("valueType")
        var valueType: @ArgValueType Int = 0,
        @SerializedName("intVal")
        var intVal: Int? = null,
        @SerializedName("strVal")
        var strVal: String? = null,
        @SerializedName("intArrVal")
        var intArrVal: List<Int>? = null,
        @SerializedName("strArrVal")
        var strArrVal: List<String>? = null,
    ) : Parcelable {
        /**
         * Throws JSONException for text that is not a JSON object; a missing valueType reads as 0,
         * which matches no branch and leaves every value field unchanged.
         */
        fun parseFromJson(jsonStr: String): ArgItem {
            JSONObject(jsonStr).let { obj ->
                keyName = obj.optString("keyName")
                valueType = obj.optInt("valueType")
                if (valueType == ArgValueType.ARG_VALUE_TYPE_INT) {
                    // A missing intVal reads as 0, not null.
                    intVal = obj.optInt("intVal")
                } else if (valueType == ArgValueType.ARG_VALUE_TYPE_STR) {
                    strVal = obj.optString("strVal")
                } else if (valueType == ArgValueType.ARG_VALUE_TYPE_INT_ARR) {
                    val jsonArr = obj.optJSONArray("intArrVal")
                    val arr = mutableListOf<Int>()
                    if (jsonArr != null) {
                        for (i in 0 until jsonArr.length()) {
                            // Entries whose text is not an Int are dropped, e.g. [1, "2", 3.5]
                            // yields [1, 2].
                            jsonArr.get(i).toString().toIntOrNull()?.let {
                                arr.add(it)
                            }
                        }
                    }
                    // A missing or non-array intArrVal still gives an empty list rather than null.
                    intArrVal = arr
                } else if (valueType == ArgValueType.ARG_VALUE_TYPE_STR_ARR) {
                    val jsonArr = obj.optJSONArray("strArrVal")
                    val arr = mutableListOf<String>()
                    if (jsonArr != null) {
                        for (i in 0 until jsonArr.length()) {
                            // Numbers and nested objects are kept as their text.
                            arr.add(jsonArr.get(i).toString())
                        }
                    }
                    strArrVal = arr
                }
            }
            return this
        }
    }

    fun parseFromJson(jsonStr: String): JumpInfo {
        JSONObject(jsonStr).let { obj ->
            interfaceName = obj.optString("sdkInterfaceName")
            val jsonArr = obj.optJSONArray("args")
            val arr = mutableListOf<ArgItem>()
            if (jsonArr != null) {
                for (i in 0 until jsonArr.length()) {
                    // A non-object element makes the nested JSONObject constructor throw.
                    arr.add(ArgItem().parseFromJson(jsonArr.get(i).toString()))
                }
            }
            // After parsing, args is an empty list, never null.
            args = arr
        }
        return this
    }
}
