package com.tencent.qqmusiccar.v2.utils

import android.net.Uri

/**
 * Small URL builder: parse a link, append query parameters (values are encoded), build the text.
 */
class Url private constructor(private val builder: Uri.Builder) {

    companion object {
        @JvmStatic
        fun parse(url: String): Url = Url(Uri.parse(url).buildUpon())
    }

    fun addParam(key: String, value: Any?): Url {
        builder.appendQueryParameter(key, value?.toString())
        return this
    }

    fun build(): String = builder.build().toString()
}
