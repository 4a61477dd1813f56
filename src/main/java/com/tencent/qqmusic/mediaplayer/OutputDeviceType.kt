/*
 * Enumerates the audio output device types, each declared with a backend name string such as
 * "oboe".
 */
package com.tencent.qqmusic.mediaplayer

enum class OutputDeviceType(deviceName: String) {
    AUDIOTRACK("audiotrack_deepbuffer"),
    USBAUDIO("libusb_audio"),
    COMPRESS_OFFLOAD("compress_offload"),
    OBOE("oboe"),
    QPLAY_WIFI("qplay-wifi")
}
