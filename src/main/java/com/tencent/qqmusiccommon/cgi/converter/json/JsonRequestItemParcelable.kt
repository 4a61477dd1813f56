/*
 * Moves JsonRequest items through an Android Parcel and renders their params as JSON text. Writing
 * accepts only JsonRequest instances. Reading restores them with JsonRequest's class loader.
 */
package com.tencent.qqmusiccommon.cgi.converter.json

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.util.parser.GsonHelper

class JsonRequestItemParcelable : AnyItemParcelable {
    override fun write(dest: Parcel, flags: Int, data: Any) {
        if (data is JsonRequest) {
            dest.writeParcelable(data, flags);
        } else {
            // Any other type fails with a RuntimeException instead of writing nothing.
            throw RuntimeException("JsonParamTranslator can't write object is not JsonRequest")
        }
    }

    override fun read(src: Parcel): Any {
        val param = src.readParcelable<Parcelable>(JsonRequest::class.java.classLoader)
        // The !! turns a null parcelable into a NullPointerException, so read never returns null.
        return param!!
    }

    override fun toString(data: Any): String {
        // For data that is not a JsonRequest, this returns a fixed placeholder message instead of
        // throwing.
        return if (data is JsonRequest) {
            GsonHelper.toJsonString(data.params)
        } else {
            "can't print to json"
        }
    }

}
