/*
 * Immutable POST description built through Builder, which validates url and body on build;
 * OKHttpExecutor reads url, body and contentType from it.
 */
package com.lordaren.nftsdk.network.core

class HttpRequest private constructor(builder: Builder) {
    val url: String
    val body: HttpRequestBody
    val contentType: String
        get() = if (field.isEmpty()) "application/json;charset=utf-8" else field
    private val tag: String
    private val timeout: Int

    init {
        // An empty or null url, or a null body, makes build() throw IllegalArgumentException, so
        // the !! reads below cannot fail.
        require(!builder.url.isNullOrEmpty()) { "Invalid request url!" }
        requireNotNull(builder.body) { "Invalid request body!" }
        url = builder.url!!
        body = builder.body!!
        timeout = builder.timeout
        contentType = builder.contentType
        tag = builder.tag
    }

    class Builder {
        internal var url: String? = null
            private set
        internal var body: HttpRequestBody? = null
            private set
        internal var timeout: Int = 0
            private set
        internal var contentType: String = ""
            private set
        internal var tag: String = ""
            private set

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setBody(body: HttpRequestBody): Builder {
            this.body = body
            return this
        }

        fun build(): HttpRequest {
            return HttpRequest(this)
        }
    }

    companion object
}
