/*
 * Declares a public implementation of IAICreateImageSong with no body.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.function.base.IAICreateImageSong

class AICreateImageSongImpl : IAICreateImageSong
