/*
 * Wraps any throwable as an IOException, keeping it as the cause.
 */
package com.tencent.blackkey.frontend.adapters.glide.loaders

import java.io.IOException

class GlideHttpReadException(cause: Throwable) : IOException(cause)
