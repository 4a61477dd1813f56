/*
 * Holds a top-level TAG constant, which Java code reaches through class MusicKeyRequestKt.
 */
@file:JvmName("MusicKeyRequestKt")

package com.tencent.qqmusic.login.musickey

const val TAG = "MusicKeyRequest"
