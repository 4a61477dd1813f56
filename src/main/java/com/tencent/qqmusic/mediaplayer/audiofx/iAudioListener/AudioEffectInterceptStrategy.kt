/*
 * Holds fixed sets of effect and listener keys that callers give to an interceptor to choose which
 * listeners to filter out. Each array is built once, when the companion object is first used, from
 * the static key getters of SuperResolutionEffect, SuperSoundEffect, LoudnessInsurer and
 * AudioEffectListener. Every getter returns its array directly.
 */
package com.tencent.qqmusic.mediaplayer.audiofx.iAudioListener

import com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurer
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioEffectListener
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundEffect
import com.tencent.qqmusicplayerprocess.audio.supersound.superresolution.SuperResolutionEffect

class AudioEffectInterceptStrategy {

    companion object {

        /**
         * 所有效果器名字
         */
        private var allEffectKeys: Array<String> = arrayOf(
            SuperResolutionEffect.getTag(),
            SuperSoundEffect.getAudioEffectKey(),
            LoudnessInsurer.getAudioEffectKey(),
            AudioEffectListener.getListenerKey()
        )


        /**
         * 超级人声 + 静音探测
         */
        private var superSoundAndListenerKeys: Array<String> = arrayOf(
            SuperResolutionEffect.getTag(),
            SuperSoundEffect.getAudioEffectKey(),
            AudioEffectListener.getListenerKey()
        )

        /**
         * 超级人声 + 用于静音检测模块
         */
        private var effectKeysNoLoudness: Array<String> = arrayOf(
            SuperSoundEffect.getAudioEffectKey(),
            AudioEffectListener.getListenerKey()
        )


        /**
         * 超级分辨率+超级人声
         */
        private var superResolutionKeys: Array<String> = arrayOf(
            SuperResolutionEffect.getTag(),
            SuperSoundEffect.getAudioEffectKey(),
            AudioEffectListener.getListenerKey()
        )

        /**
         * 超级人声 + 响度+静音探测
         */
        private var soundLoudnessKeys: Array<String> = arrayOf(
            SuperSoundEffect.getAudioEffectKey(),
            LoudnessInsurer.getAudioEffectKey(),
            AudioEffectListener.getListenerKey()
        )

        /**
         * Holds the same three keys in the same order as soundLoudnessKeys, but as a separate
         * array instance.
         */
        private var loudnessKeys: Array<String> = arrayOf(
            SuperSoundEffect.getAudioEffectKey(),
            LoudnessInsurer.getAudioEffectKey(),
            AudioEffectListener.getListenerKey()
        )

        /**
         * Returns the stored array itself and not a copy, so writing into it changes what every
         * later caller receives; the other getters behave the same way.
         */
        fun getAllEffectKeys(): Array<String> {
            return allEffectKeys
        }

        fun getLoudnessKeys(): Array<String> {
            return loudnessKeys
        }


        fun getSoundLoudnessKeys(): Array<String> {
            return soundLoudnessKeys
        }

        /**
         * 超级分辨率+超级人声
         */
        fun getSuperResolutionKeys(): Array<String> {
            return superResolutionKeys
        }

        /**
         * 超级人声 + 用于静音检测模块
         */
        fun getEffectKeysNoLoudness(): Array<String> {
            // Leaves out both the super resolution tag and the loudness key, keeping only the
            // super sound key and the listener key.
            return effectKeysNoLoudness
        }

        /**
         * 超级人声 + 静音探测
         */
        fun getSuperSoundAndListenerKeys(): Array<String> {
            return superSoundAndListenerKeys
        }
    }
}
