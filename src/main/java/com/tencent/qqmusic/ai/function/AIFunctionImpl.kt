package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.ai.function.base.IAICompose
import com.tencent.qqmusic.ai.function.base.IAICoverSong
import com.tencent.qqmusic.ai.function.base.IAICreateImageSong
import com.tencent.qqmusic.ai.function.base.IAICreateSong
import com.tencent.qqmusic.ai.function.base.IAIFunction

/**
 * AI 功能的入口实现，
 * 它在内部组合了其他更小的接口。
 * @param aiCommon 通用的AI功能接口实现。
 * @param aiCoverSong 翻唱歌曲功能接口的实现。
 * @param aiCompose 创作功能接口的实现。
 * @param aiGenerateSong 生成歌曲功能接口的实现。
 * @param aiGenerateImageSong 图生歌曲功能接口的实现。
 */
class AIFunctionImpl(
    private val aiCommon: IAICommon = AICommonImpl(),
    private val aiCoverSong: IAICoverSong = AIICoverSongImpl(),
    private val aiCompose: IAICompose = AIComposeImpl(),
    private val aiGenerateSong: IAICreateSong = AICreateSongImpl(),
    private val aiGenerateImageSong: IAICreateImageSong = AICreateImageSongImpl()
) : IAIFunction,
    IAICommon by aiCommon,
    IAICoverSong by aiCoverSong,
    IAICompose by aiCompose,
    IAICreateImageSong by aiGenerateImageSong,
    IAICreateSong by aiGenerateSong
