/*
 * Declares a public ICosService.ICosUploadListener implementation with an empty body.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.openapisdk.hologram.service.ICosService

class AICreateImageSongUploadListener : ICosService.ICosUploadListener
