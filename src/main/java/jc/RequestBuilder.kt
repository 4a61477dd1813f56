package jc

import com.google.gson.JsonObject

/**
 * Collects the parameters of one module request as a JSON object.
 */
class RequestBuilder {

    private val params = JsonObject()

    fun put(key: String, value: String?) {
        params.addProperty(key, value)
    }

    fun put(key: String, value: Number?) {
        params.addProperty(key, value)
    }

    fun put(key: String, value: Boolean?) {
        params.addProperty(key, value)
    }

    /** Runs block on this builder and returns the parameters put so far. */
    fun build(block: RequestBuilder.() -> Unit): JsonObject {
        block()
        return params
    }
}
