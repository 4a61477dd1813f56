package com.tencent.qqmusic.ai.function.base

/**
 * ai翻唱
 */
interface IAICoverSong {}
