/*
 * Has no members beyond a package-private constructor, so only classes in this package can create
 * it.
 */
package com.tencent.qqmusicplayerprocess.audio.audiofx;

public class AudioEffectOperationHistory {
    AudioEffectOperationHistory() {
    }
}
