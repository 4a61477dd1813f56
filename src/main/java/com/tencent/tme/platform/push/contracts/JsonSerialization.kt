package com.tencent.tme.platform.push.contracts

import com.google.gson.Gson

/** Reads push entries from their JSON text. */
object JsonSerialization {
    @PublishedApi
    internal val gson = Gson()

    inline fun <reified T> decodeFromString(json: String): T = gson.fromJson(json, T::class.java)
}
