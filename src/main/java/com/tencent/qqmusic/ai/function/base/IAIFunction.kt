/*
 * Combines five AI feature interfaces into one type that implementations fulfil.
 */
package com.tencent.qqmusic.ai.function.base

interface IAIFunction : IAICompose,IAICoverSong,IAICreateSong,IAICommon ,IAICreateImageSong
