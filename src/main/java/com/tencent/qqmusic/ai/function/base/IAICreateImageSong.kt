package com.tencent.qqmusic.ai.function.base

/**
 * ai创作（图片）
 */
interface IAICreateImageSong {}
