/*
 * Single shared instance of EncryptedSongUrlManager, with its default behaviour unchanged.
 */
package com.tencent.qqmusicplayerprocess.url

object EncryptedPlayUrlManager : EncryptedSongUrlManager()
