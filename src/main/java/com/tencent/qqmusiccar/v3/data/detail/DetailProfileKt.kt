@file:JvmName("DetailProfileKt")

package com.tencent.qqmusiccar.v3.data.detail

// Maps a type code to a ProfileType ordinal: 29 is a podcast, 7 a long radio, anything else an album.
fun Int?.toProfileType(): Int = if (this == 29) ProfileType.PODCAST.ordinal else if (this == 7) ProfileType.LONG_RADIO.ordinal else ProfileType.ALBUM.ordinal
