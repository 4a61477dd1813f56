/*
 * Moves response items through an Android Parcel as JSON strings. Writing serializes any object
 * with objectToJsonString. Reading parses the string with parseJsonObject, not into the item's
 * original class.
 */
package com.tencent.qqmusiccommon.cgi.converter.json

import android.os.Parcel

import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable
import com.tencent.qqmusiccommon.util.parser.GsonHelper

class JsonResponseItemParcelable : AnyItemParcelable {
    override fun write(dest: Parcel, flags: Int, data: Any) {
        val jsonStr = GsonHelper.objectToJsonString(data)
        dest.writeString(jsonStr)
    }

    override fun read(src: Parcel): Any? {
        val jsonStr = src.readString()
        return GsonHelper.parseJsonObject(jsonStr)
    }

    override fun toString(data: Any): String {
        return GsonHelper.objectToJsonString(data)
    }

}
