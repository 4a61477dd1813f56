/*
 * Deserializes JSON strings into Dates with the supplied DateFormat and never fails: anything that
 * cannot be read yields the epoch.
 */
package com.tencent.blackkey.backend.adapters.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.DateFormat
import java.util.Date

class DateTypeAdapter(private val format: DateFormat) : JsonDeserializer<Date> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date {
        return try {
            // A null element, a non-string element or text the format cannot parse throws here,
            // and the catch turns each of these into Date(0).
            format.parse(json?.asString).run {
                Date(time)
            }
        } catch (e: Exception) {
            Date(0)
        }
    }
}
