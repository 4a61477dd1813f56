package com.tencent.qqmusiccommon.cgi.converter.json

import com.google.gson.JsonObject
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemConverter
import com.tencent.qqmusiccommon.util.parser.GsonHelper

class JsonResponseItemConverter : AnyItemConverter {
    /**
     * Converts the data into an instance of classOfR when it is a JsonObject, otherwise returns null.
     */
    override fun <R> convert(data: Any, classOfR: Class<R>): R? {
        // Non-JsonObject input, including arrays and primitives, yields null.
        return if (data is JsonObject) {
            GsonHelper.safeFromElement(data, classOfR)
        } else {
            null
        }
    }

    /**
     * Matches the "json" protocol name used by the default converter.
     */
    override fun getName(): String {
        return "json"
    }

}
