package com.tencent.qqmusic.ai.function.base

/**
 * ai创作歌曲
 */
interface IAICreateSong {
}
