/*
 * Converts between Kotlin Boolean and numeric JSON flags, treating 1 as true and everything else,
 * including null, as false.
 */
package com.tencent.blackkey.backend.adapters.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class BooleanTypeAdapter : TypeAdapter<Boolean>() {
    override fun read(reader: JsonReader): Boolean {
        return when {
            reader.peek() == JsonToken.NULL -> {
                reader.nextNull()
                false
            }
            else -> {
                // nextInt throws on non-numeric tokens such as a JSON true literal, and values
                // like 2 or 0 both read as false.
                reader.nextInt() == 1
            }
        }
    }

    override fun write(out: JsonWriter, value: Boolean?) {
        out.value(
            when (value) {
                // Writes 1 for true and 0 for both false and null.
                true -> 1L
                else -> 0L
            }
        )
    }
}
