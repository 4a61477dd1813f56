/*
 * Ogg Vorbis kind of AudioInformation with no added fields, returned by nGetAudioInformation.
 */
package com.tencent.mediaplayer.ogg;

import com.tencent.mediaplayer.AudioInformation;

public class VorbisInformation extends AudioInformation
{

}
