/*
 * Long counterpart of the integer adapter: null and empty strings read as 0, and malformed numbers
 * also read as 0 instead of failing. A null Long is written as 0.
 */
package com.tencent.blackkey.backend.adapters.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.tencent.blackkey.component.logger.L
import java.io.IOException

class LongTypeAdapter : TypeAdapter<Long>() {
    private val tag = "LongTypeAdapter"

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): Long {
        return try {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull()
                // Returns from read directly, skipping the when below.
                return 0
            }
            val value: String = jsonReader.nextString()
            when {
                value != "" -> value.toLong()
                else -> 0
            }
        } catch (e: NumberFormatException) {
            // Text like "9.5" or "abc" lands here, the exception is passed to L with this
            // adapter's tag, and read yields 0.
            L.error(tag, e, "failed to read long!")
            0
        }
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, number: Long?) {
        if (null == number) {
            jsonWriter.value(0L)
            return
        }
        jsonWriter.value(number)
    }
}
