package com.lordaren.nftsdk.network.core

/**
 * Base of the request and response bodies; subclasses are plain field holders turned to and from
 * JSON by JsonUtil.
 */
open class HttpStruct
