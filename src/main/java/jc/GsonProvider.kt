package jc

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tencent.blackkey.backend.adapters.gson.BooleanTypeAdapter
import com.tencent.blackkey.backend.adapters.gson.IntegerTypeAdapter
import com.tencent.blackkey.backend.adapters.gson.ListEntity
import com.tencent.blackkey.backend.adapters.gson.ListEntityTypeAdapter
import com.tencent.blackkey.backend.adapters.gson.LongTypeAdapter

/**
 * The shared Gson of the framework, built once with the lenient adapters for numbers, booleans
 * and server list pages.
 */
object GsonProvider {

    @Volatile
    private var instance: Gson? = null

    /** Builds the shared instance now, if it has not been built yet. */
    fun provide() {
        gson()
    }

    fun gson(): Gson {
        instance?.let { return it }
        synchronized(this) {
            instance?.let { return it }
            val built = GsonBuilder()
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerTypeAdapter())
                .registerTypeAdapter(Int::class.javaObjectType, IntegerTypeAdapter())
                .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
                .registerTypeAdapter(Long::class.javaObjectType, LongTypeAdapter())
                .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
                .registerTypeHierarchyAdapter(ListEntity::class.java, ListEntityTypeAdapter())
                .create()
            instance = built
            return built
        }
    }
}
