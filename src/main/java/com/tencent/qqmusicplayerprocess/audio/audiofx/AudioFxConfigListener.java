/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.tencent.qqmusicplayerprocess.audio.audiofx;

public interface AudioFxConfigListener {
}
