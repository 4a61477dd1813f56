/*
 * Reads JSON ints leniently, accepting numbers or numeric strings and mapping null or an empty
 * string to 0, and writes a null Int as 0.
 */
package com.tencent.blackkey.backend.adapters.gson

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class IntegerTypeAdapter : TypeAdapter<Int>() {
    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): Int {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            return 0
        }

        try {
            // nextString also returns the text of a bare number token, so both 42 and "42" arrive
            // here as "42".
            val value: String = jsonReader.nextString()

            return when {
                value != "" -> Integer.parseInt(value)
                else -> 0
            }
        } catch (localNumberFormatException: NumberFormatException) {
            // Text such as "4.5" or "abc" is rethrown as JsonSyntaxException, so Gson reports a
            // parse error instead of defaulting.
            throw JsonSyntaxException(localNumberFormatException)
        }
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, number: Int?) {
        if (null == number) {
            jsonWriter.value(0L)
            return
        }
        jsonWriter.value(number)
    }
}
