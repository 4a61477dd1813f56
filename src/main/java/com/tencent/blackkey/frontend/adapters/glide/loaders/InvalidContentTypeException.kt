/*
 * IOException whose message embeds the rejected type, e.g. "invalid content-type: text/html".
 */
package com.tencent.blackkey.frontend.adapters.glide.loaders

import java.io.IOException

class InvalidContentTypeException(private val contentType: String) :
        IOException("invalid content-type: $contentType")
