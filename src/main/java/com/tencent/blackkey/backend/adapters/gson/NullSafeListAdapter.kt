/*
 * Wraps Gson's collection adapter so that JSON null reads as an empty collection and a null
 * collection writes as []. A companion TypeAdapterFactory builds each wrapped delegate through
 * Gson's own CollectionTypeAdapterFactory. That collection factory needs the Gson instance's
 * ConstructorConstructor, which is read by reflection. The factory and its collection factory are
 * created once and shared by every Gson they serve.
 */
package com.tencent.blackkey.backend.adapters.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.bind.CollectionTypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Field

class NullSafeListAdapter(private val delegate: TypeAdapter<Any>) : TypeAdapter<Any>() {
    override fun read(reader: JsonReader): Any? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                // The delegate builds an empty collection of the declared type.
                delegate.fromJson("[]")
            }
            else -> delegate.read(reader)
        }
    }

    /**
     * jsonValue writes [] raw into the output, bypassing the delegate.
     */
    override fun write(out: JsonWriter, array: Any?) {
        if (array == null) {
            out.jsonValue("[]")
            return
        }

        delegate.write(out, array)
    }

    companion object {
        private val lock = Any()

        /**
         * Built lazily from the first Gson passed to create and then reused for every later Gson
         * instance.
         */
        private var collectionFactory: CollectionTypeAdapterFactory? = null

        // Gson keeps its ConstructorConstructor private; it is read reflectively to build the collection factory
        private val constructorField: Field =
            Gson::class.java.getDeclaredField("constructorConstructor").apply {
                // Resolved once when the companion initializes; if Gson lacks this field,
                // NoSuchFieldException is thrown there and the companion fails to initialize.
                isAccessible = true
            }

        private val factory = object : TypeAdapterFactory {
            override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
                // The lock stops concurrent first calls from building two collection factories.
                synchronized(lock) {
                    if (collectionFactory == null) {
                        collectionFactory = CollectionTypeAdapterFactory(
                            constructorField.get(gson) as ConstructorConstructor
                        )
                    }
                }
                // For non-collection types the collection factory returns null, and that null is
                // passed on so Gson tries its other factories.
                return collectionFactory!!.create(gson, type)?.let {
                    @Suppress("UNCHECKED_CAST")
                    NullSafeListAdapter(
                        it as TypeAdapter<Any>
                    )
                } as TypeAdapter<T>?
            }
        }

        fun getFactory(): TypeAdapterFactory {
            return factory
        }
    }
}
