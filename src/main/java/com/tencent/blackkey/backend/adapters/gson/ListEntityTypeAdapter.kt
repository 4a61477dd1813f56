/*
 * Builds a ListEntity from an object with total, title and list fields, deserializing each list
 * element as the ListEntity's type argument. If an essential part is missing, the result is an
 * empty ListEntity with total 0 and title "".
 */
package com.tencent.blackkey.backend.adapters.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListEntityTypeAdapter : JsonDeserializer<ListEntity<*>> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ListEntity<*> {
        // This default is returned through label l on JSON null, a missing total or a missing
        // list.
        return ListEntity<Any?>(0, emptyList<Any?>(), "").run l@{
            if (json.isJsonNull) return@l this
            json.asJsonObject.run o@{
                val total = get("total")?.asInt ?: return@l this@l
                // A missing title becomes "" rather than failing.
                val title = get("title")?.asString.orEmpty()
                // typeOfT must be parameterized, so ListEntity<String> gives String as the element
                // type, while a raw ListEntity makes this cast throw.
                val type = (typeOfT as ParameterizedType).actualTypeArguments[0]
                get("list")?.asJsonArray?.run {
                    mapTo(ArrayList(size())) {
                        context.deserialize<Any?>(it, type)
                    }
                }?.run {
                    // For {"total":2,"list":[a,b]} this yields ListEntity(2, [a, b], ""); if list
                    // is absent, the total is discarded along with it and the default is returned.
                    ListEntity(
                        total,
                        this,
                        title
                    )
                } ?: return@l this@l
            }
        }
    }
}
