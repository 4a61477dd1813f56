/*
 * WAVE kind of AudioInformation with no extra fields, filled by WavDecoder.init.
 */
package com.tencent.mediaplayer.wav;

import com.tencent.mediaplayer.AudioInformation;

public class WavInformation extends AudioInformation
{
}
