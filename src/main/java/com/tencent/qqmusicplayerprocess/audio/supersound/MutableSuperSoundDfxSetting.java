/*
 * Subclass of SuperSoundDfxSetting that adds no fields or behavior of its own.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

public class MutableSuperSoundDfxSetting extends SuperSoundDfxSetting {

}
